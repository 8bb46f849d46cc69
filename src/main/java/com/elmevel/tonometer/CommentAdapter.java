/*
 * Feeds the expert fragment's comments list to a list view, one row per entry, showing the
 * formatted time, nickname, score and content. Recycled rows are reused. The first inflate stores
 * the child views in a CommentViewHolder set as the view's tag, and later calls read it back
 * instead of searching the layout again.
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

final class CommentAdapter extends BaseAdapter {
	final ExpertFragment fragment;
	CommentAdapter(ExpertFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final int getCount() {
		return fragment.comments.size();
	}

	@Override
	public final Object getItem(int position) {
		// This returns the position, not the Comment; the item click listener reads
		// fragment.comments itself.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if(convertView == null){
			holder = new CommentViewHolder(fragment);
			convertView = View.inflate(fragment.context, R.layout.chat_from_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.value1);
			holder.scoreView = (TextView) convertView.findViewById(R.id.value2);
			holder.memoView = (TextView) convertView.findViewById(R.id.memo);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else{
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		// The list is read untyped, so every entry must be a Comment or this cast fails.
		Comment c = (Comment) fragment.comments.get(position);
		
		Date date = new Date(c.time);
		// c.time is taken as epoch milliseconds and shown with a two-digit year down to minutes,
		// in the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm",Locale.getDefault());
		String time = dateFormat.format(date);
		
		// Concatenating with "" turns each value into a String. For the int score this matters,
		// because setText(int) would treat the number as a string resource id. A null nickname or
		// content shows as "null".
		holder.dateView.setText(time+"");
		holder.nicknameView.setText(c.nickname+"");
		holder.scoreView.setText(c.score+"");
		holder.memoView.setText(c.content+"");
		
		return convertView;
	}
}
