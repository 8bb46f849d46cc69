/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine.chart;

/**
 * A bar chart; this app only names its Type.
 */
public class BarChart {

    /**
     * How the bars of several series share an x position.
     */
    public enum Type {
        DEFAULT
    }
}
