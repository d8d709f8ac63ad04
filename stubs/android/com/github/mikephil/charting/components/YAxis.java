// Stand-in for MPAndroidChart 2.x (not served by any registry here): the y axis settings of a chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

    private YAxisValueFormatter valueFormatter;
    private float axisMinValue;
    private float granularity = 1f;

    /**
     * A null formatter is kept here; the library falls back to its default formatter.
     */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }
}
