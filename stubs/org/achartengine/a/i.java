/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine.a;

/**
 * PointStyle: the mark drawn at each point of a line series.
 */
public enum i {
    CIRCLE
}
