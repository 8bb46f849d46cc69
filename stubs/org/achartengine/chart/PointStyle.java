/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine.chart;

/**
 * The mark drawn at each point of a line series.
 */
public enum PointStyle {
    CIRCLE
}
