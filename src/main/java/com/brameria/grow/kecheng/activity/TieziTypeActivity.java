/*
 * Three-level post category picker loaded from the server. initView builds three lists over
 * firstData, secondData and thirdData, then calls getData. When checkUidAndImei passes, getData
 * posts the uid or imei from a pool thread, and mHandler fills all three levels, taking the first
 * entry at each level as the default. Tapping a first-level row refills levels two and three from
 * that row's first subgroup, and tapping a second-level row refills level three. Tapping a
 * third-level row returns result 102 with its title and id.
 */
package com.brameria.grow.kecheng.activity;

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
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.adapter.TieziTypeFirstAdapter;
import com.brameria.grow.qunzu.adapter.TieziTypeSecondAdapter;
import com.brameria.grow.qunzu.adapter.TieziTypeThirdAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.TieziTypeContent;
import com.brameria.grow.qunzu.model.TieziTypeFenlei;
import com.brameria.grow.qunzu.model.TieziTypeInfo;
import com.brameria.grow.qunzu.model.TieziTypeThird;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TieziTypeActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 1;

	private Topbar topbar;

	private TieziTypeFirstAdapter firstAdapter;
	private TieziTypeSecondAdapter secondAdapter;
	private TieziTypeThirdAdapter thirdAdapter;
	/**
	 * Level one holds TieziTypeContent rows, level two the TieziTypeThird list of the selected
	 * row, and level three the TieziTypeFenlei list of the selected level-two row.
	 */
	private List<TieziTypeContent> firstData;
	private List<TieziTypeThird> secondData;
	private List<TieziTypeFenlei> thirdData;
	/**
	 * Last parsed reply, kept whether or not it carried an error code.
	 */
	private TieziTypeInfo info;

	private ListView firstList, secondList, thirdList;

	/**
	 * Runs on the main thread and closes the dialog for every message that arrives before
	 * onDestroy. An empty reply arrives with what 0 and only closes it. firstData is appended to,
	 * not cleared, so it is filled once per load.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// firstData becomes null only in onDestroy, so a reply that arrives later returns
			// before touching the dialog or lists.
			if (firstData == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null) {
					if (msg.obj instanceof TieziTypeInfo) {
						info = (TieziTypeInfo) msg.obj;
						// A non-zero code shows the server message and leaves all three lists as
						// they were.
						if (info.getErrorCode() != 0) {
							Toast.makeText(TieziTypeActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						} else {
							if (info.getContent() != null) {
								firstData.addAll(info.getContent());
								firstAdapter.notifyDataSetChanged();
								// Defaults cascade from the first entry at each level. If the
								// first category holds 3 groups and the first group holds 5 items,
								// level two shows 3 rows and level three shows 5.
								if (!firstData.isEmpty() && firstData.get(0) != null && firstData.get(0).getThird() != null) {
									secondData.addAll(firstData.get(0).getThird());
									secondAdapter.notifyDataSetInvalidated();
									if (!secondData.isEmpty() && secondData.get(0) != null && secondData.get(0).getFenlei() != null) {
										thirdData.addAll(secondData.get(0).getFenlei());
										thirdAdapter.notifyDataSetInvalidated();
									}
								}
							}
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
		setContentView(R.layout.activity_tiezi_type);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		firstData = new ArrayList<TieziTypeContent>();
		secondData = new ArrayList<TieziTypeThird>();
		thirdData = new ArrayList<TieziTypeFenlei>();

		firstAdapter = new TieziTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new TieziTypeSecondAdapter(this, secondData, 0);
		thirdAdapter = new TieziTypeThirdAdapter(this, thirdData, 0);

		firstList = (ListView) findViewById(R.id.tiezi_type_first);
		secondList = (ListView) findViewById(R.id.tiezi_type_second);
		thirdList = (ListView) findViewById(R.id.tiezi_type_third);

		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);
		thirdList.setAdapter(thirdAdapter);

		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				firstAdapter = new TieziTypeFirstAdapter(TieziTypeActivity.this, firstData, position);
				firstList.setAdapter(firstAdapter);
				// Both lower levels are emptied first, so a category without groups leaves levels
				// two and three empty.
				secondData.clear();
				thirdData.clear();
				if (firstData.get(position) != null && firstData.get(position).getThird() != null) {
					secondData.addAll(firstData.get(position).getThird());
					if (!secondData.isEmpty() && secondData.get(0) != null && secondData.get(0).getFenlei() != null) {
						thirdData.addAll(secondData.get(0).getFenlei());
					}
				}
				secondAdapter.notifyDataSetChanged();
				thirdAdapter.notifyDataSetChanged();
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				secondAdapter = new TieziTypeSecondAdapter(TieziTypeActivity.this, secondData, position);
				secondList.setAdapter(secondAdapter);
				// Only level three is refilled here; levels one and two keep their contents.
				thirdData.clear();
				if (secondData.get(position) != null && secondData.get(position).getFenlei() != null) {
					thirdData.addAll(secondData.get(position).getFenlei());
				}
				thirdAdapter.notifyDataSetChanged();
			}
		});
		thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The caller receives result 102 with the chosen item's title as "type" and its id
				// as "id".
				intent.putExtra("type", thirdData.get(position).getTitle());
				intent.putExtra("id", thirdData.get(position).getId());
				setResult(102, intent);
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

		// Called last, after all lists and adapters exist, because the handler notifies them when
		// the reply arrives.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getData() {
		// When checkUidAndImei returns false, no dialog is shown and no request is sent.
		if (checkUidAndImei()) {
			showLoadDialog();
			final Handler handler = mHandler;
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject json = new JSONObject();
					try {
						// 未登录时用imei标识用户
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							// Only one of the two keys is sent: "imei" when the stored uid is
							// empty, "uid" otherwise.
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Constant.TIEZI_TYPE, map);
					// TextUtils.isEmpty treats both a null and an empty reply as no reply.
					if (TextUtils.isEmpty(msgBack)) {
						Message obtainMessage = handler.obtainMessage();
						obtainMessage.sendToTarget();
					} else {
						TieziTypeInfo obj = QunZuJson.getTieziTypeInfo(msgBack);
						Message obtainMessage = handler.obtainMessage();
						obtainMessage.what = HANDLER_GET_DATA;
						obtainMessage.obj = obj;
						obtainMessage.sendToTarget();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		firstData = null;
		secondData = null;
		thirdData = null;
		firstAdapter = null;
		secondAdapter = null;
		thirdAdapter = null;
		firstList = null;
		secondList = null;
		thirdList = null;
		info = null;
		mHandler = null;
	}
}
