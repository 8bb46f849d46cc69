package com.elmevel.tonometer;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder2 {

    TextView dateText;

    TextView remarkText;

    TextView userText;

    TextView ratingText;

    ImageView avatarView;

    CommentViewHolder2(QuestionActivity activity) {
        this.activity = activity;
    }

    final QuestionActivity activity;
}
