/*
 * Switches the show screen between its two views when the chart-mode switch changes, animating the
 * flipper in the matching direction and then reloading the data shown.
 */
package com.elmevel.tonometer;

import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

final class ChartModeCheckListener
        implements CompoundButton.OnCheckedChangeListener {
    ChartModeCheckListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Flips the shared flag instead of copying isChecked, so each callback toggles it once;
        // true moves forward to the next child, false back to the previous one.
        fragment.chartMode = !fragment.chartMode;
        if (fragment.chartMode) {
            fragment.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.slide_right_in_alpha));
            fragment.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.slide_left_out_alpha));
            fragment.viewFlipper.showNext();
        } else {
            fragment.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(fragment.context, android.R.anim.slide_in_left));
            fragment.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(fragment.context, android.R.anim.slide_out_right));
            fragment.viewFlipper.showPrevious();
        }
        fragment.reloadCurrentPeriod();
    }

    final ShowFragment fragment;
}
