// Stand-in for Google Play Services auth (not served by any registry here): a plain sign-in service
// that signs no one in. The sign-in intent names no real screen; a sign-in result is successful only
// when it reads an intent made by the test hook resultIntent(String), which a test builds itself.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.EXTRA_ID_TOKEN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Always status 0 and clears nothing here; the library signs the account out.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        return new GoogleSignInResult(idToken == null ? null : new GoogleSignInAccount(idToken));
    }

    /** Test hook: the result intent a sign-in screen would return for an account with this id token. */
    public static Intent resultIntent(String idToken) {
        return new Intent().putExtra(EXTRA_ID_TOKEN, idToken);
    }
}
