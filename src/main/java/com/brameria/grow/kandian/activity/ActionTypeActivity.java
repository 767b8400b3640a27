/*
 * Lets the user pick an activity category. The list is fetched from the server on a pool thread,
 * delivered through mHandler into data, and shown by ActionTypeAdapter, rebuilt with the index of
 * the category saved in TypeSPHelper. Tapping a row saves that category and returns its id and
 * title to the caller as the CATEGORY_RESULT result before closing.
 */
package com.brameria.grow.kandian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ActionTypeAdapter;
import com.brameria.grow.kandian.bean.ActionType;
import com.brameria.grow.kandian.bean.ActionTypeInfo;
import com.brameria.grow.kandian.internet.Constact;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.TypeSPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动类型选择页面
 */
public class ActionTypeActivity extends BaseActivity {
	private Topbar topbar;
	private ListView listView;
	/**
	 * Shared by the adapter and the click listener; replies replace its contents in place, so the
	 * adapter keeps the same list object.
	 */
	private List<ActionType> data = new ArrayList<ActionType>();
	private ActionTypeAdapter mAdapter;

	private static final int HANDLER_GET_DATA = 1;// 获取页面数据

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls this field, so a reply arriving after destroy is dropped here.
			if (mHandler == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null && msg.obj instanceof ActionTypeInfo) {
					ActionTypeInfo actionTypeInfo = (ActionTypeInfo) msg.obj;
					if (actionTypeInfo.getErrorCode() != 0) {
						Toast.makeText(ActionTypeActivity.this, actionTypeInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						// A null content keeps the current list but still re-applies the saved
						// selection.
						if (actionTypeInfo.getContent() != null) {
							data.clear();
							data.addAll(actionTypeInfo.getContent());
						}
						setDefaultList();
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_type);
		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Starts at index 0 until setDefaultList finds the saved category.
		mAdapter = new ActionTypeAdapter(this, data, 0);
		listView = (ListView) findViewById(R.id.action_type_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//传递参数到刷选界面
				String data_id = data.get(position).getActivity_category_id();
				// Saving the id and title lets setDefaultList select this category the next time
				// the page opens; the caller reads them from the "category_data" and "title"
				// extras.
				TypeSPHelper.setActionType(data.get(position).getActivity_category_id(), data.get(position).getTitle());
				Intent intent = new Intent();
				intent.putExtra("category_data", data_id);
				intent.putExtra("title", data.get(position).getTitle());
				setResult(Constact.CATEGORY_RESULT, intent);
				finish();
			}
		});
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new onTopbarClickListener() {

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
	public void onClickEvent(View v) {
	}

	/**
	 * 获取页面数据
	 */
	private void getData() {
		showLoadDialog();
		// Captured so the worker can still post after onDestroy nulls mHandler.
		final Handler handler = mHandler;
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// The map stays empty, so the request carries no parameters.
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_TYPE_LIST, map);
				// A blank reply posts what 0, which only closes the dialog.
				if (TextUtils.isEmpty(msgBack)) {
					Message message = handler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "STORAGE_CATEGORY " + map.toString());
					MyLog.d("malus", "STORAGE_CATEGORY " + msgBack);
					ActionTypeInfo actionTypeInfo = KechengJson.getActionTypeInfo(msgBack);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.obj = actionTypeInfo;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * 处理SharePreference中的默认数据，修正到显示界面上
	 */
	private void setDefaultList() {
		for (int i = 0; i < data.size(); i++) {
			MyLog.e("malus", "data:" + data.get(i).getActivity_category_id() + " sp:" + TypeSPHelper.getActionTypeId());
			// Null ids are skipped. Each match swaps in an adapter built with that index, so with
			// duplicate ids the last match wins, and with no match the current adapter is kept.
			if (data.get(i).getActivity_category_id() != null) {
				if (data.get(i).getActivity_category_id().equals(TypeSPHelper.getActionTypeId())) {
					mAdapter = new ActionTypeAdapter(ActionTypeActivity.this, data, i);
					listView.setAdapter(mAdapter);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		data = null;
		mAdapter = null;
		listView = null;
		// Pending messages are not removed; they still reach handleMessage and stop at the null
		// check.
		mHandler = null;
	}
}
