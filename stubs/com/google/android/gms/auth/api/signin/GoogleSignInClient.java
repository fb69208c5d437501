// Stand-in for Google sign-in (com.google.android.gms:play-services-auth), which is not served here:
// see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** The intent the app starts for a result; whatever result comes back, GoogleSignIn answers. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
