/*
 * Opens QuestionActivity for the tapped comment and plays a diagonal transition. The Comment is
 * passed as a parcelable under "comment" inside a Bundle, which is stored under the extra
 * "bundle", so the receiving screen must unpack both levels.
 */
package com.elmevel.tonometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elmevel.tonometer.models.Comment;

final class ExpertItemClickListener implements AdapterView.OnItemClickListener {
	final ExpertFragment fragment;
	ExpertItemClickListener(ExpertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Context context = fragment.context;
		String message = "postion = "+position;
		
		Intent intent = new Intent(fragment.context, QuestionActivity.class);
		Comment c = (Comment) fragment.comments.get(position);
		Bundle bundle = new Bundle();
		bundle.putParcelable("comment", c);
		intent.putExtra("bundle", bundle);
		fragment.startActivity(intent);
		// The transition must be set right after startActivity to apply to that launch.
		fragment.getActivity().overridePendingTransition(R.anim.diagonal_in,R.anim.diagonal_out);
	}
}
