// Stand-in for MPAndroidChart 2.x (not served by any registry here).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
