/* Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): only the members this app calls. */
package kankan.wheel.widget.a;

import android.content.Context;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * ArrayWheelAdapter under its obfuscated name, with configureTextView named a(TextView).
 */
public class c<T> extends ArrayWheelAdapter<T> {

	public c(Context context, T[] items) {
		super(context, items);
	}

	@Override
	protected void configureTextView(TextView view) {
		a(view);
	}

	protected void a(TextView view) {
		super.configureTextView(view);
	}
}
