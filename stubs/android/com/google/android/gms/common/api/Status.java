// Stand-in for Google Play Services common (not served by any registry here): the outcome of a call.
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
