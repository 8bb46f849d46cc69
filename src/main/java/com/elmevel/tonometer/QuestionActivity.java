/*
 * Shows one question in detail: the Comment passed in through the launching intent fills the
 * nickname, content and date views, and a list view gets an adapter and an item click listener. It
 * also fills a list with ten generated replies, each stamped with the current time and a random
 * score. The title bar shows cancel and send items, and this activity is their click listener.
 * Pressing the left item closes the screen, and the close plays a slide-in and fade-out animation.
 */
package com.elmevel.tonometer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.tonometer.models.Comment;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class QuestionActivity extends BaseActivity implements OnClickListener {

	private TextView nickView;
	private TextView contentView;
	private TextView dateView;

	private ListView commentList;
	private CommentListAdapter commentAdapter;
	List comments;

	@Override
	public final void trackResume() {
		MobclickAgent.onResume(this);
	}

	@Override
	public final void trackPause() {
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Set right after super.finish() so that the closing animation replaces the default
		// transition.
		overridePendingTransition(R.anim.slide_left_in, R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title item is handled here; clicks on any other view are ignored.
		case R.id.login_itemLeftTextView:
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail_view);
		setTitleRes(R.string.title_question);
		setLeftRightItems(getString(R.string.cancel), null, getResources().getDrawable(
				R.drawable.mum_pref_share_ic), getString(R.string.send));
		setItemClickListeners(this);

		nickView = (TextView) findViewById(R.id.nick);
		dateView = (TextView) findViewById(R.id.date);
		contentView = (TextView) findViewById(R.id.content);
		
		// The launching intent must carry a Bundle extra named "bundle" that holds a Comment under
		// the key "comment".
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		Comment comment = (Comment) bundle.get("comment");
		nickView.setText(comment.nickname);
		contentView.setText(comment.content);
		Date date = new Date(comment.time);
		// Shows a two-digit year with minutes, for example "yy-MM-dd HH:mm" turns the stored
		// millisecond time into text such as "09-05" style fields.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
		dateView.setText(dateFormat.format(date));

		// Init comment list view
		commentList = (ListView) findViewById(R.id.comment);
		commentAdapter = new CommentListAdapter(this);
		comments = new ArrayList();

		Random random =new Random();
		// Ten replies, numbered 0 to 9 in their nickname and content, each with a score from 0 to
		// 99 from nextInt(100).
		for (int i = 0; i < 10; i++) {
			Comment reply = new Comment();
			reply.nickname = "中国  nick nick" + i;
			reply.content = "中国 content content" + i;
			reply.time = System.currentTimeMillis();
			reply.score=random.nextInt(100);
			comments.add(reply);
		}


		commentList.setOnItemClickListener(new QuestionItemClickListener(this));
		commentList.setAdapter(commentAdapter);

	}
}
