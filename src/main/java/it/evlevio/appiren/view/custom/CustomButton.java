package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the profile screen, set up from XML.
 */
public class CustomButton extends Button {

    /**
     * Only the inflation constructor is provided, for use from a layout.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
