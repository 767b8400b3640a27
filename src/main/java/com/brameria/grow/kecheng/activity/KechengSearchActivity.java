/*
 * Searches courses by the title typed into the edit box and shows the results in a paged
 * pull-to-refresh list, opening a detail screen for a tapped row. The search button and pull-down
 * set needRefresh and call getData, which resets to page 1, while pull-up load-more calls it
 * without the flag to step to the next page. getData builds a JSON request on a ThreadPools
 * worker, posts it, and hands the parsed KechengListInfo, or an empty message when there is no
 * reply, to mHandler on the main thread. The handler stops the list indicators, clears the list
 * when needRefresh is set, then appends the page and updates the adapter.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.KechengListAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.KechengListInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KechengSearchActivity extends BaseActivity {

	private EditText editText;
	private XListView listView;
	private KechengListAdapter adapter;
	/**
	 * Backing list shared with the adapter; rows are appended in place, so notifyDataSetChanged is
	 * enough, and a refresh empties it only when a reply arrives.
	 */
	private List<Kecheng> data = new ArrayList<Kecheng>();

	/**
	 * Set by pull-down and the search button; tells getData to ask for page 1 and tells the
	 * handler to empty data before appending. It is reset only after a reply has been handled.
	 */
	private boolean needRefresh;
	
	/** 当前数据页数 */
	private int mPage;
	
	/**
	 * True when the latest text edit inserted characters and false when it only removed them, as
	 * set by the TextWatcher below.
	 */
	private boolean isSearch;
	
	/** 每页多少行数据 */
	private int mCount = 10;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_search);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.kecheng_search_edit);
		adapter = new KechengListAdapter(this, data);
		listView = (XListView) findViewById(R.id.kecheng_search_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.kecheng_find_list_item_icon));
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

				Intent intent = new Intent(KechengSearchActivity.this, KechengDetailActivity.class);
				// The row position is shifted down by one before indexing data, so row 1 opens
				// data[0].
				intent.putExtra(Constact.INTENT_KECHENG, (Serializable)data.get(position - 1));
				startActivity(intent);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the hint on any focus change, whether focus is gained or lost, and the
				// hint is not restored.
				editText.setHint("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters this edit inserted, so typing one letter gives
				// 1 and a delete gives 0, however much text remains.
				if(count>0){
					isSearch=true;
				}else{
					isSearch=false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.kecheng_search_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new search resets to page 1, so the reply replaces the previous results
				// instead of being appended.
				needRefresh=true;
				getData();
			}
		});
		findViewById(R.id.kecheng_search_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard and drops focus from the edit box before leaving.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				editText.clearFocus();
				editText.setFocusable(false);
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
	
	private KechengListInfo kechengListInfo;

	/**
	 * The what value for a parsed reply; 0, the default what from obtainMessage, marks no reply.
	 */
	private static final int HANDLER_GET_KECHENG_DATA = 1;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// onDestroy nulls listView, so a reply that arrives after the activity is gone is
			// dropped here before any view is touched.
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case 0:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (!needRefresh) {
					// A failed load-more undoes the increment from getData: after asking for page
					// 3 and failing, mPage returns to 2 and the next pull-up asks for 3 again.
					mPage--;
				}
				break;
			case HANDLER_GET_KECHENG_DATA:

				listView.stopLoadMore();
				listView.stopRefresh();

				if (needRefresh) {
					// Clearing happens on reply rather than on request, so the old rows stay
					// visible while the new page loads.
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh = false;
				}

				Object obj = msg.obj;
				if (obj != null && obj instanceof KechengListInfo) {
					KechengListInfo info = (KechengListInfo) obj;
					// The error code is passed to checkOauth before it is tested here.
					checkOauth(info.getErrorCode());
					kechengListInfo = info;
					if (info.getErrorCode() == 0) {

						if (info.getContent() != null && info.getContent().getData() != null) {
							data.addAll(info.getContent().getData());
						}

						// Tests the whole list, so the toast shows only when nothing has been
						// loaded at all, not when a later page comes back empty.
						if (data.size() <= 0) {
							showToast("您所搜索的关键词没有相匹配内容，请尝试其他关键词！");
						}
						
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(KechengSearchActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();;
					}
				}

				break;
			}
		}
	};

	/**
	 * 获取服务器数据
	 */
	public void getData() {

		// Refresh and search start again at page 1; load-more moves to the next page, and the
		// handler steps back if there is no reply.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		// The handler is copied into a final local, so the worker still sends to it after
		// onDestroy nulls mHandler; handleMessage then returns early.
		final Handler handler = mHandler;
		final String title = editText.getText().toString();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					// Every field is sent as a string; the title is read from the EditText on the
					// calling thread.
					json.put("p", mPage + "");
					json.put("listrow", mCount + "");
					json.put("localcity", SPHelper.getCity());
					json.put("title", title);
					json.put("lng", new LocationSPHelper().getLng());
					json.put("lat", new LocationSPHelper().getLat());
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
				HashMap<String, String> map = new HashMap<String, String>();
				// The whole request travels as a single form field named info that holds the JSON
				// text.
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.KECHENG_SEARCH, map);

				// With no reply, what stays 0, so handleMessage dismisses the load dialog, stops the
				// indicators and steps a load-more's page back; needRefresh keeps its value.
				if (msgBack == null) {
					Message message = handler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", map.toString());
					MyLog.d("malus", msgBack);
					// Parsing happens on the worker, and only the resulting object is passed to
					// the main thread.
					KechengListInfo info = KechengJson
							.getKechengListInfo(msgBack);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}

		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling listView makes any later handler message a no-op.
		editText = null;
		listView = null;
		adapter = null;
		data = null;
		kechengListInfo = null;
		mHandler = null;
	}
}
