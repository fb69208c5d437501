// Stand-in for the Facebook SDK (com.facebook:facebook-core), which is not served here: LoginManager
// answers at once, so the manager only pairs the callback with the screen.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
