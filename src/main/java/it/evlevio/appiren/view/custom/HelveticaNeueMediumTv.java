package it.evlevio.appiren.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in a medium weight; the system sans-serif medium face stands in for Helvetica Neue.
 */
public class HelveticaNeueMediumTv extends TextView {

    /**
     * With just this constructor, code that creates the view passes an AttributeSet, or null.
     */
    public HelveticaNeueMediumTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
