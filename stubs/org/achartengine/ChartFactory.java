/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine;

import android.content.Context;

/**
 * Builds chart views from a dataset and its renderer.
 */
public class ChartFactory {

    /**
     * getRangeBarChartView: each series holds (x, min), (x, max) point pairs, drawn as bars from
     * min to max.
     */
    public static GraphicalView a(Context context, org.achartengine.b.d dataset, org.achartengine.c.d renderer,
            org.achartengine.a.c type) {
        return new GraphicalView(context, dataset, renderer, null);
    }

    /**
     * One type per series; this stand-in draws every series as a line ("Line").
     */
    public static GraphicalView getCombinedXYChartView(Context context, org.achartengine.b.d dataset,
            org.achartengine.c.d renderer, String[] types) {
        return new GraphicalView(context, dataset, renderer, types);
    }
}
