/*
 * Lets the user pick an occupation from a list loaded from the server and returns the choice to
 * the caller. getAgeStateData posts to Constant.ZHIYE_STATE_URL on a pool thread and parses the
 * reply with LoginJson. The handler then binds the list on the UI thread, passing the caller's
 * "index" extra so the adapter can mark the earlier choice. A tap sends the item's tag to JPush
 * and finishes with result 402, carrying the item's id and title.
 */
package com.brameria.grow.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.adapter.ZhiYeSelectAdapter;
import com.brameria.grow.login.constant.Constant;
import com.brameria.grow.login.jsontool.LoginJson;
import com.brameria.grow.login.model.ZhiYeModel;
import com.brameria.grow.login.model.ZhiYeResult;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 职业选择页面
 * 
 */
public class ZhiYeSelectActivity extends BaseActivity {
	/**
	 * The what code for a parsed reply; empty or failed fetches use 0 instead.
	 */
	private final static int AGESELECTSIGN = 1; 
	Topbar topbar;
	String index;
	ListView listView;
	ZhiYeSelectAdapter adapter;
	
	/**
	 * Every message dismisses the loading dialog first. Only AGESELECTSIGN with errorCode 0 fills
	 * the list, and a nonzero code shows the server's message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			
			switch (msg.what) {
			case AGESELECTSIGN:
				
				ZhiYeResult logRes = (ZhiYeResult) msg.obj;
				if (logRes != null) {
					if (logRes.getErrorCode() == 0) {
						adapter = new ZhiYeSelectAdapter(ZhiYeSelectActivity.this, logRes.getContent(), index);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
								ZhiYeModel ageModel = (ZhiYeModel) parent.getItemAtPosition(pos);
								if (ageModel != null) {
									Intent intent = new Intent();
									intent.putExtra("id", ageModel.getId());
									intent.putExtra("title", ageModel.getTitle());
									// Sends a one-element set holding the tapped item's tag; the
									// callback ignores the result.
									Set<String> tags = new HashSet<String>();
									tags.add(ageModel.getTag());
									JPushInterface.setTags(ZhiYeSelectActivity.this, tags, new TagAliasCallback() {
										
										@Override
										public void gotResult(int arg0, String arg1, Set<String> arg2) {
											
										}
									});
									// The caller reads "id" and "title" from this intent when the
									// result code is 402.
									setResult(402, intent);
									finish();
								}
							}
						});
					} else {
						Toast.makeText(ZhiYeSelectActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhiye_select);
		// Read before the list loads, so the adapter gets it: the id chosen before, null when missing.
		index = getIntent().getStringExtra("index");
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.age_select_list);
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
				ZhiYeSelectActivity.this.finish();
			}
		});
		// Loading starts only after listView is found, because the handler binds the adapter to
		// it.
		getAgeStateData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * 获取职业列表数据
	 */
	private void getAgeStateData() {
		// When offline, a toast is shown, no dialog opens and the list stays empty.
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					String msgBack;
					try {
						// The request carries no parameters.
						msgBack = HttpApi.sendDataByHttpClientPost(Constant.ZHIYE_STATE_URL, map);
						Log.e("login", "zhiye..back..."+msgBack);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							ZhiYeResult logRes = LoginJson.zhiYeResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = logRes;
							msg.what = AGESELECTSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

}
