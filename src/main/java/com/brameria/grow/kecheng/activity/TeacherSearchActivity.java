/*
 * Searches teachers by the text in the edit box and shows them in a paged, pull-to-refresh list.
 * The search button and pull-to-refresh set needRefresh before calling getData, which restarts at
 * page 1, while load-more calls it as is and advances one page. getData posts page, page size and
 * keyword from a pool thread, parses the reply and hands it to mHandler. On the main thread,
 * mHandler clears data if a refresh is pending, appends the returned teachers and redraws. Tapping
 * a row opens the teacher detail screen with that Teacher.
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
import com.brameria.grow.kecheng.adapter.TeacherListAdapter;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.bean.TeacherInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSearchActivity extends BaseActivity {

	private static final int HANDLER_GET_KECHENG_DATA = 1;

	private EditText editText;
	private XListView listView;

	/**
	 * Page size, sent as "listrow", so each request asks for 10 rows.
	 */
	private int mCount = 10;
	/**
	 * Page last asked for, counted from 1; getData sets it before each request and the handler
	 * steps it back when no reply came.
	 */
	private int mPage;
	/**
	 * Set by the search button and pull-to-refresh. getData reads it to restart at page 1, and the
	 * handler reads it to clear the list before appending; the handler resets it only when a reply
	 * arrived.
	 */
	private boolean needRefresh;
	private TeacherListAdapter adapter;
	/**
	 * The adapter reads this same list, so the handler changes it in place and then notifies the
	 * adapter.
	 */
	private List<Teacher> data = new ArrayList<Teacher>();
	/**
	 * Last parsed reply, stored whether or not it carried an error code.
	 */
	private TeacherInfo teacherInfo;
	// true:输入框有输入内容;false:输入框无输入内容
	private boolean isSearch;

	/**
	 * Runs on the main thread. The dialog is closed for every message, including the empty one
	 * sent when the request returned null; that one has what 0, stops the list indicators and
	 * steps the page back.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			if (listView == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// Old rows stay on screen until the reply arrives and are cleared only then;
				// resetting the flag makes later load-more replies append.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				if (msg.obj != null) {
					if (msg.obj instanceof TeacherInfo) {
						TeacherInfo info = (TeacherInfo) msg.obj;
						// The error code goes to checkOauth before the reply is stored or any
						// toast is shown.
						checkOauth(info.getErrorCode());
						teacherInfo = info;
						// A non-zero code shows the server message and appends nothing, so a
						// failed refresh leaves an empty list.
						if (info.getErrorCode() != 0) {
							Toast.makeText(TeacherSearchActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						} else {
							if (info.getContent() != null && info.getContent().getTeachers() != null) {
								data.addAll(info.getContent().getTeachers());
							}
						}
					}
				}
				// The list is redrawn after every reply, so a cleared list is shown as it is.
				adapter.notifyDataSetChanged();
				break;

			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				// No reply: the page asked for was not loaded, so it is asked for again next time.
				mPage--;
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_search);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.teacher_search_edit);
		adapter = new TeacherListAdapter(this, data);
		listView = (XListView) findViewById(R.id.teacher_search_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.teacher_list_item_icon));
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TeacherSearchActivity.this, EventTeacherDetailActivity.class);
				// 列表带有头部,位置需减一
				intent.putExtra(Constact.INTENT_TEACHER, (Serializable) data.get(position - 1));
				startActivity(intent);
			}
		});

		findViewById(R.id.teacher_search_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				needRefresh = true;
				getData();
			}
		});

		findViewById(R.id.teacher_search_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//不显示键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				editText.clearFocus();
				editText.setFocusable(false);
				finish();
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus, so the hint is gone after the first focus
				// change.
				editText.setHint("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Set from the last edit only: an edit that inserts characters sets it, and one
				// that only deletes clears it.
				if (count > 0) {
					isSearch = true;
				} else {
					isSearch = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * Example: a search sets mPage to 1, and two load-mores ask for pages 2 and 3. If page 3 gets
	 * no reply, the handler steps back to 2, so the next load-more asks for 3 again.
	 */
	public void getData() {
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		// The handler and the keyword are captured here on the main thread, so the worker reads
		// neither the field nor the EditText.
		final Handler handler = mHandler;
		final String k = editText.getText().toString();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					// All values are sent as strings, and an empty box sends an empty keyword;
					// page 2 of "li" gives {"p":"2","listrow":"10","k":"li"}.
					json.put("p", mPage + "");
					json.put("listrow", mCount + "");
					json.put("k", k);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				// The request body is a single form field "info" that holds the JSON text.
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.TEACHER_LIST, map);
				// No reply sends an empty message, and the handler then closes the loading
				// dialog, stops the list indicators and steps the page back.
				if (msgBack == null) {
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.sendToTarget();
				} else {
					MyLog.d("devlog", "teacher search:json" + map.toString() + ":" + msgBack);
					TeacherInfo obj = KechengJson.getTeacherInfo(msgBack);
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.what = HANDLER_GET_KECHENG_DATA;
					obtainMessage.obj = obj;
					obtainMessage.sendToTarget();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		editText = null;
		listView = null;
		data = null;
		adapter = null;
		teacherInfo = null;
		mHandler = null;
	}
}
