// Stand-in for the Facebook SDK (a sign-in service, not served by any registry here); the app only
// declares a field of this type.
package com.facebook;

/**
 * Empty, unlike the SDK's tracker, which declares onCurrentAccessTokenChanged.
 */
public abstract class AccessTokenTracker {
}
