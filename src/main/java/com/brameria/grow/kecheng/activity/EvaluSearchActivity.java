/*
 * Runs a keyword search over evaluations of one education category and shows the paged results in
 * a pull-to-refresh list. The search button, pull-down refresh and load-more all call getData,
 * which posts the keyword, category, page and page size from a pooled worker thread. The reply
 * comes back to mHandler on the UI thread, which appends the parsed items to data and updates the
 * adapter. needRefresh and mPage are shared between getData and the handler: a refresh restarts at
 * page 1 and clears the list only once a reply arrives.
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
import com.brameria.grow.kecheng.adapter.EvaluListAdapter;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluInfo;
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

public class EvaluSearchActivity extends BaseActivity {
	/**
	 * The message code for a parsed reply. A failed request posts a message with code 0, which the
	 * handler's default branch handles.
	 */
	private static final int HANDLER_GET_KECHENG_DATA = 1;

	private EditText editText;

	private XListView listView;

	private EvaluListAdapter adapter;

	// 是否下拉刷新 加载更多
	private boolean needRefresh;

	/**
	 * The page last requested, counted from 1. getData moves it forward and the handler moves it
	 * back after a failed load-more.
	 */
	private int mPage;

	/**
	 * The page size, sent as "listrow" on every request.
	 */
	private int mCount = 10;

	private List<Evalu> data = new ArrayList<Evalu>();

	// 教育类型
	private String mCategory;

	private EvaluInfo evaluInfo;

	// 是否搜索
	private boolean isSearch;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evalu_search);
		// A missing "type" extra becomes "", so the "t" field is an empty string and not absent.
		mCategory = getIntent().getStringExtra("type");
		if (mCategory == null) {
			mCategory = "";
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.evalu_search_edit);
		adapter = new EvaluListAdapter(EvaluSearchActivity.this, data);
		listView = (XListView) findViewById(R.id.evalu_search_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.evalu_list_item_icon));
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
				Intent intent = new Intent(EvaluSearchActivity.this, EvaluDetailActivity.class);
				// The list position is shifted down by one, so the first row (position 0) is not
				// backed by data and position 1 maps to data.get(0).
				intent.putExtra(Constact.INTENT_EVALU, (Serializable) data.get(position - 1));
				startActivity(intent);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, gained or lost, wipes the hint for good.
				editText.setHint("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted. A deletion therefore sets the
				// flag to false even while text remains in the box.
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
		findViewById(R.id.evalu_search_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				needRefresh = true;
				getData();
			}
		});
		findViewById(R.id.evalu_search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden and focus dropped before finish so the soft input does
				// not stay open over the previous screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(),0); //隐藏键盘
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

	public void getData() {
		// For example, after pages 1 and 2, a load-more requests page 3, while a search or
		// pull-down goes back to page 1. The old rows stay visible until the reply arrives.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		// The keyword is read here on the UI thread, before the worker starts, because the
		// EditText must not be touched from the worker.
		final String keyword = editText.getText().toString();
		final Handler handler = mHandler;
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("t", new StringBuilder(String.valueOf(mCategory)).toString());
					json.put("k", keyword);
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				// This call blocks the worker until the server answers. Everything sent is wrapped
				// as a JSON string under the single form field "info".
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_LIST, map);
				// A null reply sends a message with what 0, which the handler answers by
				// dismissing the dialog, stopping the list indicators and undoing a page advance.
				if (msgBack == null) {
					Message message = handler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", msgBack);
					EvaluInfo info = KechengJson.getEvaluInfo(msgBack);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// onDestroy nulls listView, so a reply that arrives after the screen is gone is
			// dropped here, including the dialog dismissal.
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// The list is cleared even when the reply carries an error code, so a failed
				// refresh leaves an empty list.
				if (needRefresh) {
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof EvaluInfo) {
					EvaluInfo info = (EvaluInfo) obj;
					// Every parsed reply passes its error code to checkOauth before the code is
					// tested here.
					checkOauth(info.getErrorCode());
					evaluInfo = info;
					if (info.getErrorCode() != 0) {
						Toast.makeText(EvaluSearchActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if (info.getContent() != null) {
							if (info.getContent() != null) {
								data.addAll(info.getContent());
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				// Undoes the increment made by a failed load-more, so page 3 failing leaves mPage
				// at 2 and the next load-more asks for 3 again. After a failed refresh needRefresh
				// stays true, so the next request starts again at page 1.
				if (!needRefresh) {
					mPage--;
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.editText = null;

		this.listView = null;

		this.adapter = null;

		this.data = null;

		// 教育类型
		this.mCategory = null;

		this.evaluInfo = null;

		mHandler = null;
	}
}
