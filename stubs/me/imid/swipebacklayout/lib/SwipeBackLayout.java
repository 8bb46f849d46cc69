/* Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout, not served by any registry): only the members this app calls. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe-back for one activity: a drag that starts at a tracked screen edge and travels a third of
 * the screen inwards finishes the activity. No edge is tracked until setEdgeTrackingEnabled sets
 * some.
 */
public class SwipeBackLayout {

	public static final int EDGE_LEFT = 1;

	public static final int EDGE_RIGHT = 2;

	public static final int EDGE_BOTTOM = 8;

	/**
	 * How close to an edge, in dp, a drag must start.
	 */
	private static final int EDGE_SIZE_DIP = 20;

	private final Activity activity;

	private int edgeFlags;

	/**
	 * The edge the current drag started at, or 0.
	 */
	private int trackingEdge;

	private float downX;

	private float downY;

	public SwipeBackLayout(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sets the edges a swipe may start from: 1 left, 2 right, 8 bottom, or'ed together.
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	/**
	 * Follows the activity's touch events. It never consumes them.
	 */
	public void onTouchEvent(MotionEvent event) {
		View screen = activity.getWindow().getDecorView();
		int width = screen.getWidth();
		int height = screen.getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float edgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EDGE_SIZE_DIP,
					activity.getResources().getDisplayMetrics());
			downX = event.getX();
			downY = event.getY();
			trackingEdge = 0;
			if ((edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize) {
				trackingEdge = EDGE_LEFT;
			} else if ((edgeFlags & EDGE_RIGHT) != 0 && downX >= width - edgeSize) {
				trackingEdge = EDGE_RIGHT;
			} else if ((edgeFlags & EDGE_BOTTOM) != 0 && downY >= height - edgeSize) {
				trackingEdge = EDGE_BOTTOM;
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean swiped = (trackingEdge == EDGE_LEFT && event.getX() - downX > width / 3f)
					|| (trackingEdge == EDGE_RIGHT && downX - event.getX() > width / 3f)
					|| (trackingEdge == EDGE_BOTTOM && downY - event.getY() > height / 3f);
			trackingEdge = 0;
			if (swiped) {
				activity.finish();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			trackingEdge = 0;
			break;
		default:
			break;
		}
	}
}
