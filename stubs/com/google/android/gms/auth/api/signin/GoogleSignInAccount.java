// Stand-in for Google sign-in (com.google.android.gms:play-services-auth), which is not served here:
// see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String idToken, String email, String displayName) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The account's picture; null unless whoever plays the user sets one. */
    public android.net.Uri photoUrl;

    public android.net.Uri getPhotoUrl() {
        return photoUrl;
    }
}
