/*
 * Lets the user pick a news category. A worker thread posts to the category endpoint, and mHandler
 * replaces the list contents with the reply, then marks the row whose id matches the stored type
 * id. Tapping a row returns that row's id and title with result code CATEGORY_RESULT and finishes.
 * onDestroy nulls data and mHandler; the worker checks mHandler and the handler checks data before
 * using them.
 */
package com.brameria.grow.kandian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.NewsTypeAdapter;
import com.brameria.grow.kandian.bean.NewsCategory;
import com.brameria.grow.kandian.bean.NewsCategoryInfo;
import com.brameria.grow.kandian.internet.Constact;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.TypeSPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsTypeActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 1;

	private Topbar topbar;
	private NewsTypeAdapter mAdapter;

	private List<NewsCategory> data = new ArrayList<NewsCategory>();
	private ListView listView;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_type);

		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Starts with index 0 selected, over the same list object that the handler later fills in
		// place.
		mAdapter = new NewsTypeAdapter(this, data, 0);
		listView = (ListView) findViewById(R.id.news_type_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> ListView, View view,
					int position, long id) {
				String str = data.get(position).getNews_category_id();
				Intent intent = new Intent();
				intent.putExtra("category_data", str);
				intent.putExtra("title", data.get(position).getTitle());
				setResult(Constact.CATEGORY_RESULT, intent);
				finish();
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
		// Finds no match while data is still empty; it is called again after the reply arrives.
		setDefaultList();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	private void getData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> params = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.NEWS_CATEGORY, params);
				// On an empty response a message with no data is posted.
				NewsCategoryInfo orderlist = null;
				if (!TextUtils.isEmpty(msgBack)) {
					MyLog.d("malus", "STORAGE_CATEGORY " + msgBack);
					orderlist = KechengJson
							.getNewsCategoryInfo(msgBack);
				}
				// Reads mHandler once into a local, because onDestroy sets the field to null. The
				// null check and the send then use the same reference.
				Handler handler = mHandler;
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = HANDLER_GET_DATA;
					msg.obj = orderlist;
					msg.sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null data means onDestroy has run, so the reply is ignored and the dialog is left
			// alone.
			if (data == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null && msg.obj instanceof NewsCategoryInfo) {
					NewsCategoryInfo orderlist = (NewsCategoryInfo) msg.obj;

					checkOauth(orderlist.getErrorCode());

					if (orderlist.getErrorCode() != 0) {
						Toast.makeText(NewsTypeActivity.this,
								orderlist.getMsg(), Toast.LENGTH_SHORT).show();
						return;
					}

					// A reply with null content keeps the previous rows but still reapplies the
					// selection.
					if (orderlist.getContent() != null) {
						data.clear();
						data.addAll(orderlist.getContent());
					}

					setDefaultList();
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * Builds a fresh adapter with index i selected for each row whose id equals the stored type
	 * id. For example, if the stored id sits at index 3, the list shows row 3 as selected; if
	 * several rows match, the last one wins. Every row id must be non-null for equals to be called
	 * on it.
	 */
	private void setDefaultList() {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getNews_category_id()
					.equals(TypeSPHelper.getNewsTypeId())) {
				mAdapter = new NewsTypeAdapter(NewsTypeActivity.this, data, i);
				listView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		mAdapter = null;
		data = null;
		mHandler = null;
	}
}
