/*
 * Shows the members of one group, using the group id read from the launching intent in
 * setContentLayout. initView wires the title bar and then calls getData. If the device is online,
 * getData posts a JSON "info" form field holding gid, "listrow" and one more field to the member
 * endpoint on a pool thread, parses the reply and passes it to mHandler. On the main thread, the
 * handler dismisses the loading dialog. It then either fills the ListView with a
 * QunZuChengYuanListAdapter built from the content, or shows the server's message. gid must be set
 * before initView runs, because the request reads it.
 */
package com.brameria.grow.qunzu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.qunzu.adapter.QunZuChengYuanListAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuChengYuanResult;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QunZuChengYuanActivity extends BaseActivity {
	private static final int QUNZUCHENGYUANSIGN = 1;
	private TextView titleLeft, titleCenter, titleRight;
	private String gid;
	private List<String> listVal;
	private ListView listView;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_chengyuan);
		gid = getIntent().getStringExtra("");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_right);
		listView = (ListView) findViewById(R.id.qunzu_chengyuan_listview);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("");
		titleCenter.setTextSize(20);
		titleRight.setText("");
		titleLeft.setOnClickListener(this);

		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.title_left:
			finish();
			break;
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates it; this field is set
	 * while the activity is constructed on the main thread, so handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including the bare one sent when the
			// reply is empty.
			dismissLoadDialog();
			switch (msg.what) {
			case QUNZUCHENGYUANSIGN:
				QunZuChengYuanResult qunziResult = (QunZuChengYuanResult) msg.obj;
				if (qunziResult != null) {
					String code = qunziResult.getErrorCode().trim();
					// Error code "0" installs the adapter; any other code only shows the server's
					// message and leaves the list unchanged.
					if (code.equals("0")) {
						QunZuChengYuanListAdapter qzcylAdapter = new QunZuChengYuanListAdapter(
								QunZuChengYuanActivity.this,
								qunziResult.getContent(), gid);
						listView.setAdapter(qzcylAdapter);

					} else {

						Toast.makeText(QunZuChengYuanActivity.this,
								qunziResult.getMsg(), Toast.LENGTH_SHORT)
								.show();

					}
				}

			}

		};
	};

	private void getData() {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("gid", gid);
						obj.put("", "1");
						obj.put("listrow", "5");
						map.put("info", obj.toString());

						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.QUNZU_MEMBER_URL, map);
						Log.e("error", "chengyuan." + msgBack);
						if (TextUtils.isEmpty(msgBack)) {
							// An empty reply sends a message with what 0, which matches no case,
							// so it only dismisses the dialog.
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);

						} else {
							QunZuChengYuanResult qunziResult;
							qunziResult = QunZuJson.getQunZuChengYuan(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUNZUCHENGYUANSIGN;
							mHandler.sendMessage(msg);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Offline, no request is made and only a toast is shown.
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
