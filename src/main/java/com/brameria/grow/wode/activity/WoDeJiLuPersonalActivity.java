/*
 * Shows one user's record timeline, chosen by the "uid" intent extra, as a paged list with that
 * user's name, avatar and background. initView starts two background posts: getData for the list
 * and getMyData for the profile. Each worker thread parses its reply and sends a Message to
 * mHandler, which updates the views on the main thread. mPage and needRefresh are shared by
 * getData and the handler and decide which page is requested next and whether old rows are cleared
 * first. Tapping a row opens JiluFeedActivity for a result, and a 102 result reloads the list from
 * page one.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.WoDeJiLuPersonalListAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeJiLuModel;
import com.brameria.grow.wode.model.WoDeJiLuPersonContentModel;
import com.brameria.grow.wode.model.WoDeJiLuPersonResult;
import com.brameria.grow.wode.model.WoDeJiLuResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeJiLuPersonalActivity extends BaseActivity{
	/**
	 * Whose records are shown. It is compared with the signed-in id to hide the add control, and
	 * sent as "uid" in both the list and profile requests.
	 */
	private String uId;
	WoDeJiLuPersonalListAdapter adapter;
	XListView listView;
	private ImageView bgView;
	private TextView personName;
	private TextView jiluAddView;
	private ImageView headImg;
	/**
	 * Profile of the shown user, set only after a successful profile reply; getAddMoment does
	 * nothing while it is still null.
	 */
	private WoDeJiLuModel wdModel;
	Topbar topbar;
	/**
	 * Set before getData to restart paging. The handler consumes it when the next page message
	 * arrives and clears the old rows first.
	 */
	private boolean needRefresh;
	/**
	 * Rows per page, sent as listrow.
	 */
	private int mCount =10;
	/**
	 * Last page loaded successfully, 0 before any. A failed reply leaves it unchanged, so the next
	 * load-more asks for the same page again.
	 */
	private int mPage;


	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_jilu_person);
		uId = getIntent().getStringExtra("uid");
		
	}
	List<WoDeJiLuPersonContentModel> data;
	
	/**
	 * Message codes for mHandler. An empty server reply sends a message with what left at 0, which
	 * matches none of these and only closes the load dialog.
	 */
	private static final int WODEJILUMAINSIGN=1;
	private static final int WODEJILUPERSONDATA=2;
	private static final int WO_DE_ADD_FRIEND = 3;

	@Override
	public void dealLogicBeforeInitView() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code used when opening JiluFeedActivity. Only result 102 triggers
		// getData(), which reloads the list from the first page.
		if(requestCode==101 && resultCode==102){
			needRefresh = true;
			getData();
		}
	}

	@Override
	public void initView() {
		headImg=(ImageView) findViewById(R.id.wode_jilu_person_head_img);
		personName=(TextView) findViewById(R.id.wode_jilu_person_name);
		jiluAddView=(TextView) findViewById(R.id.wode_jilu_head_add);
		bgView=(ImageView) findViewById(R.id.wode_jilu_bg_view);
		// The add control is hidden when viewing one's own records.
		if(SPHelper.getUId().equals(uId)){
			jiluAddView.setVisibility(View.GONE);		
		}
		data=new ArrayList<WoDeJiLuPersonContentModel>();
		adapter=new WoDeJiLuPersonalListAdapter(this, data);
		jiluAddView.setOnClickListener(this);
		listView=(XListView) findViewById(R.id.wode_jilu_personal_listview);	
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		// Only load-more is enabled. onRefresh is empty, so a reload from page one happens only
		// through onActivityResult.
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent=new Intent(WoDeJiLuPersonalActivity.this,JiluFeedActivity.class);
				// List positions run one ahead of data indexes, so position 1 opens data.get(0).
				intent.putExtra("model", data.get(pos-1));
				startActivityForResult(intent, 101);
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
		topbar=(Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			
			@Override
			public void onSearchButtonClick() {
			
				
			}
			
			@Override
			public void onRightButtonClick() {
				Intent intent=new Intent(WoDeJiLuPersonalActivity.this,WoDeJILuPingLunActivity.class);
				startActivity(intent);
				
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		// Both requests show the load dialog, and each handled message dismisses it.
		getData();
		getMyData();
	}
	@Override
	public void dealLogicAfterInitView() {
		
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.wode_jilu_head_add:
			getAddMoment();
			
			break;

		default:
			break;
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs before the switch, so even an empty-reply message with no matching case
			// closes the dialog.
			dismissLoadDialog();
			switch (msg.what) {
			case WODEJILUMAINSIGN:
				WoDeJiLuResult wodeResult=(WoDeJiLuResult) msg.obj;
				if (null != wodeResult) {
					String err = wodeResult.getErrorCode();
					// An error code of "0" marks success; any other code shows the server's
					// message.
					if (err.trim().equals("0")) {
						if(wodeResult.getContent().getUname()!=null){
							personName.setText(wodeResult.getContent().getUname().trim());
						}
						// Kept for getAddMoment, which sends this profile's login.
						wdModel=wodeResult.getContent();
						imageLoader.displayImage(wodeResult.getContent().getAvatar_small().trim(), headImg);
						imageLoader.displayImage(wodeResult.getContent().getBackground(), bgView);

					} else {
						Toast.makeText(WoDeJiLuPersonalActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case WODEJILUPERSONDATA:	
			// Clearing before appending makes a reload replace the rows instead of adding page 1
			// again at the end. The flag is dropped whatever the reply holds.
			if(needRefresh){
				data.clear();
				mPage = 0;
				needRefresh = false;
			}
			
			WoDeJiLuPersonResult firstDataResult = (WoDeJiLuPersonResult) msg.obj;
			if (null != firstDataResult) {
				String err = firstDataResult.getErrorCode();
				if (err.trim().equals("0")) {
					data.addAll(firstDataResult.getContent());
					// arg1 is the page this reply answers, captured when the request was built.
					// For example, a reply for p=3 sets mPage to 3, so the next load-more asks for
					// 4.
					mPage = msg.arg1;
				} else {
					Toast.makeText(WoDeJiLuPersonalActivity.this, firstDataResult.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			adapter.notifyDataSetChanged();
				
				break;
			case WO_DE_ADD_FRIEND:
				MessageInfo info =(MessageInfo) msg.obj;
				if (null != info) {
					Toast.makeText(WoDeJiLuPersonalActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
				
			}
			
		}
	};
	/**
	 * Posts {"uid": uId} as the "info" field to the profile endpoint on a pool thread; when
	 * offline it only shows a toast.
	 */
	private void getMyData() {
		checkLogin();
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String , String> map=new HashMap<String, String>();
					JSONObject obj=new JSONObject();
					try {
						obj.put("uid", uId);
						map.put("info", obj.toString());
						String msgBack=HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_INFO, map);
						
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeJiLuResult wodeResult=WoDeJson.getJiLuResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = WODEJILUMAINSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		} else {

			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();

		}
		
	}
	/**
	 * Sends the shown user's login together with the signed-in user's id and OAuth token pair. The
	 * handler toasts the message from the server's reply.
	 */
	private void getAddMoment() {
		checkLogin();
		// 用户信息尚未加载时无法添加
		if (wdModel == null) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject json = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					json.put("login", wdModel.getLogin());
					json.put("uid", SPHelper.getUId());
					json.put("oauth_token", SPHelper.getOauthToken());
					json.put("oauth_token_secret", SPHelper.getOaythSecret());
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Constant.ADD_PER_MOMENT, map);
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "" + msgBack);
						MessageInfo info = QunZuJson.getMessageInfo(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = WO_DE_ADD_FRIEND;
						message.obj = info;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/**
	 * Decides the page before the request goes out. mPage starts at 0 and moves only when a page
	 * arrives, so the first call asks for p=1 and the next for p=2, each with listrow=10. A
	 * pending refresh restarts from page 1.
	 */
	private void getData() {
		checkLogin();
		// Fixed here and captured by the worker, so the reply can report which page it answers
		// even if mPage changes in between.
		final int page;
		if (needRefresh) {
			page = 1;
		} else {
			page = mPage + 1;
		}
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uId);
						// Page and row count go out as strings, e.g. "p":"2" and "listrow":"10".
						obj.put("p", page + "");
						obj.put("listrow", mCount + "");
						map.put("info",  obj.toString());
						String msgBack =HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_USERLINE, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("wode", "我的个人的记录》"+map.toString());
							WoDeJiLuPersonResult firstDataResult =WoDeJson.getjilupersonResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = firstDataResult;
							msg.what = WODEJILUPERSONDATA;
							msg.arg1 = page;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {

			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();

		}
	}
}
