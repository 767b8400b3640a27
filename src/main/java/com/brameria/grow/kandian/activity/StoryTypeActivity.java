/*
 * Loads the list of article categories and returns the id of the one tapped to the calling screen.
 * getData posts an empty request on a worker thread and passes the parsed CategoryInfo to
 * mHandler. mHandler appends one title/id row per category to data and refreshes the
 * SimpleAdapter. A tap returns the row's id as the "category_data" extra with result code
 * Constact.CATEGORY_RESULT and closes the screen.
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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.bean.CategoryInfo;
import com.brameria.grow.kandian.internet.Constact;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章分类
 */
public class StoryTypeActivity extends BaseActivity {

	private Topbar topbar;

	/**
	 * Rows for the adapter: "title" is shown in line_list_title, and "id" is the category id
	 * returned when a row is tapped.
	 */
	private List<HashMap<String, String>> data;
	private SimpleAdapter adapter;

	/** 获取列表数据 */
	private static final int HANDLER_GET_DATA = 1;

	private ListView listView;

	@Override
	public void setContentLayout() {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_story_type);

		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		data = new ArrayList<HashMap<String, String>>();
		adapter = new SimpleAdapter(this, data, R.layout.only_line_list_item, new String[] { "title" }, new int[] { R.id.line_list_title });
		listView = (ListView) findViewById(R.id.story_type_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are added to data in the order the adapter shows them, so position indexes
				// data directly.
				String data2 = data.get(position).get("id");
				Intent intent = new Intent();
				intent.putExtra("category_data", data2);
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
				HashMap<String, String> map = new HashMap<String, String>();
				// The request carries no parameters. An empty reply still sends a message with
				// what 0, which mHandler's default case handles by only dismissing the loading
				// dialog.
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_CATEGORY, map);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "STORAGE_CATEGORY " + msgBack);
					CategoryInfo categoryInfo = KechengJson.getCategoryInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.obj = categoryInfo;
					message.sendToTarget();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				// data and adapter are null after onDestroy, so a late reply changes nothing. Rows
				// are appended after any already listed, and a null content list still refreshes
				// the adapter without adding rows.
				if (msg.obj != null && msg.obj instanceof CategoryInfo && data != null && adapter != null) {
					CategoryInfo categoryInfo = (CategoryInfo) msg.obj;
					checkOauth(categoryInfo.getErrorCode());
					if (categoryInfo.getErrorCode() == 0) {
						if (categoryInfo.getContent() != null) {
							for (int i = 0; i < categoryInfo.getContent().size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("title", categoryInfo.getContent().get(i).getTitle());
								map.put("id", categoryInfo.getContent().get(i).getStory_category_id());
								data.add(map);
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(StoryTypeActivity.this, categoryInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// After this, mHandler's checks on data and adapter ignore any late reply, though
		// dismissLoadDialog still runs.
		super.onDestroy();
		topbar = null;
		listView = null;
		data = null;
		adapter = null;
	}

}
