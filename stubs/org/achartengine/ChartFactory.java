/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds chart views from a dataset and its renderer.
 */
public class ChartFactory {

    /**
     * Each series holds (x, min), (x, max) point pairs, drawn as bars from min to max.
     */
    public static GraphicalView getRangeBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, dataset, renderer, null);
    }

    /**
     * One type per series; this stand-in draws every series as a line ("Line").
     */
    public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String[] types) {
        return new GraphicalView(context, dataset, renderer, types);
    }
}
