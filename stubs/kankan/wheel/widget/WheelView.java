/* Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): only the members this app calls. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel that shows its current item in the middle between the items around it. A
 * vertical drag moves the current item one step per item height. Changing the current item tells
 * the changing listeners; a drag tells the scrolling listeners when it starts and ends.
 */
public class WheelView extends View {

	/**
	 * How many items the wheel shows at once.
	 */
	private final int visibleItems = 5;

	private WheelViewAdapter viewAdapter;

	private int currentItem;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint linePaint = new Paint();

	private boolean scrolling;

	private float lastY;

	/**
	 * The part of the drag, in pixels, not yet turned into whole items.
	 */
	private float scrollingOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.GRAY);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Moves to the item at index and tells the changing listeners. An index outside the items is
	 * ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	/**
	 * The view of the item at index measured to the given width, or null without one.
	 */
	private View measuredItem(int index, int width) {
		if (viewAdapter == null) {
			return null;
		}
		View item = viewAdapter.getItem(index, null, null);
		if (item != null) {
			item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return item;
	}

	/**
	 * The height of one item, taken from the first item; 0 without items.
	 */
	private int getItemHeight() {
		View item = measuredItem(0, getWidth());
		return item == null ? 0 : item.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View item = measuredItem(currentItem, 0);
		int width = item == null ? 0 : item.getMeasuredWidth();
		int height = item == null ? 0 : item.getMeasuredHeight() * visibleItems;
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		int width = getWidth();
		float centreTop = (getHeight() - itemHeight) / 2f;
		int half = visibleItems / 2;
		for (int slot = -half - 1; slot <= half + 1; slot++) {
			int index = currentItem + slot;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			View item = measuredItem(index, width);
			item.layout(0, 0, width, item.getMeasuredHeight());
			canvas.save();
			canvas.translate(0, centreTop + slot * itemHeight + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centreTop, width, centreTop, linePaint);
		canvas.drawLine(0, centreTop + itemHeight, width, centreTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			int steps = itemHeight == 0 ? 0 : (int) (scrollingOffset / itemHeight);
			if (steps != 0) {
				// Dragging down brings the earlier items into the middle.
				int index = currentItem - steps;
				int last = viewAdapter.getItemsCount() - 1;
				if (index < 0 || index > last) {
					index = Math.max(0, Math.min(index, last));
					scrollingOffset = 0;
				} else {
					scrollingOffset -= steps * itemHeight;
				}
				setCurrentItem(index);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
