// Stand-in for the Facebook SDK (a sign-in service, not served by any registry here): there is no
// Facebook login screen here, so no activity result is ever Facebook's and none is handled.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
