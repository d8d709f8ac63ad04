// Stand-in for MPAndroidChart 2.x (not served by any registry here): what a BarChart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IBarDataSet {

    /** The entry at this x index, or null. */
    BarEntry getEntryForXIndex(int xIndex);

    int getColor();

    ValueFormatter getValueFormatter();
}
