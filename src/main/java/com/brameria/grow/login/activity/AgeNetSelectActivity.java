/*
 * Shows a list of age ranges loaded from the server and returns the one picked to the caller.
 * initView finds the views and calls getAgeStateData. If the device is connected, that method
 * shows a loading dialog and posts an empty form to the age-state URL on a pool thread, then
 * parses the reply and passes it to mHandler on the main thread. mHandler closes the dialog, then
 * either fills the list and wires item clicks or shows the server's message. A click returns the
 * item's id and name with result code 202, sets a push tag for the item, and finishes.
 */
package com.brameria.grow.login.activity;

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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.adapter.AgeNetSelectAdapter;
import com.brameria.grow.login.constant.Constant;
import com.brameria.grow.login.jsontool.LoginJson;
import com.brameria.grow.login.model.AgeResult;
import com.brameria.grow.login.model.AgeStateModel;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AgeNetSelectActivity extends BaseActivity {

	/**
	 * Marks a parsed reply. An empty reply is sent with what left at 0, so it falls to the default
	 * branch.
	 */
	private static final int AGESELECTSIGN = 1;
	ListView listView;
	AgeNetSelectAdapter adapter;
	Topbar topbar;
	String index;
	
	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_age_select);
		// The callers pass the id of the age chosen before (a String), or none; it is handed to
		// the adapter once data arrives.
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
				AgeNetSelectActivity.this.finish();
			}
		});
		getAgeStateData();
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		
	}

	/**获取年龄段数据**/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so every message closes the loading dialog, including the
			// empty-reply one that carries no data.
			dismissLoadDialog();
			switch(msg.what) {
			case AGESELECTSIGN:
				
				AgeResult logRes = (AgeResult) msg.obj;
				if(logRes != null) {
					// The error code is a String here, and "0" means success; any other code only
					// shows the server's message.
					if(logRes.getErrorCode().equals("0")) {
						adapter = new AgeNetSelectAdapter(AgeNetSelectActivity.this, logRes.getContent(), index);
						listView.setAdapter(adapter);
						
						// The click listener is attached only after a successful load, so the list
						// reacts to clicks only once data is shown.
						listView.setOnItemClickListener(new OnItemClickListener(){

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								AgeStateModel ageModel = (AgeStateModel) parent.getItemAtPosition(position);
								if(ageModel != null) {
									Intent intent = new Intent();
									intent.putExtra("age", ageModel.getId());
									intent.putExtra("name", ageModel.getName());
									// The set holds only the chosen item's tag, and the callback
									// ignores the outcome, so closing the screen does not wait for
									// the tag call.
									Set<String> tags = new HashSet<String>();
									tags.add(ageModel.getTag());
									JPushInterface.setTags(AgeNetSelectActivity.this, tags, new TagAliasCallback() {
										
										@Override
										public void gotResult(int responseCode, String alias, Set<String> tagSet) {
											
										}
									});
									// 202 is the result code the caller checks; AgeSelectActivity
									// returns the same code.
									setResult(202, intent);
									AgeNetSelectActivity.this.finish();
								}
							}
							
						});
					}
					else
						Toast.makeText(AgeNetSelectActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
				}
					
				break;
			default:
				break;
			}
		};
	};

	private void getAgeStateData() {
		// Without a connection no request is made, and the list stays empty apart from the toast.
		if(isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {	
				@Override
				public void start() {
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						String msgBack = null;
						// The map is empty, so the POST carries no parameters.
						msgBack = HttpApi.sendDataByHttpClientPost(Constant.AGE_STATE_URL, map);
						// A null or empty reply still posts a message, so the handler can close
						// the dialog.
						if(TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							AgeResult logRes = LoginJson.ageStateResult(msgBack);
							
							Message msg = mHandler.obtainMessage();
							msg.obj = logRes;
							msg.what = AGESELECTSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						// Failures in the request or parsing are only printed; no message reaches
						// mHandler in that case, so dismissLoadDialog is not called from here.
						e.printStackTrace();
					}
				}
			});
		}
		else 
			Toast.makeText(AgeNetSelectActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
	}
}
