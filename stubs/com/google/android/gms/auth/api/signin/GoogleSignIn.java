// Stand-in for Google sign-in (com.google.android.gms:play-services-auth), which is not served here.
// No Google page opens: the account the user picks is the one whoever plays the user (a test, the
// start example) puts in userAccount; with none set the sign-in is cancelled (ApiException with
// status 12501, as the real sign-in reports a cancel).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    /** The account the user picks; null: the user cancels. */
    public static GoogleSignInAccount userAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (userAccount == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        return Tasks.forResult(userAccount);
    }
}
