/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls, under their obfuscated names. */
package org.achartengine.a;

/**
 * BarChart.Type: how the bars of several series share an x position.
 */
public enum c {
    DEFAULT
}
