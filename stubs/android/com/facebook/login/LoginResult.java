// Stand-in for the Facebook SDK (a sign-in service, not served by any registry here); no login ever
// produces one here.
package com.facebook.login;

public class LoginResult {

    private LoginResult() {
    }
}
