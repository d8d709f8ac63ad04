// Stand-in for the Facebook SDK (a sign-in service, not served by any registry here): no one is
// logged in to Facebook, so the current token is null until a test's own call sets one.
// Test hooks: the public constructor and setCurrentAccessToken(AccessToken).
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
