/*
 * Lets the user pick a place on three levels (province, then region, then a third level) and
 * returns the chosen titles to the caller. Each level is fetched on a worker thread from its own
 * endpoint and posted back to mHandler. Loading the first or second level then fetches the next
 * level for its highlighted row, so one call to getFirstData fills all three lists. The incoming
 * "first" and "second" titles decide which rows start highlighted, and a tap on a first- or
 * second-level row reloads every level below it. mFitstPos and mSecondPos record the highlighted
 * rows that the third-level tap reads.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.RequirmentCityFirstAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentCitySecondAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentCityThirdAdapter;
import com.brameria.grow.kecheng.bean.RequestCityFirst;
import com.brameria.grow.kecheng.bean.RequestCityFirstInfo;
import com.brameria.grow.kecheng.bean.RequestCitySecond;
import com.brameria.grow.kecheng.bean.RequestCitySecondInfo;
import com.brameria.grow.kecheng.bean.RequestCityThird;
import com.brameria.grow.kecheng.bean.RequestCityThirdInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布需求界面--选择城市
 */
public class RequirmentIssueCityActivity extends BaseActivity {

	private Topbar topbar;
	/**
	 * Backing lists shared by the adapters and the handler; the handler clears and refills them in
	 * place, so an adapter that keeps its list sees the new rows after a notify.
	 */
	private List<RequestCityFirst> firstData = new ArrayList<RequestCityFirst>();
	private List<RequestCitySecond> secondData = new ArrayList<RequestCitySecond>();
	private List<RequestCityThird> thirdData = new ArrayList<RequestCityThird>();

	private RequirmentCityFirstAdapter firstAdapter;
	private RequirmentCitySecondAdapter secondAdapter;
	private RequirmentCityThirdAdapter thirdAdapter;
	private ListView firstList;
	private ListView secondList;
	private ListView thirdList;

	/**
	 * Titles passed in by the caller, compared with fetched rows to choose the starting highlight
	 * of the first and second lists.
	 */
	private String firstCityTitle;
	private String secondCityTitle;

	/**
	 * Message codes for mHandler; a failed request sends a message left at the default what of 0,
	 * which matches no case and only dismisses the load dialog.
	 */
	private static final int HANDLER_FIRST_DATA = 1;
	private static final int HANDLER_SECOND_DATA = 2;
	private static final int HANDLER_THIRD_DATA = 3;
	// 第一级的选中位置
	private int mFitstPos;
	/**
	 * Highlighted second-level row, set both on load and on tap, and read when a third-level row
	 * is chosen.
	 */
	private int mSecondPos;

