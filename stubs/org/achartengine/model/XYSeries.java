/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of (x, y) points.
 */
public class XYSeries {

    private final String title;
    private final int scaleNumber;
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();

    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    public void add(double x, double y) {
        xs.add(Double.valueOf(x));
        ys.add(Double.valueOf(y));
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return xs.size();
    }

    public double getX(int index) {
        return xs.get(index).doubleValue();
    }

    public double getY(int index) {
        return ys.get(index).doubleValue();
    }
}
