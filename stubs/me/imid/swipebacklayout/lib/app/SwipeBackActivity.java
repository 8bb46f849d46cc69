/* Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout, not served by any registry): only the members this app calls. */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * A support FragmentActivity that hands its touch events to its SwipeBackLayout, so a swipe from a
 * tracked edge closes it.
 */
public class SwipeBackActivity extends FragmentActivity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (swipeBackLayout != null) {
			swipeBackLayout.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
