/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How the whole chart is drawn, plus one renderer per series. Axis limits left as NaN follow the
 * data.
 */
public class XYMultipleSeriesRenderer {

    public float axisTitleTextSize = 12;
    public float chartTitleTextSize = 15;
    public float labelsTextSize = 10;
    public float legendTextSize = 12;
    public final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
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

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    /** The gap between bars as a fraction of a bar's width. */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    /** How many number labels the x axis gets; with 0 only the text labels are drawn. */
    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    /** top, left, bottom, right */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** This stand-in's view never pans, whatever is set. */
    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    /** This stand-in's view never zooms, whatever is set. */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(Double.valueOf(x), text);
    }
}
