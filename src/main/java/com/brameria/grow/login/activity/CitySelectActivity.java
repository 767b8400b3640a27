/*
 * Lists hot cities from the server and returns the chosen city's title, position and area id with
 * code 502. initView sets an adapter on the empty list and calls getData. getData fetches on a
 * pool thread and passes the parsed HotCityInfo to mHandler, which refills data and sets a new
 * adapter. The area id goes back under "cityId", the same key BoundSelectActivity reads.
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
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.login.adapter.CitySelectAdapter;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.login.model.HotCityInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CitySelectActivity extends BaseActivity {

	CitySelectAdapter adapter;
	ListView listView;
	Topbar topbar;
	int index;
	List<HotCity> data = new ArrayList<HotCity>();
	private static final int HANDLER_DATA = 1;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_select);
		// Defaults to 0. It is given to every adapter built here, and the clicked position is
		// returned under the same "index" key.
		index = getIntent().getIntExtra("index", 0);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.city_select_list);
		adapter = new CitySelectAdapter(this, data, index);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// data is the list behind the adapter, so position indexes it directly.
				intent.putExtra("city", data.get(position).getTitle());
				intent.putExtra("index", position);
				intent.putExtra("cityId", data.get(position).getArea_id());
				CitySelectActivity.this.setResult(502, intent);
				CitySelectActivity.this.finish();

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
				CitySelectActivity.this.finish();
			}
		});
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// The request carries no parameters.
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = null;
				msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOT_CITY,
						map);
				// The reply is parsed without a check; the handler drops null or non-HotCityInfo
				// results.
				HotCityInfo info = KechengJson.getHotCityInfo(msgBack);
				Message message = mHandler.obtainMessage();
				message.what = HANDLER_DATA;
				message.obj = info;
				message.sendToTarget();
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the loading dialog for every message before the data is checked.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_DATA:
				Object obj = msg.obj;
				if (obj != null && obj instanceof HotCityInfo) {
					HotCityInfo info = (HotCityInfo) obj;
					checkOauth(info.getErrorCode());
					// On a non-zero code, the toast and break leave the current list unchanged.
					if (info.getErrorCode() != 0) {
						Toast.makeText(CitySelectActivity.this, info.getMsg(),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// Cleared before the null check, so a successful reply with null content
					// empties the list.
					data.clear();
					if (info.getContent() != null) {
						data.addAll(info.getContent());
					}
					// A new adapter is set instead of notifying the existing one, so the index
					// default is applied again.
					adapter = new CitySelectAdapter(CitySelectActivity.this,
							data, index);
					listView.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		};
	};
}
