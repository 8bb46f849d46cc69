/*
 * Shows one web page full-screen. It reads a title and a URL from the starting intent, builds a
 * WebView with JavaScript enabled and a user agent made of the package name and version code, and
 * sets that view as the content. The back item in the title bar finishes the screen with a custom
 * exit animation. Resume and pause are reported to the analytics agent.
 */
package com.elmevel.tonometer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	
	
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
		// The transition is applied after super.finish so it replaces the default exit animation.
		overridePendingTransition(R.anim.slide_top_in, R.anim.diagonal_out);
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        
        setTitle(title);
	   	setLeftRightItems(getString(R.string.back),null,getResources().getDrawable(R.drawable.logo),null);
		setItemClickListeners(this);
		
        // Create the webview for browsing the web
        final WebView web = new WebView(this);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        
        // The version code stays 1 if the package lookup fails. A real version code of 12 would
        // give a user agent of packageName:12.
        int versionCode = 1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
						PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        settings.setUserAgentString(getPackageName()+":"+versionCode);
        
        web.setWebViewClient(new WebViewActivityClient(this));
        // The back key goes through WebViewBackKeyListener, which is given this same WebView.
        web.setOnKeyListener(new WebViewBackKeyListener(this,web));
        web.loadUrl(url);
        web.requestFocus();
        
        this.setContentView(web);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left title item reacts, and it closes the screen through the overridden finish.
		case R.id.login_itemLeftTextView:
			finish();
			break;

		default:
			break;
		}
	}

}
