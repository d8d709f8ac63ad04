// Stand-in for MPAndroidChart 2.x (not served by any registry here): the x axis settings of a chart.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    /**
     * The library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }
}
