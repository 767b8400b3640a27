/*
 * Loads the about-us text from the server and shows it in a single TextView. initView calls
 * getData, which posts only an "info" form field on a ThreadPools worker thread. No user id is
 * sent, so this screen has no login check. The parsed WoDeSystemAboutModel reaches mHandler on the
 * UI thread, which shows its content or a toast with the server message.
 */
package com.brameria.grow.wode.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeSystemAboutModel;

import java.util.HashMap;

import org.json.JSONObject;

public class WoDeSystemSetAboutActivity extends BaseActivity {
	/**
	 * Message.what value for a parsed about result. Messages with what 0 only dismiss the loading
	 * dialog.
	 */
	private static final int SYSTEMABOUTSIGN = 1;
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView aboutContent;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_systemset_about);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		aboutContent = (TextView) findViewById(R.id.wode_system_about_content);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("关于我们");
		titleCenter.setTextSize(20);
		titleLeft.setOnClickListener(this);
		getData();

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
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including the what-0 messages sent for an
			// empty body or an exception.
			dismissLoadDialog();
			switch (msg.what) {
			case SYSTEMABOUTSIGN:
				WoDeSystemAboutModel aboutResult = (WoDeSystemAboutModel) msg.obj;
				if (aboutResult != null) {
					// Only "0" counts as success. Code "2" has no separate checkOauth branch here
					// and just shows the message like any other failure.
					if (aboutResult.getErrorCode().trim().equals("0")) {
						aboutContent.setText(aboutResult.getContent());
					} else {
						Toast.makeText(WoDeSystemSetAboutActivity.this,
								aboutResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	private void getData() {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					Message msg;
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						map.put("info", "");
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_ABOUTUS_URL, map);
						// A null or empty body sends a what-0 message, so the dialog closes and
						// the text stays unchanged.
						if (TextUtils.isEmpty(msgBack)) {
							msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeSystemAboutModel aboutResult = WoDeJson
									.getAboutUsResult(msgBack);
							msg = mHandler.obtainMessage();
							msg.obj = aboutResult;
							msg.what = SYSTEMABOUTSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception still sends what 0, so the loading dialog does not stay
						// open.
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
