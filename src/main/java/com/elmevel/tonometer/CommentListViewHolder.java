/*
 * Groups five row views (date, remark, user and rating text plus an avatar image) with the
 * QuestionActivity passed at construction.
 */
package com.elmevel.tonometer;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentListViewHolder {

    TextView dateText;

    TextView remarkText;

    TextView userText;

    TextView ratingText;

    ImageView avatarView;

    CommentListViewHolder(QuestionActivity activity) {
        this.activity = activity;
    }

    final QuestionActivity activity;
}
