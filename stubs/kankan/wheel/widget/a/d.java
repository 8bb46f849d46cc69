/* Stand-in for the android-wheel widget (kankan.wheel, not served by any registry): only the members this app calls. */
package kankan.wheel.widget.a;

import android.content.Context;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * NumericWheelAdapter under its obfuscated name, with configureTextView named a(TextView).
 */
public class d extends NumericWheelAdapter {

	public d(Context context, int minValue, int maxValue) {
		super(context, minValue, maxValue);
	}

	@Override
	protected void configureTextView(TextView view) {
		a(view);
	}

	protected void a(TextView view) {
		super.configureTextView(view);
	}
}
