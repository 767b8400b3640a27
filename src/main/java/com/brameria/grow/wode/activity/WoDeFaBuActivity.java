/*
 * Shows the signed-in user's own posts in a list that supports pull-to-refresh and load-more,
 * fetched page by page from a server endpoint. getData builds a JSON request from the stored uid,
 * the page number and the page size, then posts it on a pool thread. mHandler receives the parsed
 * result on the main thread. It replaces or appends rows depending on needRefresh, records the
 * page that succeeded and rebuilds the adapter. Tapping a row opens that post's detail screen.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.WoDeFabuListAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeFabuModel;
import com.brameria.grow.wode.model.WoDeFabuResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 我的  --> 我的发布
public class WoDeFaBuActivity extends BaseActivity {

	private Topbar topbar;
	private XListView listView;
	private List<String> listVal;
	private static final int FABUSIGN = 1;
	/**
	 * Last page loaded successfully; it starts at 0, so the first load asks for page 1.
	 */
	private int mPage;
	/**
	 * Set by pull-to-refresh and cleared in the handler once the reply arrives, whether it
	 * succeeded or not.
	 */
	private boolean needRefresh;
	private List<WoDeFabuModel> data = new ArrayList<WoDeFabuModel>();
	/**
	 * Page size, sent to the server as listrow.
	 */
	private int mCount = 10;

	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_fabu);
	}

	public void dealLogicBeforeInitView() {
	}

	public void initView() {
		listView = (XListView) findViewById(R.id.wode_fabu_listview);

		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			public void onSearchButtonClick() {

			}

			public void onRightButtonClick() {
			}

			public void onLeftButtonClick() {
				finish();
			}
		});

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one for the list header
				WoDeFabuModel model = data.get(position - 1);
				// Only the group id and post id are copied into the model handed to the detail
				// screen.
				QunZuQuanZiDataModel tiezi = new QunZuQuanZiDataModel();
				tiezi.setGid(model.getGid());
				tiezi.setId(model.getId());
				Intent intent = new Intent(WoDeFaBuActivity.this,
						QunzuTieziDetailActivity.class);
				intent.putExtra("detail", tiezi);
				startActivity(intent);

			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			public void onLoadMore() {
				getData();
			}
		});

		String uid = getIntent().getStringExtra("uid");
		
		//  开始访问网络
		getData();

	}

	public void dealLogicAfterInitView() {
	}

	private void getData() {
		checkLogin();

		// A refresh always asks for page 1; otherwise, with mPage at 2, this asks for page 3.
		final int page = needRefresh ? 1 : mPage + 1;
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();

					try {
						obj.put("uid", SPHelper.getUId());
						// Page number and row count are sent as strings, not JSON numbers.
						obj.put("p", "" + page);
						obj.put("listrow", "" + mCount);

						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_FABU_URL, map);
						MyLog.e("wode", "fabu." + msgBack);
						if (TextUtils.isEmpty(msgBack)) {
							// An empty reply carries what 0, which the handler's default case
							// treats as a failed load.
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeFabuResult wodeResult = WoDeJson
									.getFaBuResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = FABUSIGN;
							// The requested page rides in arg1, so mPage advances only when the
							// server reports success.
							msg.arg1 = page;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			// When offline no request is made and only this toast is shown.
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Created on the activity's thread, so handleMessage can touch the list and adapter safely.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			WoDeFabuResult wodeResult;
			dismissLoadDialog();
			switch (msg.what) {
			case FABUSIGN:
				// Old rows are cleared only when the reply arrives, so they stay visible while a
				// refresh is in flight.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				wodeResult = (WoDeFabuResult) msg.obj;
				if (wodeResult != null && wodeResult.getErrorCode() != null) {
					// Error code "0" means success; "2" goes to checkOauth(2); any other code only
					// shows the server message.
					if ((wodeResult.getErrorCode().trim()).equals("0")) {
						data.addAll(wodeResult.getContent());
						mPage = msg.arg1;
						// A new adapter is built over the whole accumulated list on every
						// successful page.
						WoDeFabuListAdapter wdfbAdapter = new WoDeFabuListAdapter(
								WoDeFaBuActivity.this, data);
						listView.setAdapter(wdfbAdapter);
					} else if (wodeResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeFaBuActivity.this,
								wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeFaBuActivity.this,
								wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				// Clearing the flag here means that after a failed refresh, the next load-more
				// continues from mPage instead of restarting at page 1.
				needRefresh = false;
				listView.stopLoadMore();
				listView.stopRefresh();
				break;

			}
		};
	};

	/**
	 * Handles title-bar clicks: the left button closes the screen and the right one opens
	 * WoDeFaBuFaTieActivity.
	 */
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent fatieIntent = new Intent(this, WoDeFaBuFaTieActivity.class);
			startActivity(fatieIntent);
			break;
		}
	}
}
