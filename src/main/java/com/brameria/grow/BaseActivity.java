/*
 * Every activity built on this class adds itself to App's list in onCreate and removes itself in
 * onDestroy, so App.exitApp can finish all open screens. It owns one loading dialog that is built
 * lazily and reused; onDestroy closes it. The login helpers read SPHelper. When the value they
 * need is empty they start LoginActivity and return false, and the caller is expected to stop.
 * checkOauth instead reacts to a server error code by clearing the stored login. Version, network,
 * screen-width and system-share helpers are added for subclasses.
 */
package com.brameria.grow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.application.App;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.util.SPHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有界面的基类。onCreate依次调用setContentLayout、dealLogicBeforeInitView、initView、
 * dealLogicAfterInitView；点击事件交给onClickEvent
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 服务器表示登录已失效的错误码 */
	public static final int ERROR_OAUTH = 2;

	/**
	 * Subclasses use this ImageLoader singleton directly; App.onCreate initialises it, and that
	 * runs before any activity is created.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Null until the first showLoadDialog. It is kept afterwards, so repeated calls show the same
	 * dialog instead of stacking new ones.
	 */
	private Dialog loadDialog;

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View view);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the subclass steps, so the activity is already tracked while
		// its layout and data are being set up.
		App.addActivity(this);
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the window goes away, because a dialog still showing on a
		// destroyed activity is reported by Android as a leaked window.
		dismissLoadDialog();
		App.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each click on a view that uses this activity as its listener is passed straight to the
		// subclass.
		onClickEvent(v);
	}

	public void showLoadDialog() {
		// The window of a finishing activity may already be gone, so no dialog is shown then.
		if (isFinishing()) {
			return;
		}
		if (loadDialog == null) {
			loadDialog = new Dialog(this, R.style.loginDialogTheme);
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, not dp. The colour is ARGB, where 0xCC (204 of 255) gives
			// black at 80% opacity.
			layout.setPadding(40, 30, 40, 30);
			layout.setBackgroundColor(0xCC000000);
			layout.addView(new ProgressBar(this));
			TextView text = new TextView(this);
			text.setText("加载中...");
			text.setTextColor(Color.WHITE);
			text.setPadding(20, 0, 0, 0);
			layout.addView(text);
			loadDialog.setContentView(layout);
		}
		// Showing only when hidden makes overlapping requests harmless: the second call sees the
		// dialog open and does nothing.
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
	}

	public void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null. A null manager and no active network both count as
		// offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 未登录时打开登录页并返回false */
	public boolean checkLogin() {
		// Only the stored uid is checked here; checkToken checks the token instead. This activity
		// stays open under the login screen.
		if (TextUtils.isEmpty(SPHelper.getUId())) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/** 没有登录凭证时打开登录页并返回false */
	public boolean checkToken() {
		if (TextUtils.isEmpty(SPHelper.getOauthToken())) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/** 服务器说登录已失效时，清掉登录信息并打开登录页 */
	public void checkOauth(int errorCode) {
		if (errorCode != ERROR_OAUTH) {
			return;
		}
		// The four login keys are removed from the "user" preferences. commit writes
		// synchronously, so they are gone before the login screen is started.
		SharedPreferences.Editor edit = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		edit.remove("uid").remove("uname").remove("oauth_token").remove("oauth_token_secret").commit();
		showToast("登录已失效，请重新登录");
		startActivity(new Intent(this, LoginActivity.class));
	}

	/** 错误码是文字时同上 */
	public void checkOauth(String errorCode) {
		// The text is trimmed and compared with "2": " 2 " matches, while "02" and null do not.
		if (errorCode != null && errorCode.trim().equals(String.valueOf(ERROR_OAUTH))) {
			checkOauth(ERROR_OAUTH);
		}
	}

	/** 有登录用户或本机标识（完善资料后才有）时返回true，否则打开登录页 */
	public boolean checkUidAndImei() {
		// Both values must be empty to fail, so either one alone is enough to pass.
		if (TextUtils.isEmpty(SPHelper.getUId()) && TextUtils.isEmpty(SPHelper.getImei())) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/** 版本名，取不到时为"" */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 版本号，取不到时为0 */
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 用系统的分享面板分享标题和链接 */
	public void showShareContent(String title, String url, String text, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the text, or the title when the text is empty, then a space and the url. For
		// example, title "A", text "" and url "u" give "A u".
		intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(text) ? title : text) + " " + url);
		startActivity(Intent.createChooser(intent, "分享到"));
	}
}
