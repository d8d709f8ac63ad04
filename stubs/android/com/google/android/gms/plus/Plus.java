// Stand-in for Google Play Services Plus (not served by any registry here).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {

    public static final Api<?> API = new Api<Void>();

    private Plus() {
    }
}
