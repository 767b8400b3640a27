/*
 * Lists system notifications and opens a detail screen for the one tapped. initView reads the uid
 * from the "user" preferences, calls checkLogin, then calls getData. getData posts uid, page "1"
 * and listrow "20" as the JSON "info" field on a worker thread. mHandler receives the parsed
 * WoDeSysMsgResult on the UI thread and builds a fresh adapter from its content list. Tapping an
 * item passes its model to WoDeSystemMsgDetailActivity as the "model" extra.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.adapter.WoDeSysMsgAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeSysMsgModel;
import com.brameria.grow.wode.model.WoDeSysMsgResult;

import java.util.HashMap;

import org.json.JSONObject;

public class WoDeSystemMsgActivity extends BaseActivity {
	/**
	 * Message.what value for a parsed result. Messages with what 0 only dismiss the loading
	 * dialog.
	 */
	private static final int WODESYSMSGSIGN = 1;
	private TextView titleLeft;
	private TextView titleCenter;
	private ListView listView;
	private WoDeSysMsgAdapter wdmAdapter;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_system_msg);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		listView = (ListView) findViewById(R.id.wode_system_msg_listview);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("消息通知");
		titleCenter.setTextSize(20);
		titleLeft.setOnClickListener(this);
		String uidVal = getSharedPreferences("user", MODE_PRIVATE).getString(
				"uid", null);
		checkLogin();
		// uidVal is passed as read. If it is null, JSONObject.put with a null value removes the
		// key, so the request is sent without a uid.
		getData(uidVal);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The model is taken from the adapter rather than from a list kept in this class.
				// A null item opens nothing.
				WoDeSysMsgModel wdsModel = (WoDeSysMsgModel) parent
						.getItemAtPosition(position);
				if (wdsModel != null) {
					Intent mssIntent = new Intent(WoDeSystemMsgActivity.this,
							WoDeSystemMsgDetailActivity.class);
					mssIntent.putExtra("model", wdsModel);
					startActivity(mssIntent);

				}

			}
		});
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
			dismissLoadDialog();
			switch (msg.what) {
			case WODESYSMSGSIGN:
				WoDeSysMsgResult msgResult = (WoDeSysMsgResult) msg.obj;
				if (msgResult != null) {
					// After trimming, "0" shows the content, "2" passes 2 to checkOauth and shows
					// the message, and any other code only shows the message.
					if (msgResult.getErrorCode().trim().equals("0")) {
						wdmAdapter = new WoDeSysMsgAdapter(
								WoDeSystemMsgActivity.this,
								msgResult.getContent());
						// listView is nulled in onDestroy, so a late response builds the adapter
						// but attaches it nowhere.
						if (listView != null) {
							listView.setAdapter(wdmAdapter);
						}
					} else if (msgResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeSystemMsgActivity.this,
								msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeSystemMsgActivity.this,
								msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	private void getData(final String uid) {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					Message msg;
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uid);
						// Only the first page, at 20 rows per page, is ever requested here.
						obj.put("p", "1");
						obj.put("listrow", "20");
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_SYS_MSG_URL, map);
						MyLog.e("wode", "msg." + msgBack);
						// A null or empty body sends a what-0 message, which only dismisses the
						// loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeSysMsgResult msgResult = WoDeJson
									.getSysMsgResult(msgBack);
							msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODESYSMSGSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, whether from the network or from parsing, still sends
						// what 0, so the loading dialog is dismissed.
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView = null;
		wdmAdapter = null;
	}
}
