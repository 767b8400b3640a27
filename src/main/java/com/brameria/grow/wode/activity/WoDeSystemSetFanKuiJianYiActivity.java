/*
 * Sends the user's feedback text to the server and reports the result. A tap on submit checks the
 * text, reads the stored uid and OAuth tokens, and posts them with the text on a pool thread.
 * mHandler gets the parsed reply on the main thread, dismisses the loading dialog and shows the
 * server's msg. A success reply also closes the screen, and errorCode "2" also calls
 * checkOauth(2).
 */
package com.brameria.grow.wode.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeSystemFanKuiModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 反馈建议
public class WoDeSystemSetFanKuiJianYiActivity extends BaseActivity {
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView submitView;
	private EditText fankuiContent;
	
	/**
	 * The what code for a message carrying a parsed feedback result; the empty-reply message keeps
	 * the default 0 and only dismisses the loading dialog.
	 */
	private static final int FANKUISIGN = 1;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_wode_systemset_fankui);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		submitView = (TextView) findViewById(R.id.wode_system_fankui_submit);
		fankuiContent = (EditText) findViewById(R.id.wode_systemset_fankui_content);

		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("反馈建议");
		titleCenter.setTextSize(20);

		titleLeft.setOnClickListener(this);
		submitView.setOnClickListener(this);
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
		case R.id.wode_system_fankui_submit:
			checkLogin();
			if (isConnected()) {
				// Trimming makes whitespace-only input count as empty, for example "   " becomes
				// "" and is turned away with a toast before any request.
				final String contentVal = fankuiContent.getText().toString().trim();
				if (contentVal.length() == 0) {
					Toast.makeText(this, "请输入反馈内容,再提交!", Toast.LENGTH_SHORT).show();
				} else {
					// The values are read on the main thread and captured as finals for the
					// worker. A missing key gives null, and org.json's put removes a key whose
					// value is null, so an absent token is left out of the JSON rather than sent.
					SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
					final String uidVal = sp.getString("uid", null);
					final String tokenVal = sp.getString("oauth_token", null);
					final String tokenSecretVal = sp.getString("oauth_token_secret", null);

					showLoadDialog();
					ThreadPools.startThread(new ThreadPool() {
						@Override
						public void start() {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject obj = new JSONObject();
							try {
								obj.put("uid", uidVal);
								obj.put("oauth_token", tokenVal);
								obj.put("oauth_token_secret", tokenSecretVal);
								obj.put("advice", contentVal);
								// The server gets one form field, info, holding the JSON object
								// built above.
								map.put("info", obj.toString());
								String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_FANKUI_URL, map);
								MyLog.e("wode", "fankui."+msgBack);
								if (TextUtils.isEmpty(msgBack)) {
									Message msg = mHandler.obtainMessage();
									mHandler.sendMessage(msg);
								} else {
									WoDeSystemFanKuiModel fankuiResult = WoDeJson.getFanKuiResult(msgBack);
									Message msg = mHandler.obtainMessage();
									msg.obj = fankuiResult;
									msg.what = FANKUISIGN;
									mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} else {
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Built on the main thread with the default constructor, so handleMessage may touch views and
	 * finish the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case FANKUISIGN:
				WoDeSystemFanKuiModel fankuiResult = (WoDeSystemFanKuiModel) msg.obj;
				if (fankuiResult != null) {
					// errorCode is trimmed before the compare, so " 0" counts as success. "2"
					// first hands 2 to checkOauth, and every other code only shows the server's
					// msg.
					if (fankuiResult.getErrorCode().trim().equals("0")) {
						finish();
						Toast.makeText(WoDeSystemSetFanKuiJianYiActivity.this, fankuiResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else if(fankuiResult.getErrorCode().trim().equals("2")){
						WoDeSystemSetFanKuiJianYiActivity.this.checkOauth(2);
						Toast.makeText(WoDeSystemSetFanKuiJianYiActivity.this, fankuiResult.getMsg(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WoDeSystemSetFanKuiJianYiActivity.this, fankuiResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
}
