// Stand-in for ShowHidePasswordEditText (com.scottyab, not served by any registry here): the app
// uses only what EditText has.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * No show/hide toggle here, unlike the library widget.
 */
public class ShowHidePasswordEditText extends EditText {

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
