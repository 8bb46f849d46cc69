/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * XYMultipleSeriesRenderer: how the whole chart is drawn, plus one renderer per series. Axis
 * limits left as NaN follow the data. The no-argument setters are calls whose constant argument
 * the obfuscated library folded in; each notes the value it applies.
 */
public class d {

    public float axisTitleTextSize = 12;
    public float chartTitleTextSize = 15;
    public float labelsTextSize = 10;
    public float legendTextSize = 12;
    public final List<f> seriesRenderers = new ArrayList<f>();
    public String chartTitle = "";
    public String xTitle = "";
    public String yTitle = "";
    public double xMin = Double.NaN;
    public double xMax = Double.NaN;
    public double yMin = Double.NaN;
    public double yMax = Double.NaN;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public double barSpacing;
    public float pointSize = 3;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    /** top, left, bottom, right */
    public int[] margins = { 20, 30, 10, 20 };
    public int marginsColor = Color.TRANSPARENT;
    public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    public int xLabels = 5;
    public int yLabels = 5;
    public boolean showGrid;
    public boolean showLegend = true;
    public boolean panEnabled = true;
    public boolean zoomEnabled = true;
    public boolean zoomButtonsVisible = true;

    /** setAxisTitleTextSize(size) */
    public void e(float size) {
        axisTitleTextSize = size;
    }

    /** setChartTitleTextSize(size) */
    public void a(float size) {
        chartTitleTextSize = size;
    }

    /** setLabelsTextSize(size) */
    public void b(float size) {
        labelsTextSize = size;
    }

    /** setLegendTextSize(size) */
    public void c(float size) {
        legendTextSize = size;
    }

    /** addSeriesRenderer(renderer) */
    public void a(f renderer) {
        seriesRenderers.add(renderer);
    }

    /** getSeriesRendererAt(index) */
    public f a(int index) {
        return seriesRenderers.get(index);
    }

    /** getSeriesRendererCount() */
    public int c() {
        return seriesRenderers.size();
    }

    /** setChartTitle(title) */
    public void a(String title) {
        chartTitle = title;
    }

    /** setXTitle(title) */
    public void b(String title) {
        xTitle = title;
    }

    /** setYTitle(title) */
    public void c(String title) {
        yTitle = title;
    }

    /** setXAxisMin(min) */
    public void a(double min) {
        xMin = min;
    }

    /** setXAxisMax(max) */
    public void b(double max) {
        xMax = max;
    }

    /** setYAxisMin(min) */
    public void c(double min) {
        yMin = min;
    }

    /** setYAxisMax(max) */
    public void d(double max) {
        yMax = max;
    }

    /** setAxesColor(color) */
    public void b(int color) {
        axesColor = color;
    }

    /** setLabelsColor(Color.DKGRAY) */
    public void k() {
        labelsColor = Color.DKGRAY;
    }

    /** setBarSpacing(spacing): the gap between bars as a fraction of a bar's width. */
    public void e(double spacing) {
        barSpacing = spacing;
    }

    /** setPointSize(size) */
    public void f(float size) {
        pointSize = size;
    }

    /** setXLabels(0): only the text labels are drawn on the x axis. */
    public void T() {
        xLabels = 0;
    }

    /** setYLabels(6) */
    public void r() {
        yLabels = 6;
    }

    /** setXLabelsAlign(align) */
    public void a(Paint.Align align) {
        xLabelsAlign = align;
    }

    /** setYLabelsAlign(align) */
    public void b(Paint.Align align) {
        yLabelsAlign = align;
    }

    /** setShowGrid(true) */
    public void F() {
        showGrid = true;
    }

    /** setMargins(top, left, bottom, right) */
    public void a(int[] margins) {
        this.margins = margins;
    }

    /** setPanEnabled(false): this stand-in's view never pans. */
    public void aa() {
        panEnabled = false;
    }

    /** setZoomEnabled(false): this stand-in's view never zooms. */
    public void ad() {
        zoomEnabled = false;
    }

    /** setMarginsColor(color) */
    public void m(int color) {
        marginsColor = color;
    }

    /** setZoomButtonsVisible(false) */
    public void e() {
        zoomButtonsVisible = false;
    }

    /** setShowLegend(false) */
    public void g() {
        showLegend = false;
    }

    /** addXTextLabel(x, text) */
    public void a(double x, String text) {
        xTextLabels.put(Double.valueOf(x), text);
    }
}
