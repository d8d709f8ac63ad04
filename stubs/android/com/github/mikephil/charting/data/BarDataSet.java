// Stand-in for MPAndroidChart 2.x (not served by any registry here): a labelled set of bars with one colour.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private ValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry entry : entries) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * Returns null until setValueFormatter is called, whereas the library's data set falls back to
     * a default formatter.
     */
    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
