/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/**
 * RangeCategorySeries: a titled list of (min, max) ranges, one per category.
 */
public class c {

    private final String title;
    private final List<double[]> ranges = new ArrayList<double[]>();

    public c(String title) {
        this.title = title;
    }

    /** add(min, max) */
    public void a(double min, double max) {
        ranges.add(new double[] { min, max });
    }

    /**
     * toXYSeries(): category k (from 0) becomes the two points (k + 1, min) and (k + 1, max).
     */
    public e c() {
        e series = new e(title, 0);
        for (int k = 0; k < ranges.size(); k++) {
            series.a(k + 1, ranges.get(k)[0]);
            series.a(k + 1, ranges.get(k)[1]);
        }
        return series;
    }
}
