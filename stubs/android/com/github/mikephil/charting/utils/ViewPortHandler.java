// Stand-in for MPAndroidChart 2.x (not served by any registry here): the drawing area of a chart, handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
