// Stand-in for Google Play Services auth (not served by any registry here): what a sign-in asks for,
// kept as its scopes and the server client id of the requested id token.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new LinkedHashSet<>(Collections.singleton("profile")), null);

    private final Set<String> scopes;
    private final String serverClientId;

    private GoogleSignInOptions(Set<String> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public Scope[] getScopeArray() {
        Scope[] array = new Scope[scopes.size()];
        int i = 0;
        for (String scope : scopes) {
            array[i++] = new Scope(scope);
        }
        return array;
    }

    public static final class Builder {

        private final Set<String> scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            serverClientId = options.serverClientId;
        }

        /**
         * Takes any server client id here, even null or empty, and a later call replaces it; the
         * library's builder checks the id and rejects a second, different one.
         */
        public Builder requestIdToken(String serverClientId) {
            scopes.add("openid");
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes), serverClientId);
        }
    }
}
