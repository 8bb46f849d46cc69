/*
 * Feeds a list view from the comments held by a QuestionActivity, recycling row views through a
 * CommentListViewHolder. getCount and getView both read the activity's list directly, so the
 * adapter keeps no copy and shows whatever that list holds at draw time.
 */
package com.elmevel.tonometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevel.tonometer.models.Comment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class CommentListAdapter extends BaseAdapter {

    CommentListAdapter(QuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.comments.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the Comment, so callers of getItem get an index into
        // activity.comments.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        CommentListViewHolder holder;
        // A fresh row is inflated and its child views looked up once, then cached in the tag;
        // recycled rows skip both and reuse the holder.
        if (convertView == null) {
            holder = new CommentListViewHolder(activity);
            convertView = View.inflate(activity.activityContext,
                    R.layout.comment_list_item, null);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.comment_date);
            holder.userText = (TextView) convertView
                    .findViewById(R.id.comment_user);
            holder.ratingText = (TextView) convertView
                    .findViewById(R.id.comment_rating);
            holder.remarkText = (TextView) convertView
                    .findViewById(R.id.comment_remark);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.comment_avatar);
            convertView.setTag(holder);
        } else {
            holder = (CommentListViewHolder) convertView.getTag();
        }

        Comment comment = (Comment) activity.comments.get(position);
        Date date = new Date(comment.time);
        // Two-digit year, month and day, then 24-hour time, in the device's default locale; a new
        // formatter is built for each row.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yy-MM-dd HH:mm", Locale.getDefault());
        String dateText = dateFormat.format(date);
        // Appending to a StringBuilder turns each field, numeric or not, into its string form
        // before setText.
        holder.dateText.setText((new StringBuilder()).append(dateText)
                .toString());
        holder.userText.setText((new StringBuilder())
                .append(comment.nickname).toString());
        holder.ratingText.setText((new StringBuilder())
                .append(comment.score).toString());
        holder.remarkText.setText((new StringBuilder())
                .append(comment.content).toString());
        return convertView;
    }

    final QuestionActivity activity;
}
