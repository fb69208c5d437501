// Stand-in for the Facebook SDK (com.facebook:facebook-core), which is not served here: the token of
// the account that LoginManager hands back.
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
