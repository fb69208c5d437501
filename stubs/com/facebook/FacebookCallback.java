// Stand-in for the Facebook SDK (com.facebook:facebook-login), which is not served here: see LoginManager.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
