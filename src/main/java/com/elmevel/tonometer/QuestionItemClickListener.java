/*
 * Item-click listener for a QuestionActivity's list; on a tap it reads the activity's context and
 * puts the tapped position into a local string, changing no other state.
 */
package com.elmevel.tonometer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class QuestionItemClickListener
        implements AdapterView.OnItemClickListener {

    QuestionItemClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {
        Context context = activity.activityContext;
        String message = "postion = " + position;
    }

    final QuestionActivity activity;
}
