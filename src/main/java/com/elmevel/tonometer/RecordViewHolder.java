/*
 * Caches one record row's child views, filled once by RecordListAdapter when the row is inflated
 * and kept in the row's tag.
 */
package com.elmevel.tonometer;

import android.widget.ImageView;
import android.widget.TextView;

final class RecordViewHolder {
    RecordViewHolder(ShowFragment fragment) {
        this.fragment = fragment;
    }

    TextView dateText;

    TextView timeText;

    TextView highText;

    TextView lowText;

    TextView heartText;

    TextView stateText;

    ImageView iconView;

    ImageView statusIcon;

    final ShowFragment fragment;
}
