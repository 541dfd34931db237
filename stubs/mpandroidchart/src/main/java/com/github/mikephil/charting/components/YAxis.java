// Stand-in for MPAndroidChart's YAxis, written for this app: a value axis on the left or right of
// a bar or line chart; it only needs what AxisBase keeps.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
