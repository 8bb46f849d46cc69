/*
 * Fragment for the expert screen. onCreateView inflates the layout and then calls initViews, which
 * finds the ListView, builds ten sample Comment objects, and attaches an item click listener and a
 * CommentAdapter.
 */
package com.elmevel.tonometer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elmevel.tonometer.models.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExpertFragment extends BaseFragment implements View.OnClickListener {

    private ListView listView;

    private CommentAdapter adapter;
    /**
     * Raw List holding the ten sample Comment objects built in initViews.
     */
    List comments;
    @Override
    protected final void initViews() {
        listView = (ListView) view.findViewById(R.id.fmExpertListView);

        adapter = new CommentAdapter(this);
        comments = new ArrayList();
        Random rand = new Random();
		
		// Each sample gets an index suffix, the current time and a random score from 0 to 99.
		for(int i=0;i<10;i++) {
			Comment comment = new Comment();
			comment.nickname = "中国  nick" + i;
			comment.content = "中国 内容.."+i;
			comment.time = System.currentTimeMillis();
			comment.score = rand.nextInt(100);
			comments.add(comment);
		}
        // The click listener and adapter are both created with this fragment as their argument.
        listView.setOnItemClickListener(new ExpertItemClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_expert, container, false);
        // initViews reads the view field, so view must be assigned before this call.
        initViews();
        return view;
    }
    
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		String s="onHiddenChanged = " +hidden;
	}
}
