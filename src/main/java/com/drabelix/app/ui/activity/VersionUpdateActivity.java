/*
 * Shows an update page from the "extra_update_url" intent extra in a WebView with a progress bar,
 * and returns RESULT_CANCELED when the user backs out. onCreate reads the URL before the binding's
 * configureWebView loads it.
 */
package com.drabelix.app.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityVersionUpdateBinding;
import com.drabelix.app.callback.ViewLifecycleOwner;

public class VersionUpdateActivity extends AppCompatActivity {

	/**
	 * Read from the intent in onCreate; configureWebView loads it.
	 */
	private String updateUrl;

	private ActivityVersionUpdateBinding binding = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_version_update);
		binding.setActivity(this);
		updateUrl = getIntent().getStringExtra("extra_update_url");
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Keeps the progress bar in step with page loading. For example, 40 shows the bar at 40, and
	 * 100 sets it to 100 and then hides it.
	 */
	private WebChromeClient createChromeClient() {
		return new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress < 100) {
					if (binding.progressBar.getVisibility() == View.GONE) {
						binding.progressBar.setVisibility(View.VISIBLE);
					}
					binding.progressBar.setProgress(newProgress);
				} else if (newProgress == 100) {
					binding.progressBar.setProgress(newProgress);
					binding.progressBar.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * Receives the WebView through ViewLifecycleOwner, loads updateUrl, and enables JavaScript,
	 * DOM storage and overview-mode fitting, with built-in zoom controls off.
	 */
	public void configureWebView(ViewLifecycleOwner<WebView> webViewViewLifecycleOwner) {
		WebView webView = webViewViewLifecycleOwner.getView();
		webView.loadUrl(updateUrl);

		webView.setWebChromeClient(createChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	/**
	 * Routes the toolbar back button through onBackPressed so it also reports RESULT_CANCELED.
	 */
	public void onBackClick(View view) {
		onBackPressed();
	}
}
