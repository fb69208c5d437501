// Stand-in for the Facebook SDK (com.facebook:facebook-core), which is not served here: see LoginManager.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
