/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * XYSeriesRenderer: how one series is drawn. The no-argument setters are calls whose constant
 * argument the obfuscated library folded in; each notes the value it applies.
 */
public class f {

    public int color = Color.BLUE;
    public org.achartengine.a.i pointStyle;
    public boolean displayChartValues;
    public float chartValuesTextSize = 10;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    public float chartValuesSpacing = 5;
    public boolean gradientEnabled;
    public int gradientStartColor;
    public double gradientStopValue;
    public boolean fillPoints;
    public float lineWidth = 1;

    /** setColor(color) */
    public void a(int color) {
        this.color = color;
    }

    /** setPointStyle(style) */
    public void a(org.achartengine.a.i style) {
        this.pointStyle = style;
    }

    /** setDisplayChartValues(true) */
    public void t() {
        displayChartValues = true;
    }

    /** setChartValuesTextSize(size) */
    public void a(float size) {
        chartValuesTextSize = size;
    }

    /** setChartValuesTextAlign(align) */
    public void a(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    /** setChartValuesSpacing(10) */
    public void y() {
        chartValuesSpacing = 10;
    }

    /** setGradientEnabled(true) */
    public void d() {
        gradientEnabled = true;
    }

    /** setGradientStart(0, color): the gradient colour at the bottom of the y range. */
    public void b(int color) {
        gradientStartColor = color;
    }

    /** setGradientStop(value, series colour): the y value where the gradient reaches the series colour. */
    public void a(double value) {
        gradientStopValue = value;
    }

    /** setFillPoints(true) */
    public void r() {
        fillPoints = true;
    }

    /** setLineWidth(3) */
    public void n() {
        lineWidth = 3;
    }
}
