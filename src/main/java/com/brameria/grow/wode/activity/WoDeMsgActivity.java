/*
 * Shows the message list for the uid passed in the launching intent's "uid" extra. initView binds
 * the views and row clicks, then getData opens the loading dialog and posts the uid as JSON on a
 * pool thread. mHandler receives the parsed reply on the main thread, closes the dialog and
 * installs the adapter when the error code is "0". onDestroy clears the list and adapter
 * references, which is why the handler checks the list for null.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.brameria.grow.wode.adapter.WoDeMsgAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeMsgModel;
import com.brameria.grow.wode.model.WoDeMsgResult;

import java.util.HashMap;

import org.json.JSONObject;

public class WoDeMsgActivity extends BaseActivity {
	private TextView titleLeft, titleCenter,titleRight;
	private ListView msgListView;
	/**
	 * Code for a parsed message result. Code 0, sent on an empty reply or an exception, only
	 * closes the dialog.
	 */
	private static final int WODEMSGSIGN = 1;
	private WoDeMsgAdapter wdmAdapter;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case WODEMSGSIGN:
				WoDeMsgResult msgResult = (WoDeMsgResult) msg.obj;
				if (msgResult != null) {
					// Error code "2" also calls checkOauth(2). Every code other than "0" shows the
					// server's message.
					if (msgResult.getErrorCode().trim().equals("0")) {
						wdmAdapter = new WoDeMsgAdapter(WoDeMsgActivity.this, msgResult.getContent());
						// msgListView is null after onDestroy, so a reply arriving later builds
						// the adapter but does not attach it.
						if (msgListView != null) {
							msgListView.setAdapter(wdmAdapter);
						}
					} else if (msgResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeMsgActivity.this, msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeMsgActivity.this, msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_msg);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		msgListView = (ListView) findViewById(R.id.wode_msg_listview);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("消息");
		titleCenter.setTextSize(20);
		titleLeft.setOnClickListener(this);
		checkLogin();

		msgListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				WoDeMsgModel wdmModel = (WoDeMsgModel) parent.getItemAtPosition(position);
				if (wdmModel != null) {
					Intent contentIntent = new Intent(WoDeMsgActivity.this, WoDeMsgContentActivity.class);
					// The tapped row's touserinfo supplies the other party's id and name for the
					// content screen.
					contentIntent.putExtra("id", wdmModel.getTouserinfo().getUid());
					contentIntent.putExtra("name", wdmModel.getTouserinfo().getUname());
					contentIntent.putExtra("listid", wdmModel.getList_id());
					startActivity(contentIntent);
				}
			}
		});

		// 通过意图获取用户id
		String uid = getIntent().getStringExtra("uid");
		// A missing extra gives a null uid. org.json drops null values, so the request carries an
		// info of "{}".
		getData(uid);
	}

	/**
	 * Posts {"uid": uid} as the "info" form field to the message URL. The parsed reply goes to
	 * mHandler as code 1.
	 */
	private void getData(final String uid) {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uid);
						map.put("info", obj.toString());

						String msgBack = null;
						msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_MSG_URL, map);
						MyLog.e("wode", "msg." + msgBack);
						
						Log.e("wode", "msg="+map.toString());
						if (TextUtils.isEmpty(msgBack)) {
							// obtainMessage() leaves what at 0, so this only closes the dialog.
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeMsgResult msgResult = WoDeJson.getMsgResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODEMSGSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, parse errors included, still posts code 0 so the loading
						// dialog does not stay open.
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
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
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The next successful reply replaces the adapter anyway; clearing the list is what stops
		// later handler messages from updating it.
		msgListView = null;
		wdmAdapter = null;
	}
}
