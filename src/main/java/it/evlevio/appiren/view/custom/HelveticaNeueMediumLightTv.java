package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in a light weight; the system sans-serif light face stands in for Helvetica Neue.
 */
public class HelveticaNeueMediumLightTv extends TextView {

    /**
     * Only the inflation constructor exists, so code that builds this view passes an AttributeSet,
     * which may be null.
     */
    public HelveticaNeueMediumLightTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
