/*
 * Renders an intro text passed in the intent inside a WebView, with no network request; toHtml
 * here matches OrganAbstractActivity's. The text is read in dealLogicBeforeInitView, an optional
 * title in initView, and dealLogicAfterInitView loads toHtml's output as inline HTML, so it
 * depends on both earlier hooks having run.
 */
package com.brameria.grow.kecheng.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.myview.Topbar;

/**
 * 老师简介：显示老师详情页传来的简介文字（Constact.INTENT_TEACHER_ABSTRACT_DATA）；
 * 传了 topbar_title 时用它作标题（如教学活动老师的“教学特点”）
 */
public class TeacherAbstractActivity extends BaseActivity {

	private Topbar topbar;
	private WebView webView;
	private String content;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_abstract);
	}

	@Override
	public void dealLogicBeforeInitView() {
		content = getIntent().getStringExtra(Constact.INTENT_TEACHER_ABSTRACT_DATA);
	}

	@Override
	public void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		String title = getIntent().getStringExtra("topbar_title");
		// A missing or empty topbar_title extra keeps whatever title the layout gives the Topbar.
		if (!TextUtils.isEmpty(title)) {
			topbar.setTitle(title);
		}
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
		webView = (WebView) findViewById(R.id.teacher_abstract_webview);
		webView.getSettings().setSupportZoom(false);
	}

	@Override
	public void dealLogicAfterInitView() {
		webView.loadDataWithBaseURL(null, toHtml(content), "text/html", "utf-8", null);
	}

	/**
	 * 简介可能是编辑器写的HTML，也可能是纯文字；纯文字转义后按行显示
	 */
	static String toHtml(String text) {
		// Null, empty and whitespace-only text all give a grey placeholder paragraph, returned
		// without the html wrapper.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
			return "<p style=\"color:#666666\">暂无简介</p>";
		}
		String body = text;
		// Any "<" makes the text count as HTML and pass unchanged; otherwise "A & B\r\nC" becomes
		// "A &amp; B<br/>C", with CRLF folded to LF first so each line break yields exactly one
		// <br/>.
		if (!text.contains("<")) {
			body = TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br/>");
		}
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
				+ "<body style=\"word-wrap:break-word\">" + body + "</body></html>";
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

}
