// Stand-in for Google Play Services common (not served by any registry here): an OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
