/* Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): only the members this app calls. */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An adapter whose items are one-line centred texts.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private static final int DEFAULT_TEXT_COLOR = 0xFF101010;

	/**
	 * In pixels.
	 */
	private static final int DEFAULT_TEXT_SIZE = 24;

	protected final Context context;

	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Sets the text size in pixels.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * A TextView with the item's text, or null for an index outside the items.
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	/**
	 * Styles an item view; subclasses may add to it.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setLines(1);
	}

	public abstract CharSequence getItemText(int index);
}
