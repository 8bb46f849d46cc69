/*
 * Holds one row's child views, so CommentAdapter looks them up once per inflated row; the adapter
 * fills the fields after construction.
 */
package com.elmevel.tonometer;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
	final ExpertFragment fragment;
	CommentViewHolder(ExpertFragment fragment) {
		this.fragment = fragment;
	}
	TextView dateView;
	TextView nicknameView;
	TextView scoreView;
	TextView memoView;
	ImageView iconView;
}
