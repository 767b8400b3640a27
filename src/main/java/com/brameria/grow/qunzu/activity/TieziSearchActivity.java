/*
 * Searches posts by title within one group and shows the results page by page in a pull-to-refresh
 * list. The search button and pull-down set needRefresh and call getData. Pull-up calls getData
 * without the flag, so it asks for the next page. getData posts the group id, the edit text's
 * title, the page and the page size from a pool thread. The reply comes back through mHandler,
 * which clears data on a refresh, appends the parsed posts and notifies mAdapter, which was built
 * over the same data list.
 */
package com.brameria.grow.qunzu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.qunzu.adapter.QunZuQuanZiListAdapter;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.QunZuQuanZiResult;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TieziSearchActivity extends BaseActivity {

	/** 课程数据 **/
	private static final int HANDLER_GET_KECHENG_DATA = 1;
	private EditText editText;

	XListView listView;
	QunZuQuanZiListAdapter mAdapter;

	// 分页加载
	private int mPage = 1;
	/**
	 * mPage is the page last asked for and mCount the rows per page, and both are sent as strings
	 * with each request.
	 */
	private int mCount = 10;
	/**
	 * Set before a reload so that the next reply replaces data instead of adding to it; mHandler
	 * sets it back to false once the list is cleared.
	 */
	private boolean needRefresh;

	private String mCategory;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tiezi_search);

		// A missing gid extra becomes an empty string, so the request always carries a gid value.
		mCategory = getIntent().getStringExtra("gid");
		if (null == mCategory) {
			mCategory = "";
		}

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.tiezi_search_edit);

		// data is a field set up at construction, so it is already non-null here, and the adapter
		// shares the same list that mHandler fills.
		mAdapter = new QunZuQuanZiListAdapter(this, data, false);
		listView = (XListView) findViewById(R.id.tiezi_search_listview);
		listView.setAdapter(mAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.qunzu_quanzi_data_list_head));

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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TieziSearchActivity.this,
						QunzuTieziDetailActivity.class);
				// The list position is one ahead of the data index, so a tap reported as position
				// 1 opens data.get(0).
				intent.putExtra("detail", data.get(position - 1));
				startActivity(intent);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// The hint is cleared on any focus change, whether focus is gained or lost.
				editText.setHint("");

			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters inserted by this edit, so a pure deletion sets
				// isSearch to false.
				if (count > 0) {
					isSearch = true;
				} else {
					isSearch = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 搜索
		findViewById(R.id.tiezi_search_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						needRefresh = true;
						getData();
					}
				});
		// 返回
		findViewById(R.id.tiezi_search_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
	}

	/**
	 * Chooses the page from needRefresh, then runs the request off the UI thread. For example, two
	 * load-mores after a search move mPage from 1 to 2 to 3, and a new search sets it back to 1.
	 */
	public void getData() {

		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}

		// The dialog shown here is dismissed first in handleMessage, whatever message arrives.
		showLoadDialog();

		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {

				JSONObject json = new JSONObject();
				try {
					// Every value is sent as a string, and flag is always empty.
					json.put("gid", "" + mCategory);
					json.put("title", editText.getText().toString());
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
					json.put("flag", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HashMap<String, String> map = new HashMap<String, String>();
				// The server receives the whole JSON text as a single form field named info.
				map.put("info", json.toString());

				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.TIEZI_SEARCH, map);

				if (msgBack == null) {
					// empty message closes the loading dialog and stops the list indicators
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				} else {
					MyLog.d("malus", map.toString());
					MyLog.d("malus", msgBack);
					// The parsed result reaches the handler as msg.obj, tagged with
					// HANDLER_GET_KECHENG_DATA.
					QunZuQuanZiResult qunziResult = QunZuJson
							.getQuanZiShouYe(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.obj = qunziResult;
					message.sendToTarget();
				}

			}
		});

	}

	private boolean isSearch;

	QunZuQuanZiResult qunzuInfo;
	List<QunZuQuanZiDataModel> data = new ArrayList<QunZuQuanZiDataModel>();
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();

			switch (msg.what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();

				// Because the list is cleared only when the reply arrives, the old rows stay
				// visible while a refresh is running.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}

				Object obj = msg.obj;
				if (obj != null && obj instanceof QunZuQuanZiResult) {

					qunzuInfo = (QunZuQuanZiResult) obj;
					// When the error code is not "0", the server message is shown and no rows are
					// added, though a refresh has already cleared the list above.
					if (!qunzuInfo.getErrorCode().equals("0")) {
						Toast.makeText(TieziSearchActivity.this,
								qunzuInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if (qunzuInfo.getData() != null) {
							data.addAll(qunzuInfo.getData());
						}
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
			// The empty message sent when the post returns null lands here, since its what field
			// stays 0.
			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				// A failed load-more moves back so the same page is asked for again.
				if (!needRefresh) {
					mPage--;
				}
				break;
			}
		}
	};
}
