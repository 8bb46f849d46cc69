/* Stand-in for the AChartEngine library (not served by any registry): only the members this app calls. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws a dataset with its renderer: axes, labels, optional grid and legend, then either range
 * bars (types == null) or lines. Points whose y is Double.MAX_VALUE are not drawn.
 */
public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final String[] types;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.types = types;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.margins;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.marginsColor);
        // The whole view, plot area included, gets the margins colour here; in AChartEngine the
        // margins colour fills only the margins around the plot, and the plot area keeps the
        // background colour.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        left = margins[1];
        top = margins[0];
        right = getWidth() - margins[3];
        bottom = getHeight() - margins[2];
        if (renderer.showLegend) {
            bottom -= renderer.legendTextSize * 2;
        }
        if (!renderer.xTitle.isEmpty()) {
            bottom -= renderer.axisTitleTextSize * 1.5f;
        }
        computeRanges();

        drawTitles(canvas);
        drawAxesAndLabels(canvas);

        canvas.save();
        canvas.clipRect(left, top - renderer.labelsTextSize * 2, right, bottom + renderer.labelsTextSize * 2);
        for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
            if (types == null) {
                drawRangeBars(canvas, dataset.getSeriesAt(s), (XYSeriesRenderer) renderer.getSeriesRendererAt(s));
            } else {
                drawLine(canvas, dataset.getSeriesAt(s), (XYSeriesRenderer) renderer.getSeriesRendererAt(s));
            }
        }
        canvas.restore();

        if (renderer.showLegend) {
            drawLegend(canvas);
        }
    }

    private void computeRanges() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int k = 0; k < series.getItemCount(); k++) {
                if (series.getY(k) == Double.MAX_VALUE) {
                    continue;
                }
                minX = Math.min(minX, series.getX(k));
                maxX = Math.max(maxX, series.getX(k));
                minY = Math.min(minY, series.getY(k));
                maxY = Math.max(maxY, series.getY(k));
            }
        }
        xMin = Double.isNaN(renderer.xMin) ? (minX == Double.MAX_VALUE ? 0 : minX) : renderer.xMin;
        xMax = Double.isNaN(renderer.xMax) ? (maxX == -Double.MAX_VALUE ? 1 : maxX) : renderer.xMax;
        yMin = Double.isNaN(renderer.yMin) ? (minY == Double.MAX_VALUE ? 0 : minY) : renderer.yMin;
        yMax = Double.isNaN(renderer.yMax) ? (maxY == -Double.MAX_VALUE ? 1 : maxY) : renderer.yMax;
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
    }

    private float toX(double x) {
        return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
    }

    private float toY(double y) {
        return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void drawTitles(Canvas canvas) {
        paint.setColor(renderer.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        if (!renderer.chartTitle.isEmpty()) {
            paint.setTextSize(renderer.chartTitleTextSize);
            canvas.drawText(renderer.chartTitle, getWidth() / 2f, renderer.chartTitleTextSize, paint);
        }
        paint.setTextSize(renderer.axisTitleTextSize);
        if (!renderer.xTitle.isEmpty()) {
            canvas.drawText(renderer.xTitle, (left + right) / 2,
                    bottom + renderer.labelsTextSize * 1.5f + renderer.axisTitleTextSize * 1.5f, paint);
        }
        if (!renderer.yTitle.isEmpty()) {
            canvas.save();
            canvas.rotate(-90, renderer.axisTitleTextSize, (top + bottom) / 2);
            canvas.drawText(renderer.yTitle, renderer.axisTitleTextSize, (top + bottom) / 2, paint);
            canvas.restore();
        }
    }

    private float labelX(Paint.Align align) {
        return align == Paint.Align.RIGHT ? left - 4 : align == Paint.Align.LEFT ? 4 : left / 2;
    }

    private void drawAxesAndLabels(Canvas canvas) {
        paint.setTextSize(renderer.labelsTextSize);
        paint.setStrokeWidth(1);
        // The y labels split the range into equal steps, rounded to two decimals. For example,
        // yMin 0, yMax 10 and yLabels 4 give 0, 2.5, 5, 7.5 and 10. AChartEngine instead picks
        // round step sizes near the requested count.
        for (int i = 0; renderer.yLabels > 0 && i <= renderer.yLabels; i++) {
            double value = yMin + i * (yMax - yMin) / renderer.yLabels;
            float y = toY(value);
            if (renderer.showGrid) {
                paint.setColor(renderer.axesColor & 0x40ffffff);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(renderer.labelsColor);
            paint.setTextAlign(renderer.yLabelsAlign);
            canvas.drawText(format(Math.round(value * 100) / 100.0), labelX(renderer.yLabelsAlign),
                    y + renderer.labelsTextSize / 3, paint);
        }
        float labelY = bottom + renderer.labelsTextSize * 1.5f;
        paint.setTextAlign(renderer.xLabelsAlign);
        for (int i = 0; renderer.xLabels > 0 && i <= renderer.xLabels; i++) {
            double value = xMin + i * (xMax - xMin) / renderer.xLabels;
            paint.setColor(renderer.labelsColor);
            canvas.drawText(format(Math.round(value * 100) / 100.0), toX(value), labelY, paint);
        }
        for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet()) {
            double x = label.getKey().doubleValue();
            if (x < xMin || x > xMax) {
                continue;
            }
            if (renderer.showGrid) {
                paint.setColor(renderer.axesColor & 0x40ffffff);
                canvas.drawLine(toX(x), top, toX(x), bottom, paint);
            }
            paint.setColor(renderer.labelsColor);
            canvas.drawText(label.getValue(), toX(x), labelY, paint);
        }
        paint.setColor(renderer.axesColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
    }

    private void drawValue(Canvas canvas, XYSeriesRenderer seriesRenderer, double value, float x, float y) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(seriesRenderer.color);
        paint.setTextSize(seriesRenderer.chartValuesTextSize);
        paint.setTextAlign(seriesRenderer.chartValuesTextAlign);
        canvas.drawText(format(value), x, y, paint);
    }

    private void drawRangeBars(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
        float halfWidth = (float) ((right - left) / (xMax - xMin) / (1 + renderer.barSpacing) / 2);
        for (int k = 0; k + 1 < series.getItemCount(); k += 2) {
            double min = series.getY(k);
            double max = series.getY(k + 1);
            if (min == Double.MAX_VALUE || max == Double.MAX_VALUE) {
                continue;
            }
            float x = toX(series.getX(k));
            paint.setStyle(Paint.Style.FILL);
            if (seriesRenderer.gradientEnabled) {
                paint.setShader(new LinearGradient(0, toY(seriesRenderer.gradientStartValue), 0,
                        toY(seriesRenderer.gradientStopValue), seriesRenderer.gradientStartColor,
                        seriesRenderer.gradientStopColor, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(seriesRenderer.color);
            }
            canvas.drawRect(x - halfWidth, toY(max), x + halfWidth, toY(min), paint);
            if (seriesRenderer.displayChartValues) {
                drawValue(canvas, seriesRenderer, max, x, toY(max) - seriesRenderer.chartValuesSpacing);
                drawValue(canvas, seriesRenderer, min, x,
                        toY(min) + seriesRenderer.chartValuesSpacing + seriesRenderer.chartValuesTextSize);
            }
        }
        paint.setShader(null);
    }

    private void drawLine(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
        Path path = new Path();
        boolean connected = false;
        for (int k = 0; k < series.getItemCount(); k++) {
            if (series.getY(k) == Double.MAX_VALUE) {
                connected = false;
                continue;
            }
            float x = toX(series.getX(k));
            float y = toY(series.getY(k));
            if (connected) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                connected = true;
            }
        }
        paint.setShader(null);
        paint.setColor(seriesRenderer.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(seriesRenderer.lineWidth);
        canvas.drawPath(path, paint);
        for (int k = 0; k < series.getItemCount(); k++) {
            if (series.getY(k) == Double.MAX_VALUE) {
                continue;
            }
            float x = toX(series.getX(k));
            float y = toY(series.getY(k));
            // Only circle points are drawn in this stub. AChartEngine also draws its other point
            // styles, such as X, square, triangle and diamond, which are skipped here.
            if (seriesRenderer.pointStyle == PointStyle.CIRCLE) {
                paint.setColor(seriesRenderer.color);
                paint.setStyle(seriesRenderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(x, y, renderer.pointSize, paint);
            }
            if (seriesRenderer.displayChartValues) {
                drawValue(canvas, seriesRenderer, series.getY(k), x, y - seriesRenderer.chartValuesSpacing);
            }
        }
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawLegend(Canvas canvas) {
        paint.setTextSize(renderer.legendTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = left;
        float y = getHeight() - renderer.legendTextSize / 2;
        for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
            String title = dataset.getSeriesAt(s).getTitle();
            if (title == null || title.isEmpty()) {
                continue;
            }
            paint.setColor(renderer.getSeriesRendererAt(s).color);
            canvas.drawRect(x, y - renderer.legendTextSize * 0.7f, x + renderer.legendTextSize * 0.7f, y, paint);
            x += renderer.legendTextSize;
            paint.setColor(renderer.labelsColor);
            canvas.drawText(title, x, y, paint);
            x += paint.measureText(title) + renderer.legendTextSize;
        }
    }
}
