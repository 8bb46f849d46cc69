/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine.renderer;

import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

/**
 * How one series is drawn.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public PointStyle pointStyle;
    public boolean displayChartValues;
    public float chartValuesTextSize = 10;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    public float chartValuesSpacing = 5;
    public boolean gradientEnabled;
    public double gradientStartValue;
    public int gradientStartColor;
    public double gradientStopValue;
    public int gradientStopColor;
    public boolean fillPoints;
    public float lineWidth = 1;

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public void setChartValuesSpacing(float spacing) {
        chartValuesSpacing = spacing;
    }

    /** A bar is filled from the start colour at the start value to the stop colour at the stop value. */
    public void setGradientEnabled(boolean enabled) {
        gradientEnabled = enabled;
    }

    public void setGradientStart(double start, int color) {
        gradientStartValue = start;
        gradientStartColor = color;
    }

    public void setGradientStop(double stop, int color) {
        gradientStopValue = stop;
        gradientStopColor = color;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
