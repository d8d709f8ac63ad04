// Stand-in for Google Play Services common (not served by any registry here): the Google sign-in
// button, a plain Button for XML layouts.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    private int size = SIZE_STANDARD;
    private Scope[] scopes;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; unlike the library's button, the size does not change how this one looks.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setScopes(Scope[] scopes) {
        this.scopes = scopes;
    }
}
