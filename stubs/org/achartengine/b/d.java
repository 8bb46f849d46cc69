/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/**
 * XYMultipleSeriesDataset: the series a chart draws, in order.
 */
public class d {

    private final List<e> series = new ArrayList<e>();

    /** addSeries(series) */
    public void a(e series) {
        this.series.add(series);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public e getSeriesAt(int index) {
        return series.get(index);
    }
}
