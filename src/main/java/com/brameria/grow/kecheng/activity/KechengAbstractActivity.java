/*
 * The course id arrives as an intent extra, is appended to Interface.KECHENG_ABSTRACT, and the
 * resulting URL is loaded into a WebView. dealLogicAfterInitView needs both the id read in
 * dealLogicBeforeInitView and the WebView built in initView, so it must run after both. One
 * WebViewClient keeps followed links inside the view and brackets every page load with the base
 * class's loading dialog.
 */
package com.brameria.grow.kecheng.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.myview.Topbar;

/**
 * 课程简介：按课程id取服务器的简介页（GET），在WebView中显示
 */
public class KechengAbstractActivity extends BaseActivity {

	private Topbar topbar;
	private WebView webView;
	/** 课程id，由课程详情页以 Constact.INTENT_KECHENG_INTRO_DATA 传入 */
	private String kechengId;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_abstract);
	}

	@Override
	public void dealLogicBeforeInitView() {
		kechengId = getIntent().getStringExtra(Constact.INTENT_KECHENG_INTRO_DATA);
	}

	@Override
	public void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.kecheng_abstract_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 简介页里的链接仍在本页打开
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadDialog();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// A null or empty id stops here with a toast and nothing is loaded, so the WebView stays
		// blank.
		if (TextUtils.isEmpty(kechengId)) {
			showToast("没有找到课程简介");
			return;
		}
		if (!isConnected()) {
			showToast("网络无连接");
			return;
		}
		// The id is joined to the base string as is; an id of "12" loads KECHENG_ABSTRACT followed
		// directly by "12".
		webView.loadUrl(Interface.KECHENG_ABSTRACT + kechengId);
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Loading is stopped before the view is destroyed, and the field is nulled so this
			// block does its cleanup at most once.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

}
