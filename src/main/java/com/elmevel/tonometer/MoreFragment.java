/*
 * Builds the More screen. It splits the string array more_items into groups at "|" entries, pairs
 * each name with the icon at the same index in more_icons, and fills one CornerListView per group.
 * Row taps are told apart by the row's text compared with string resources. They lead to cache
 * clearing, a toast, WebViewActivity with a title and URL, a market link, or FeedbackAgent's
 * activity.
 */
package com.elmevel.tonometer;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevel.login_sdk.ui.CornerListView;
import com.elmevel.tonometer.calc.ListViewUtils;
import com.elmevel.tonometer.ui.CornerListAdapter;
import com.elmevel.tonometer.util.CacheCleaner;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MoreFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more, container, false);
		// initViews is the empty BaseFragment hook; the lists are filled below instead.
		initViews();

		String[] itemNames = getResources().getStringArray(R.array.more_items);

		// Icons are read as resource ids, with 0 for entries that have none. Indices follow
		// more_items including the "|" slots, so more_icons must be at least as long as
		// more_items, or iconIds[i] below throws.
		final TypedArray ta = getResources().obtainTypedArray(
				R.array.more_icons);
		int[] iconIds = new int[ta.length()];
		for (int i = 0; i < iconIds.length; i++) {
			iconIds[i] = ta.getResourceId(i, 0);
		}
		// The TypedArray is recycled once all ids are copied into the plain int array.
		ta.recycle();

		List<List<Map<String, String>>> itemList = new ArrayList<List<Map<String, String>>>();
		List<ArrayList<Integer>> idList = new ArrayList<ArrayList<Integer>>();
		List<Map<String, String>> items = null;
		ArrayList<Integer> ids = null;
		HashMap<String, String> map = null;
		for (int i = 0; i < itemNames.length; i++) {
			String item = itemNames[i];
			// "|" closes a group. For example, {"A","|","B","C","|"} gives groups [A] and [B, C]
			// with icons iconIds[0], iconIds[2] and iconIds[3]. Items after the last "|" form no
			// group, and consecutive "|" add nothing.
			if ("|".equals(item)) {
				if (items != null)
					itemList.add(items);
				if (ids != null)
					idList.add(ids);
				items = null;
				ids = null;
			} else {
				if (items == null) {
					items = new ArrayList<Map<String, String>>();
				}
				if (ids == null)
					ids = new ArrayList<Integer>();
				map = new HashMap<String, String>();
				map.put("item", item);
				items.add(map);
				// The same index i is used for the name and the icon, so icons keep their
				// positions in the arrays.
				ids.add(iconIds[i]);
			}
		}
		// itemList and idList grow together, so index i refers to the same group in both.
		for (int i = 0; i < itemList.size(); i++) {

			// Boxed Integer ids are unpacked into the int array that CornerListAdapter takes.
			int[] groupIconIds = new int[idList.get(i).size()];
			for (int j = 0; j < groupIconIds.length; j++) {
				groupIconIds[j] = idList.get(i).get(j);
			}
			// Each group goes into the list view cornerListView1, cornerListView2, ...
			String idName = "cornerListView" + (i + 1);
			// Looks the id up by name at run time, so the layout must declare one CornerListView
			// for each group, numbered from 1.
			int resId = context.getResources().getIdentifier(idName, "id",
					context.getPackageName());
			if (resId == -1) {
				throw new RuntimeException("R.id." + idName + " is not found.");
			}
			CornerListView cornerListView = (CornerListView) this.view.findViewById(resId);
			// Each row map's "item" value is shown in tv_item.
			cornerListView.setAdapter(new CornerListAdapter(context, itemList.get(i), groupIconIds,
					new String[] { "item" }, new int[] { R.id.tv_item }));
			
			cornerListView.setOnItemClickListener(this);
			// The list is sized to show all its rows, so it does not scroll on its own.
			ListViewUtils.setListViewHeightBasedOnChildren(cornerListView);

		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		String s = "onHiddenChanged = " + hidden;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Branches are chosen by displayed text, so a more_items entry must match its string
		// resource exactly. A row that matches nothing does nothing.
		TextView itemName = (TextView) view.findViewById(R.id.tv_item);
		String itemText = itemName.getText().toString();
		Intent intent = null;

		if (getString(R.string.more_clear_cache).equals(itemText)) {
			// Two clear calls are made, one without and one with the context; both run before the
			// tap returns.
			CacheCleaner.clear();

			CacheCleaner.clear(context);

		} else if (getString(R.string.more_status).equals(itemText)) {
			Toast.makeText(context, R.string.item_not_available,
					Toast.LENGTH_SHORT).show();
		} else if (getString(R.string.more_feedback).equals(itemText)) {
			Toast.makeText(context, R.string.item_not_available,
					Toast.LENGTH_SHORT).show();
		} else if (getString(R.string.more_buy).equals(itemText)) {
			// WebViewActivity receives "title" and "url" extras; %1s puts the page key into the
			// URL.
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.more_buy));
			intent.putExtra("url",
					String.format(Locale.getDefault(),
							"http://www.vendor.example/bloc/page.do?p=%1s",
							"buy"));
		} else if (getString(R.string.more_join).equals(itemText)) {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.more_join));
			intent.putExtra("url",
					String.format(Locale.getDefault(),
							"http://www.vendor.example/bloc/page.do?p=%1s",
							"join"));
		} else if (getString(R.string.more_rate).equals(itemText)) {
			// Opens this app's own store page through a market: URI built from the package name.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="
					+ getActivity().getPackageName()));
		} else if (getString(R.string.more_update).equals(itemText)) {
			 // Starts its activity directly, so intent stays null and the block below is skipped.
			 new FeedbackAgent(getActivity()).startFeedbackActivity();
		} else if (getString(R.string.more_about).equals(itemText)) {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.more_about));
			intent.putExtra("url",
					String.format(Locale.getDefault(),
							"http://www.vendor.example/bloc/page.do?p=%1s",
							"about"));
		} else if (getString(R.string.more_apps).equals(itemText)) {


			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.more_apps));
			intent.putExtra("url",
					String.format(Locale.getDefault(),
							"http://www.vendor.example/bloc/page.do?p=%1s",
							"apps"));
		}
		
		// Only branches that built an intent start an activity. Any exception from startActivity,
		// such as no app for the market link, is caught and ignored, so nothing is shown to the
		// user.
		if(intent != null){
			
			try {
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_appear,
				R.anim.push_disappear);
				} catch (Exception e) {
			}
			
			
		}


	}
}
