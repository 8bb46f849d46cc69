/* Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): only the members this app calls. */
package kankan.wheel.widget;

/**
 * Told when the user starts and stops scrolling a wheel.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
