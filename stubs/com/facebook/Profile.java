// Stand-in for the Facebook SDK (com.facebook:facebook-core), which is not served here: the profile
// of the signed-in Facebook user, set by whoever plays the user (a test, the start example); it is
// what GraphRequest's "me" request answers with.
package com.facebook;

public class Profile {

    private static Profile current;

    public final String id;
    public final String email;
    public final String name;

    public Profile(String id, String email, String name) {
        this.id = id;
        this.email = email;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
