/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * What every series renderer has: its colour.
 */
public class SimpleSeriesRenderer {

    public int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
