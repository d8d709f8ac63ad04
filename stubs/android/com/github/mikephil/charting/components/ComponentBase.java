// Stand-in for MPAndroidChart 2.x (not served by any registry here): what axes and the legend share.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Only stored as given; the library converts the offset from dp to pixels.
     */
    protected boolean enabled = true;
    protected float yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
