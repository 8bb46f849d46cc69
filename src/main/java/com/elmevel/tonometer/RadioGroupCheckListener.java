/*
 * Refreshes the fragment's data whenever the checked button in its radio group changes; the new
 * checked id is not used here.
 */
package com.elmevel.tonometer;

import android.widget.RadioGroup;

final class RadioGroupCheckListener
        implements RadioGroup.OnCheckedChangeListener {

    RadioGroupCheckListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.refreshData();
    }

    final ShowFragment fragment;
}
