/*
 * Shows a paged list of the comments the current user has received, with pull-to-refresh and
 * load-more. getData works out the page to request from mPage and needRefresh. It posts uid, page
 * size and page number on a pool thread, then sends the parsed ReceiveInfo to mHandler with the
 * requested page in arg1. On the main thread the handler clears the list if a refresh was asked
 * for, appends successful results, records the page and notifies the adapter. Tapping a row that
 * carries a status opens JiluFeedActivity for that feed.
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
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.WoDeJiLuPingLunListAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.ReceiveContent;
import com.brameria.grow.wode.model.ReceiveInfo;
import com.brameria.grow.wode.model.WoDeJiLuPersonContentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 记录评论页
 */
public class WoDeJILuPingLunActivity extends BaseActivity {

	XListView listView;
	WoDeJiLuPingLunListAdapter adapter;
	Topbar topbar;

	/**
	 * Shared with the adapter and changed only inside mHandler, so every change happens on the
	 * main thread before notifyDataSetChanged.
	 */
	List<ReceiveContent> data = new ArrayList<ReceiveContent>();
	/**
	 * Last page loaded successfully; it starts at 0, so the first request asks for page 1.
	 */
	private int mPage;
	private int mCount = 10;
	private static final int HANDLER_DATA = 1;
	/**
	 * Set by onRefresh and consumed when the reply arrives, so the old rows stay visible until
	 * then.
	 */
	private boolean needRefresh;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// The clear happens whether or not the reply succeeded; after a failed refresh the
				// list is empty, mPage is 0 and the next load-more asks for page 1.
				if (needRefresh) {
					data.clear();
					mPage = 0;
					needRefresh = false; 
				}
				ReceiveInfo receiveInfo = (ReceiveInfo) msg.obj;
				if (receiveInfo != null) {
					checkOauth(receiveInfo.getErrorCode());
					if (receiveInfo.getErrorCode() == 0) {
						// mPage is taken from the requested page rather than incremented. After
						// page 3, a refresh (page 1) sets it back to 1.
						mPage = msg.arg1;
						data.addAll(receiveInfo.getContent());
					} else {
						Toast.makeText(WoDeJILuPingLunActivity.this,
								receiveInfo.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}

				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_jilu_pinglun);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		listView = (XListView) findViewById(R.id.wode_jilu_pinglun_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(WoDeJILuPingLunActivity.this,JiluFeedActivity.class);
				WoDeJiLuPersonContentModel model = new WoDeJiLuPersonContentModel();
				// The data index is the clicked position minus one, because the code treats the
				// first list row as coming before the data.
				ReceiveContent content = data.get(position - 1);
				if(content.getStatus()!=null){
					// Only the feed id and a publish time of "0" are passed on; rows whose status
					// is null do nothing when tapped.
					model.setPublish_time("0");
					model.setFeed_id(content.getStatus().getFeed_id());
					intent.putExtra("model", model);
					startActivity(intent);
				}

			}
		});
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new WoDeJiLuPingLunListAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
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
		// First load: needRefresh is false and mPage is 0, so page 1 is requested.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * @description 获取记录互动评论数据
	 */
	private void getData() {
		checkLogin();
		final int page;
		// Example: with mPage 2, load-more asks for page 3, while a refresh always asks for page
		// 1.
		if (needRefresh) {
			page = 1;
		} else {
			page = mPage + 1;
		}

		// When offline no request is made, and needRefresh stays set until a later reply is
		// handled.
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {

					// This local map shadows the data field and holds only the form parameters.
					HashMap<String, String> data = new HashMap<String, String>();
					JSONObject json = new JSONObject();
					try {
						json.put("uid", SPHelper.getUId());
						json.put("listrow", "" + mCount);
						json.put("p", "" + page);
						data.put("info", json.toString());
						String msgBack = HttpApi
								.sendDataByHttpClientPost(
										Constant.WODE_JILU_RECEIVE_COMMENT, data);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_DATA;
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("wode", "接受的评论." + data.toString());
							ReceiveInfo info = WoDeJson
									.getReceiveInfo(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = info;
							// The requested page rides in arg1 so the handler can record it only
							// when the reply succeeds.
							msg.arg1 = page;
							msg.what = HANDLER_DATA;
							mHandler.sendMessage(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
