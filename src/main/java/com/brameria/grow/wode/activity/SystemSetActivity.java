/*
 * Runs the settings screen: it shows the image loader's disk cache size with a confirm dialog that
 * clears it, a push notification switch, links to the update, message, about and feedback screens,
 * and a log-out action. The switch is one view split by where it is pressed: the left half stops
 * JPush and records that in SettingSphelper, the right half resumes it, and initView reads the
 * same setting to draw the starting state. Logging out blanks the stored uid and name but keeps
 * the imei, then sends a broadcast with type "out" and closes the screen.
 */
package com.brameria.grow.wode.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.sharepre.SettingSphelper;
import com.brameria.grow.util.FileSizeUtil;
import com.brameria.grow.util.SPHelper;

/*
 * 我的页面
 * 系统设置
 * */

public class SystemSetActivity extends BaseActivity {
	private RelativeLayout qinghuncunLayout, checkupdateLayout, msgLayout,
			aboutLayout, fankuiLayout;
	private LinearLayout loginOut;
	private TextView titleLeft, titleCenter;
	private TextView systemNotice;
	TextView mCache;
	private TextView outView;
	/**
	 * Last side of the switch pressed, 0 for left (off) and 1 for right (on); it is only written,
	 * never read here.
	 */
	int sign = 0;
	/**
	 * point and leftRect are reused on every touch to hit-test the notice switch.
	 */
	private Point point = new Point();
	private Rect leftRect = new Rect();

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_system_set);

	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("系统设置");
		mCache = (TextView) findViewById(R.id.wode_setting_clear_cache);
		// refreshCacheSize writes into mCache, so it has to run after mCache is looked up.
		refreshCacheSize();
		titleCenter.setTextSize(20);

		systemNotice = (TextView) findViewById(R.id.wode_system_set_notice);
		outView = (TextView) findViewById(R.id.wode_system_out_view);
		if (SettingSphelper.getStopJPush()) {
			systemNotice.setBackgroundResource(R.drawable.radio_off);
		} else {
			systemNotice.setBackgroundResource(R.drawable.radio_on);
		}
		setClickPictureListener(systemNotice);
		qinghuncunLayout = (RelativeLayout) findViewById(R.id.wode_system_qinghuan_layout);
		checkupdateLayout = (RelativeLayout) findViewById(R.id.wode_system_checkupdate_layout);
		msgLayout = (RelativeLayout) findViewById(R.id.wode_system_msg_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.wode_system_about_layout);
		fankuiLayout = (RelativeLayout) findViewById(R.id.wode_system_fankui_layout);
		loginOut = (LinearLayout) findViewById(R.id.wode_system_login_out);
		titleLeft.setOnClickListener(this);
		qinghuncunLayout.setOnClickListener(this);
		checkupdateLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		fankuiLayout.setOnClickListener(this);
		loginOut.setOnClickListener(this);
		outView.setOnClickListener(this);
	}

	private void refreshCacheSize() {
		// The size covers the image loader's disk cache directory as formatted by FileSizeUtil; it
		// is recalculated after a clear so the label follows.
		String formatSize = FileSizeUtil.getAutoFileOrFilesSize(imageLoader
				.getDiskCache().getDirectory().getAbsolutePath());
		mCache.setText(formatSize);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.wode_system_qinghuan_layout:
			showDialog();
			break;
		case R.id.wode_system_checkupdate_layout:
			Intent checkIntent = new Intent(this,
					WoDeSystemSetCheckUpdateActivity.class);
			startActivity(checkIntent);
			break;
		case R.id.wode_system_msg_layout:
			Intent msgIntent = new Intent(this, WoDeSystemMsgActivity.class);
			startActivity(msgIntent);
			break;
		case R.id.wode_system_about_layout:
			Intent aboutIntent = new Intent(this,
					WoDeSystemSetAboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.wode_system_fankui_layout:
			Intent fankuiIntent = new Intent(this,
					WoDeSystemSetFanKuiJianYiActivity.class);
			startActivity(fankuiIntent);
			break;
		case R.id.wode_system_out_view:
			Log.e("login", "set..imid=" + SPHelper.getImei());
			// The imei is read and written back unchanged, so the commit blanks uid and name but
			// leaves the device id in the "user" preferences.
			SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			String imid = sp.getString("imei", "");
			Log.e("login", "set..imid=" + imid);

			SharedPreferences.Editor edit = sp.edit();
			edit.putString("uid", "");
			edit.putString("uname", "");
			edit.putString("imei", imid);
			edit.commit();
			Intent intentOut = new Intent();
			// The logout is announced by a broadcast with this action and type "out" before the
			// screen finishes.
			intentOut.setAction("android.intent.action.main");
			intentOut.putExtra("type", "out");
			sendBroadcast(intentOut);
			finish();
			break;
		}
	}

	private void showDialog() {

		View viewDialog = LayoutInflater.from(this).inflate(
				R.layout.delete_dialog, null);
		// Not cancelable, so back and outside touches do nothing and only the two buttons close
		// the dialog.
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog
				.findViewById(R.id.login_right_sure);
		TextView dialogCancel = (TextView) viewDialog
				.findViewById(R.id.login_cancel_but);
		dialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogRightsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cache is cleared on the click thread, then the label is recalculated from
				// the emptied directory.
				imageLoader.clearDiskCache();
				refreshCacheSize();
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	private void setClickPictureListener(TextView iv) {
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int type = event.getAction();
				point.x = (int) event.getX();
				point.y = (int) event.getY();
				switch (type) {
				case MotionEvent.ACTION_DOWN:
					// Example: on a view 200 px wide the left rect spans x 0 to 99, so a press at
					// x 80 turns push off and a press at x 150 turns it on.
					leftRect = new Rect(0, 0, v.getWidth() / 2, v.getHeight());
					if (leftRect.contains(point.x, point.y)) {
						// left
						sign = 0;
						systemNotice.setBackgroundResource(R.drawable.radio_off);
						JPushInterface.stopPush(SystemSetActivity.this);
						SettingSphelper.setStopJPush(true);
					} else {
						// right
						sign = 1;
						systemNotice.setBackgroundResource(R.drawable.radio_on);
						JPushInterface.resumePush(SystemSetActivity.this);
						SettingSphelper.setStopJPush(false);
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// sees it; only ACTION_DOWN changes the setting.
				return false;
			}
		});
	}
}
