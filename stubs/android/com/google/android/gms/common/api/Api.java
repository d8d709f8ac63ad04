// Stand-in for Google Play Services common (not served by any registry here): names an API a
// GoogleApiClient is built with; O is the type of its options.
package com.google.android.gms.common.api;

public final class Api<O> {
}
