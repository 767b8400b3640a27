/*
 * Shows a list of category titles fetched from the server and returns the chosen category's id to
 * the caller. The launching intent's "category" extra picks the storage or news endpoint. A pool
 * thread posts the request, parses the reply and hands it to mHandler on the main thread, which
 * turns each entry into a title/id map backing a SimpleAdapter. Tapping a row sets the result with
 * the id under "category_data" and finishes. onDestroy nulls the views, list and handler, and the
 * worker and the handler check for those nulls before using them.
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

public class CategoryActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 0x1;

	private Topbar topbar;
	private ListView listView;

	private List<HashMap<String, String>> data;
	private SimpleAdapter adapter;

	private int mTag;

	/**
	 * Runs on the main thread and returns without dismissing the dialog when data is null, which
	 * is the case before initView creates the list and after onDestroy clears it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (data == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA: {
				if (msg.obj != null && msg.obj instanceof CategoryInfo) {
					CategoryInfo info = (CategoryInfo) msg.obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {
						if (info.getContent() != null) {
							// Each entry becomes a map whose "title" key feeds the row layout and
							// whose "id" key is read back on click; rows are appended to what is
							// already in data, not replaced.
							for (int i = 0; i < info.getContent().size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("title", info.getContent().get(i)
										.getTitle());
								map.put("id", info.getContent().get(i)
										.getStory_category_id());
								data.add(map);
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(CategoryActivity.this, info.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			default:
				break;
			}
		};

	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category);
		// Any value other than CATEGORY_FOR_STORAGE selects the news endpoint in getData.
		mTag = getIntent().getIntExtra("category", Constact.CATEGORY_FOR_STORAGE);
		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		data = new ArrayList<HashMap<String, String>>();
		adapter = new SimpleAdapter(this, data,
				R.layout.only_line_list_item, new String[] { "title" },
				new int[] { R.id.line_list_title });
		listView = (ListView) findViewById(R.id.category_list_view);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The caller receives the stored id, not the displayed title.
				String name = data.get(position).get("id");
				Intent intent = new Intent();
				intent.putExtra("category_data", name);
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
				String msg;
				// The request body is an empty map, so only the endpoint differs between the two
				// modes.
				if (mTag == Constact.CATEGORY_FOR_STORAGE) {
					msg = HttpApi.sendDataByHttpClientPost(
							Interface.STORAGE_CATEGORY, map);
				} else {
					msg = HttpApi.sendDataByHttpClientPost(
							Interface.NEWS_CATEGORY, map);
				}
				MyLog.d("malus", "STORAGE_CATEGORY " + msg);
				// Reading the field once into a local means a later null from onDestroy cannot
				// land between the check and the use.
				Handler handler = mHandler;
				if (handler == null) {
					return;
				}
				// An empty reply sends a message with what 0, which falls to the default case and
				// only dismisses the loading dialog.
				if (TextUtils.isEmpty(msg)) {
					Message message = handler.obtainMessage();
					message.sendToTarget();
				} else {
					CategoryInfo info = KechengJson.getCategoryInfo(msg);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		data = null;
		adapter = null;
		mHandler = null;
	}
}
