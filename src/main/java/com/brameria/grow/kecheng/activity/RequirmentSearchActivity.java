/*
 * Runs a paged search over requirement entries by title and shows the results in a pull-to-refresh
 * list. Tapping search or pulling down sets needRefresh, and pulling up loads one more page.
 * getData() then posts a JSON request on a pool thread and hands the parsed result to mHandler on
 * the main thread. The handler clears data on a refresh and appends the new rows. needRefresh,
 * mPage and data are shared between these steps, and needRefresh is cleared only once a successful
 * response arrives.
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
import com.brameria.grow.kecheng.adapter.RequirmentKcListAdapter;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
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

/**
 * Tapping a result opens RequirmentDetailActivity with that entry, and the back button hides the
 * keyboard before finishing.
 */
public class RequirmentSearchActivity extends BaseActivity {

	private EditText editText;
	private XListView listView;
	private RequirmentKcListAdapter adapter;
	private boolean needRefresh;
	private RequirmentInfo requirmentInfo;
	/**
	 * Page last requested. It is set to 1 on a refresh and raised by one for each load-more.
	 */
	private int mPage;
	private int mCount = 10;
	private List<Requirment> data = new ArrayList<Requirment>();

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_search);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.requirment_search_edit);

		// The adapter holds the same list object as data, so the handler only has to change data
		// and then notify the adapter.
		adapter = new RequirmentKcListAdapter(this, data);
		listView = (XListView) findViewById(R.id.requirment_search_listview);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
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
			public void onItemClick(AdapterView<?> parent, View convertView,
					int location, long id) {
				Intent intent = new Intent(RequirmentSearchActivity.this, RequirmentDetailActivity.class);
				// The list's click position is one ahead of the data index, so position 1 maps to
				// data.get(0).
				intent.putExtra(Constact.INTENT_DETAIL, (Serializable) data.get(location - 1));
				startActivity(intent);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// This runs on both gaining and losing focus, so once focus changes the hint stays
				// empty.
				editText.setHint("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		findViewById(R.id.requirment_search_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						needRefresh = true;
						getData();
					}
				});

		findViewById(R.id.requirment_search_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The keyboard is hidden and focus dropped before finish(), so the soft
						// input does not stay on screen over the previous activity.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								editText.getWindowToken(), 0); // 强制隐藏键盘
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
	public void onClickEvent(View v) {
	}

	private static final int HANDLER_GET_KECHENG_DATA = 1;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// After onDestroy listView is null, so a response arriving late is dropped here.
			if (listView == null)
				return;
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();

				// The old rows are cleared only when the reply actually arrives, so a refresh
				// keeps showing the previous results until then.
				if (needRefresh)
					
				{
					data.clear();
					needRefresh = false;
				}

				Object obj = msg.obj;
				if (obj != null && obj instanceof RequirmentInfo) {
					requirmentInfo = (RequirmentInfo) obj;
					// When a refresh comes back with a nonzero code, the rows were already cleared
					// above, so the list ends up empty and only the toast is shown.
					if (requirmentInfo.getErrorCode() != 0) {
						Toast.makeText(RequirmentSearchActivity.this,
								requirmentInfo.getMsg(), Toast.LENGTH_SHORT)
								.show();
					} else {
						if (requirmentInfo.getData() != null && requirmentInfo.getData() != null)
							data.addAll(requirmentInfo.getData());
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				// The request failed, so the page number is stepped back and the next load-more
				// asks for the same page again. On a failed refresh mPage stays at 1 and
				// needRefresh stays true.
				if (!needRefresh)
					mPage--;
				break;
			}
		}
	};

	public void getData() {
		// If checkLogin() fails, nothing is sent and mPage is left unchanged.
		if (checkLogin()) {
			if (needRefresh) {
				mPage = 1;
			} else {
				mPage++;
			}
			// The text is read on the main thread before the worker starts, so the request uses
			// the title as it was at tap time.
			final String title = editText.getText().toString();
			// The worker keeps its own reference because onDestroy sets mHandler to null while a
			// request may still be running.
			final Handler handler = mHandler;
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						// Page and row count go as strings. For example, a second load-more after
						// a refresh sends p "3" with listrow "10".
						json.put("p", "" + mPage);
						json.put("listrow", "" + mCount);
						json.put("uid", SPHelper.getUId());
						json.put("lng", LocationSPHelper.getLng());
						json.put("lat", LocationSPHelper.getLat());
						json.put("title", title);
					} catch (JSONException e) {
						// If a put fails, the request is still sent with whatever keys were added
						// before the failure.
						e.printStackTrace();
					}
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("info", json.toString());
					// This call blocks until the post returns, which is why it runs on the pool
					// thread and not in the handler.
					String msg = HttpApi.sendDataByHttpClientPost(
							Interface.KC_REQUIRMENT_SEARCH_LIST, paramsMap);
					// With no response, what stays 0, so the handler dismisses the load dialog,
					// ends the loading state and leaves the rows as they are.
					if (msg == null) {
						Message answerMsg = handler.obtainMessage();
						answerMsg.sendToTarget();
					} else {
						MyLog.d("devlog", msg);
						RequirmentInfo info = KechengJson
								.getRequirmentInfo(msg);
						Message answerMsg = handler.obtainMessage();
						answerMsg.what = HANDLER_GET_KECHENG_DATA;
						answerMsg.obj = info;
						answerMsg.sendToTarget();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		editText = null;
		listView = null;
		adapter = null;
		data = null;
		requirmentInfo = null;
		mHandler = null;
	}
}
