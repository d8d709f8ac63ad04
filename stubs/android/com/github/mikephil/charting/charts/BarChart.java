// Stand-in for MPAndroidChart 2.x (not served by any registry here): a bar chart view. It keeps its
// data, draws one plain bar per entry (bars of several sets side by side in each x slot, scaled to the
// largest value) with the x labels below and the formatted values above, and on a tap selects the bar
// under the finger: OnChartValueSelectedListener.onValueSelected for a bar, onNothingSelected elsewhere.
// Test hook: selectBar(int) selects the bar at an x index of the first set, as a tap on it does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {

    /**
     * Settings on the axes and legend change nothing drawn here, unlike MPAndroidChart, which
     * draws from them.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    /**
     * Kept but never drawn, unlike MPAndroidChart, which draws the description on the chart.
     */
    private String description;
    private OnChartValueSelectedListener selectedListener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The bars are drawn at once, without the animation. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** Test hook: selects the bar at this x index of the first set, the way a tap on it does. */
    public void selectBar(int xIndex) {
        select(xIndex, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && !data.getXVals().isEmpty()
                && !data.getDataSets().isEmpty()) {
            float slot = getWidth() / (float) data.getXVals().size();
            int xIndex = (int) (event.getX() / slot);
            int dataSetIndex = (int) ((event.getX() - xIndex * slot) / (slot / data.getDataSets().size()));
            select(xIndex, dataSetIndex);
        }
        return true;
    }

    private void select(int xIndex, int dataSetIndex) {
        if (selectedListener == null) {
            return;
        }
        BarEntry entry = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            entry = data.getDataSets().get(dataSetIndex).getEntryForXIndex(xIndex);
        }
        // Nothing is drawn highlighted, unlike MPAndroidChart, which highlights a selected bar.
        if (entry != null) {
            selectedListener.onValueSelected(entry, dataSetIndex, new Highlight(xIndex, dataSetIndex));
        } else {
            selectedListener.onNothingSelected();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty() || data.getDataSets().isEmpty()) {
            return;
        }
        List<String> xVals = data.getXVals();
        List<IBarDataSet> sets = data.getDataSets();

        float max = 0;
        for (IBarDataSet set : sets) {
            for (int i = 0; i < xVals.size(); i++) {
                BarEntry entry = set.getEntryForXIndex(i);
                if (entry != null && entry.getVal() > max) {
                    max = entry.getVal();
                }
            }
        }

        float text = textPaint.getTextSize();
        float top = 1.5f * text;
        float bottom = getHeight() - 1.5f * text;
        float slot = getWidth() / (float) xVals.size();
        float barWidth = slot / sets.size();

        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), slot * i + slot / 2, getHeight() - text / 2, textPaint);
            for (int s = 0; s < sets.size(); s++) {
                IBarDataSet set = sets.get(s);
                BarEntry entry = set.getEntryForXIndex(i);
                if (entry == null) {
                    continue;
                }
                float left = slot * i + barWidth * s;
                float barTop = max > 0 ? bottom - (bottom - top) * entry.getVal() / max : bottom;
                barPaint.setColor(set.getColor());
                canvas.drawRect(left + barWidth * 0.1f, barTop, left + barWidth * 0.9f, bottom, barPaint);

                ValueFormatter formatter = set.getValueFormatter();
                String value = formatter != null
                        ? formatter.getFormattedValue(entry.getVal(), entry, s, viewPortHandler)
                        : String.valueOf(entry.getVal());
                canvas.drawText(value, left + barWidth / 2, barTop - text / 2, textPaint);
            }
        }
    }
}