	@Override
	public void setContentLayout() {
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_issue_city);
		// 获取第一级城市、第二级城市的名称
		Intent intent = getIntent();
		// A missing extra gives null, and a null title matches no row, so that level's highlight
		// falls back to row 0.
		firstCityTitle = intent.getStringExtra("first");
		secondCityTitle = intent.getStringExtra("second");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		firstList = (ListView) findViewById(R.id.requirment_city_first);
		secondList = (ListView) findViewById(R.id.requirment_city_second);
		thirdList = (ListView) findViewById(R.id.requirment_city_third);
		// 初始化第三个适配器
		thirdAdapter = new RequirmentCityThirdAdapter(this, thirdData, 0);
		thirdList.setAdapter(thirdAdapter);
		// 添加监听
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A new adapter is built with the tapped position instead of updating the old one,
				// which is how the highlight moves.
				firstAdapter = new RequirmentCityFirstAdapter(
						RequirmentIssueCityActivity.this, firstData, position);
				mFitstPos = position;
				firstList.setAdapter(firstAdapter);
				// 清空上次选择的二级城市
				secondCityTitle = "";
				// Fetches the regions of the tapped province; when they arrive the handler fetches
				// the third level as well, so both lower lists refresh.
				getSecondData(firstData.get(position).getArea_id());
			}
		});

		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				secondAdapter = new RequirmentCitySecondAdapter(
						RequirmentIssueCityActivity.this, secondData, position);
				secondList.setAdapter(secondAdapter);
				mSecondPos = position;
				// Reloads only the third level; the first-level selection is left as it is.
				getThirdData(secondData.get(position).getArea_id());
			}
		});

		thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获得选择的三级城市的数据，并将其返回到发布需求界面。
				Intent intent = new Intent();
				intent.putExtra("first", firstData.get(mFitstPos).getTitle());
				intent.putExtra("second", secondData.get(mSecondPos).getTitle());
				intent.putExtra("third", thirdData.get(position).getTitle());
				// The caller reads result code 202 and the "first", "second" and "third" extras.
				// The first two use the stored positions of the highlighted rows.
				setResult(202, intent);
				finish();
			}
		});

		// 顶栏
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
				// Closing here skips setResult, so the caller gets Android's default canceled
				// result and none of the extras.
				finish();
			}
		});

		// 获取第一级城市的数据
		getFirstData();
	}

	/** 获取第一级城市--省份 */
	public void getFirstData() {
		// The dialog is shown before the thread starts; every message mHandler receives dismisses
		// it first, on success and on failure alike.
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// The first level takes no filter, so the "info" form value is an empty JSON
				// object.
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.CITY_FIRST, map);

				// A null reply sends a bare message with what 0, so the handler only dismisses the
				// dialog and no list changes.
				if (msgBack == null) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.e("malus", "city first:" + map.toString());
					MyLog.e("malus", "city first:" + msgBack);
					RequestCityFirstInfo info = KechengJson
							.getRequestCityFirstInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_FIRST_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/** 获取第二级城市--地区 */
	public void getSecondData(final String id) {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// JSONObject.put declares the checked JSONException, hence the try; the id
					// travels as "area_id" inside the "info" value.
					object.put("area_id", id);
				} catch (Exception e) {

				}
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.CITY_SECOND, map);

				if (msgBack == null) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.e("malus", "city second:" + map.toString());
					MyLog.e("malus", "city second:" + msgBack);
					RequestCitySecondInfo info = KechengJson
							.getRequestCitySecondInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_SECOND_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/** 获取第三级城市 */
	public void getThirdData(final String id) {
		// Same request shape as getSecondData, sent to the third-level endpoint with the area_id
		// of the second-level row.
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("area_id", id);
				} catch (Exception e) {

				}
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.CITY_THIRD, map);

				if (msgBack == null) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.e("malus", "city third:" + map.toString());
					MyLog.e("malus", "city third:" + msgBack);
					RequestCityThirdInfo info = KechengJson
							.getRequestCityThirdInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_THIRD_DATA;
					message.obj = info;
					message.sendToTarget();
				}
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
	 * Created on the main thread with no Looper argument, so messages from worker threads are
	 * handled on the UI thread, where touching the lists and adapters is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			// A reply sent after onDestroy can still arrive; this guard returns before the nulled
			// lists are touched.
			if (firstData == null) {
				return;
			}
			int what = msg.what;
			Object obj = msg.obj;
			switch (what) {
			case HANDLER_FIRST_DATA:
				if (obj != null && obj instanceof RequestCityFirstInfo) {
					RequestCityFirstInfo info = (RequestCityFirstInfo) obj;
					// The first-level result holds its error code as a string compared with "0",
					// while levels two and three compare a number with 0.
					if (!info.getErrorCode().equals("0")) {
						Toast.makeText(RequirmentIssueCityActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						firstData.clear();
						firstData.addAll(info.getContent());
						// 将传进来的省份和第一级中的省份对比，以便获取位置初始化Adapter
						int pos = 0;
						// The loop does not stop at a match, so with duplicate titles the last
						// match wins: titles [A, B, A] with firstCityTitle A give pos 2. With no
						// match pos stays 0.
						for (int i = 0; i < firstData.size(); i++) {
							RequestCityFirst data = firstData.get(i);
							if (data.getTitle().equals(firstCityTitle)) {
								pos = i;
							}
						}
						mFitstPos = pos;
						firstAdapter = new RequirmentCityFirstAdapter(
								RequirmentIssueCityActivity.this, firstData,
								pos);
						firstList.setAdapter(firstAdapter);
						// Moves on to the second level for the highlighted province.
						getSecondData(firstData.get(pos).getArea_id());
					}
				}
				break;
			case HANDLER_SECOND_DATA:
				if (obj != null && obj instanceof RequestCitySecondInfo) {
					RequestCitySecondInfo info = (RequestCitySecondInfo) obj;
					if (info.getErrorCode() != 0) {
						Toast.makeText(RequirmentIssueCityActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						secondData.clear();
						secondData.addAll(info.getContent());
						// 将传进来的二级城市和第二级中的城市对比，以便获取位置初始化Adapter
						int pos = 0;
						// Same last-match rule as the first level, with row 0 as the fallback.
						for (int i = 0; i < secondData.size(); i++) {
							RequestCitySecond data = secondData.get(i);
							if (data.getTitle().equals(secondCityTitle)) {
								pos = i;
							}
						}
						mSecondPos = pos;
						secondAdapter = new RequirmentCitySecondAdapter(
								RequirmentIssueCityActivity.this, secondData,
								pos);
						secondList.setAdapter(secondAdapter);
						// Moves on to the third level; that case fetches nothing further, so the
						// chain of requests stops there.
						getThirdData(secondData.get(pos).getArea_id());
					}
				}
				break;
			case HANDLER_THIRD_DATA:
				if (obj != null && obj instanceof RequestCityThirdInfo) {
					RequestCityThirdInfo info = (RequestCityThirdInfo) obj;
					if (info.getErrorCode() != 0) {
						Toast.makeText(RequirmentIssueCityActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						thirdData.clear();
						thirdData.addAll(info.getContent());
						// The third adapter still holds thirdData, so refilling the list and
						// notifying is enough to redraw it.
						thirdAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		// The lists and adapters are released here, and pending handler messages are removed.
		// Any UI code that runs after destruction would find them null.
		firstData = null;
		secondData = null;
		thirdData = null;
		firstAdapter = null;
		secondAdapter = null;
		thirdAdapter = null;
		firstList = null;
		secondList = null;
		thirdList = null;
		firstCityTitle = null;
		secondCityTitle = null;
		// A null token removes every pending callback and message for this handler, so replies
		// already queued are dropped.
		mHandler.removeCallbacksAndMessages(null);
	}
}
