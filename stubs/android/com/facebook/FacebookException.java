// Stand-in for the Facebook SDK (a sign-in service, not served by any registry here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
