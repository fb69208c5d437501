// Stand-in for the Facebook SDK login (com.facebook:facebook-login), which is not served here. No
// Facebook page opens: the account the user signs in with is the token that whoever plays the user
// (a test, the start example) puts in userAccessToken; with none set the sign-in is cancelled.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** The account the user signs in with; null: the user cancels. */
    public static AccessToken userAccessToken;

    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Answers on the main thread, after the call returns, as the real login page does. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = userAccessToken;
        activity.getWindow().getDecorView().post(() -> {
            if (callback == null) return;
            if (token == null) {
                callback.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
