/*
 * Shows a web page in a WebView, with a TipsWebViewClient attached in initViews to handle its page
 * events.
 */
package com.elmevel.tonometer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class TipsFragment extends BaseFragment implements View.OnClickListener {
	private String url;
	private WebView webView;
	
	@Override
	protected final void initViews() {
		webView = (WebView) view.findViewById(R.id.webview);
		webView.setWebViewClient(new TipsWebViewClient(TipsFragment.this));
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tips, container, false);
		// initViews must run before loadUrl, because it is where webView is looked up and given
		// its client.
		initViews();
		url = "http://zh.wikipedia.org/wiki/%E8%A1%80%E5%8E%8B";
	    webView.loadUrl(url);
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		String message = "onHiddenChanged = " + hidden;
	}
}
