/* Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): only the members this app calls. */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * The view of the item at index, reusing convertView when it is not null.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
