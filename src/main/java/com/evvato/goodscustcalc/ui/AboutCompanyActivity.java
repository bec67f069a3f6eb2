/*
 * Shows a contacts web page in an embedded WebView, with a loading progress bar, reload and back
 * buttons, and a shared options menu. onCreate sets up the WebView and starts the first load. The
 * reload and back listeners find that same WebView by id through the clicked view's activity, so
 * they only work after onCreate has set the layout. Activity start and stop are reported to
 * analytics.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.google.analytics.tracking.android.EasyTracker;

public class AboutCompanyActivity extends Activity {
	
	private OptionsMenuHandler optionsMenuHandler = new OptionsMenuHandler(this);

	ProgressBar progressBar;
	
	/**
	 * Loads the same address as onCreate rather than calling reload, so after navigating away it
	 * returns to the start page.
	 */
	protected OnClickListener reloadListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			WebView myWebView = (WebView) ((Activity)v.getContext()).findViewById(R.id.page_our_website_web_view);
			myWebView.loadUrl("http://company.example/kontakty/");
		}
	};

	/**
	 * Goes back one step in the WebView history; on the first page the click does nothing.
	 */
	protected OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			WebView myWebView = (WebView) ((Activity)v.getContext()).findViewById(R.id.page_our_website_web_view);
			if (myWebView.canGoBack()) {
				myWebView.goBack();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_about_company);
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		WebView myWebView = (WebView) findViewById(R.id.page_our_website_web_view);
		progressBar = (ProgressBar) findViewById(R.id.acPageLoading);
		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress*100);
				// Makes the WebView visible once progress reaches 100; nothing in this class hides
				// it again.
				if(progress == 100) {
					view.setVisibility(View.VISIBLE);
				}
			}
		});
		myWebView.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView itself load every followed link instead of handing
			// it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				return false;
			}
		});

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
 
		myWebView.loadUrl("http://company.example/kontakty/");
		findViewById(R.id.acReload).setOnClickListener(reloadListener);
		findViewById(R.id.acBack).setOnClickListener(backListener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_company, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared helper gets the item first; only items it does not handle fall through to the
		// default Activity handling.
		boolean handled = optionsMenuHandler.handleMenuItem(item.getItemId());

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees a matching start and stop for each
		// visible period.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
