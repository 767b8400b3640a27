/*
 * A two-level picker: areas within a city on the left, and the sub-areas ("bounds") of the
 * selected area on the right. It returns both titles. getAreaData posts cityId on a pool thread,
 * and mHandler fills areaData and then requests the bounds of the first area. Clicking an area
 * records its position in mAreaIndex and requests that area's bounds. Clicking a bound returns the
 * area and bound titles with code 402. The lists are fields shared by the adapters and the
 * handler, and they are changed only in the handler on the main thread.
 */
package com.brameria.grow.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.login.adapter.AreaAdapter;
import com.brameria.grow.login.adapter.BoundAdapter;
import com.brameria.grow.login.model.Area;
import com.brameria.grow.login.model.AreaInfo;
import com.brameria.grow.login.model.Bound;
import com.brameria.grow.login.model.BoundInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundSelectActivity extends BaseActivity {

	BoundAdapter adapter;
	AreaAdapter areaAdapter;
	
	ListView areaList,boundList;
	Topbar topbar;
	List<Area> areaData;
	List<Bound> boundData;
	private static final int HANDLER_GET_DATA_AREA = 1;
	private static final int HANDLER_GET_DATA_BOUND = 2;
	/**
	 * Starts at 0, matching the first area whose bounds load automatically. A bound clicked before
	 * any area click is therefore paired with the first area's title.
	 */
	private int mAreaIndex;
	/** 城市ID */
	private String cityId;
	
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bound_select);
		cityId = getIntent().getStringExtra("cityId");
		// Replaced with "" so the request JSON still gets an area_id key; JSONObject.put with a
		// null value would drop it.
		if (cityId == null) {
			cityId = "";
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		areaData = new ArrayList<Area>();
		boundData = new ArrayList<Bound>();
		// These adapters wrap the same lists the handler later clears and refills, so
		// notifyDataSetChanged is enough to refresh them. The last argument is 0 here and the
		// clicked position at the area click.
		areaAdapter = new AreaAdapter(this, areaData, 0);
		adapter = new BoundAdapter(this,boundData,0);
		areaList = (ListView) findViewById(R.id.bound_select_first);
		boundList = (ListView) findViewById(R.id.bound_select_second);
		areaList.setAdapter(areaAdapter);
		boundList.setAdapter(adapter);
		areaList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A fresh adapter built with the clicked position replaces the old one instead of
				// a plain notify.
				areaAdapter = new AreaAdapter(BoundSelectActivity.this, areaData, position);
				mAreaIndex = position;
				areaList.setAdapter(areaAdapter);

					// Each click starts its own request. Replies are applied as they arrive, so
					// after quick clicks the right list shows whichever reply came last.
					getBoundData(areaData.get(position).getArea_id());
			}
		});
		boundList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// mAreaIndex gives the area title, and position indexes boundData, the list behind
				// the right-hand adapter.
				intent.putExtra("area", areaData.get(mAreaIndex).getTitle());
				intent.putExtra("bound", boundData.get(position).getTitle());
				// 402 is the result code the caller checks for this picker.
				setResult(402, intent);
				BoundSelectActivity.this.finish();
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
				BoundSelectActivity.this.finish();
			}
		});
		getAreaData();
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		
	}
	
	Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Runs for both message types. After an area reply, getBoundData shows the dialog
			// again until the bounds arrive.
			dismissLoadDialog();
			int what = msg.what;
			switch(what) {
			case HANDLER_GET_DATA_AREA:
				Object obj = msg.obj;
				if (obj != null && obj instanceof AreaInfo) {
					AreaInfo info = (AreaInfo) obj;
					// Every error code, success included, goes to checkOauth before the failure
					// check.
					checkOauth(info.getErrorCode());
					// On a non-zero code the toast and break skip the refresh, so the lists keep
					// their old contents.
					if (info.getErrorCode() != 0) {
						Toast.makeText(BoundSelectActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						break;
					}
					// Null content leaves the old areas in place, but the adapter is still
					// notified.
					if (info.getContent() != null) {
						areaData.clear();
						areaData.addAll(info.getContent());
						if (areaData.size() > 0) {
							if (areaData.get(0) != null) {
								// Only the first area's bounds are fetched automatically, which
								// matches mAreaIndex starting at 0.
								getBoundData(areaData.get(0).getArea_id());
							}
						}
					}
					areaAdapter.notifyDataSetChanged();
				}
				break;
			case HANDLER_GET_DATA_BOUND:
				obj = msg.obj;
				if (obj != null && obj instanceof BoundInfo) {
					BoundInfo boundInfo = (BoundInfo) obj;
					checkOauth(boundInfo.getErrorCode());
					if (boundInfo.getErrorCode() != 0) {
						Toast.makeText(BoundSelectActivity.this, boundInfo.getMsg(), Toast.LENGTH_SHORT).show();
						break;
					}
					// Null content keeps the previous bounds; otherwise they are fully replaced
					// before the notify.
					if (boundInfo.getContent() != null) {
						boundData.clear();
						boundData.addAll(boundInfo.getContent());
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	private void getAreaData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				String msgBack = null;
				try {
					// The form has one field, "info", holding JSON; for example, cityId "12" gives
					// info={"area_id":"12"}.
					obj.put("area_id", cityId);
					map.put("info", obj.toString());
					msgBack = HttpApi.sendDataByHttpClientPost(Interface.AREA,
							map);
					// msgBack may be null here. The handler ignores anything that is not a
					// non-null AreaInfo.
					AreaInfo info = KechengJson.getAreaInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA_AREA;
					message.obj = info;
					message.sendToTarget();
				} catch (JSONException e) {
					// Only JSONException is caught, and no message is sent then, so the handler
					// does not run for that request.
					e.printStackTrace();
				}
			}
		});
	}
	
	private void getBoundData(final String areaId) {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				String msgBack = null;
				try {
					obj.put("area_id", areaId);
					map.put("info", obj.toString());
					msgBack = HttpApi.sendDataByHttpClientPost(Interface.BOUND, map);
					if (msgBack != null) {
						// Logs the request and reply only when a reply came back.
						MyLog.d("malus", map.toString());
						MyLog.d("malus", msgBack);
					}
					BoundInfo info = KechengJson.getBoundInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_DATA_BOUND;
					message.obj = info;
					message.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
