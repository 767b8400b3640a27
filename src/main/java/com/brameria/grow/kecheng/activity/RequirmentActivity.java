/*
 * Shows a paged list of requirements fetched from the server, filtered by one of three tabs, and
 * lets each row be opened, modified, refreshed, deleted or ended. Every network call runs on a
 * ThreadPools worker, which builds a JSON object with the user id and the OAuth token pair, posts
 * it through HttpApi, parses the reply with KechengJson and sends a Message to mHandler. The
 * handler runs on the main thread: it dismisses the loading dialog, then updates the list or shows
 * a toast. getData and the handler share the page number, the request counter and the needRefresh
 * flag, and each successful row action ends by reloading page one.
 */
package com.brameria.grow.kecheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.RequirmentListAdapter;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequirmentActivity extends BaseActivity {
	
	private Topbar topbar;
	
	/**
	 * Three tab headers; selectBar colours the underline view of the chosen one and resetBar greys
	 * all three.
	 */
	private RelativeLayout type,sort,near;
	private View typeView,sortView,nearView;

	private XListView listView;
	private RequirmentListAdapter adapter;
	/**
	 * Passed to the adapter, which is notified after the handler clears or fills this list.
	 */
	private List<Requirment> data;
	
	/**
	 * Status filter sent with each list request; the three tabs set it to an empty string, "0" or
	 * "1".
	 */
	private String mStatus = "";
	/**
	 * Rows per page, sent as listrow.
	 */
	private int mCount = 10;;
	/**
	 * Page last requested: 1 on a refresh, otherwise one more than before, and stepped back when a
	 * load-more reply is empty.
	 */
	private int mPage;
	/**
	 * Raised by each getData call; the handler only accepts the list reply tagged with its current
	 * value.
	 */
	private int mRequest;
	/**
	 * When true, the next accepted list reply replaces the rows instead of being appended, and the
	 * handler then resets it.
	 */
	private boolean needRefresh;
	/**
	 * True only on the second tab; handed to the adapter through setEndOrDelete.
	 */
	private boolean isEndOrDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content view is set, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_requirment);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			@Override
			public void onSearchButtonClick() {
				
			}
			@Override
			public void onRightButtonClick() {
				Intent intent = new Intent(RequirmentActivity.this,RequirmentIssueActivity.class);
				// Request code 100; onActivityResult reloads page one when this screen returns
				// result 101.
				startActivityForResult(intent, 100);
			}
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		
		type = (RelativeLayout) findViewById(R.id.requirment_list_type);
		sort = (RelativeLayout) findViewById(R.id.requirment_list_sort);
		near = (RelativeLayout) findViewById(R.id.requirment_list_near);
		
		typeView = findViewById(R.id.requirment_list_type_view);
		sortView = findViewById(R.id.requirment_list_sort_view);
		nearView = findViewById(R.id.requirment_list_near_view);
		
		type.setOnClickListener(this);
		sort.setOnClickListener(this);
		near.setOnClickListener(this);
		
		// Selecting the first tab also starts the first list load; adapter is still null here, so
		// selectBar skips setEndOrDelete this once, and the reply is handled only after initView
		// returns, when data exists.
		selectBar(1);
		
		data = new ArrayList<Requirment>();
		adapter = new RequirmentListAdapter(this, data);
		adapter.setOnTopLayoutClickListener(new RequirmentListAdapter.OnTopLayoutClickListener() {
			@Override
			public void onTopLayoutClick(int position) {
				Intent intent = new Intent(RequirmentActivity.this,RequirmentDetailActivity.class);
				intent.putExtra(Constact.INTENT_DETAIL, (Serializable)data.get(position));
				startActivity(intent);
			}
			@Override
			public void onModifyClick(int position) {
				Intent intent = new Intent(RequirmentActivity.this,RequirmentModifyActivity.class);
				intent.putExtra("requirment", (Serializable)data.get(position));
				// Request code 102; a result of 103 reloads page one.
				startActivityForResult(intent, 102);
			}
			@Override
			public void onRefreshClick(int position) {
				refreshData(data.get(position));
			}
			@Override
			public void onDeleteClick(int position) {
				deleteData(data.get(position));
			}
			@Override
			public void onEndClick(int position) {
				endData(data.get(position));
			}
		});
		listView = (XListView) findViewById(R.id.requirment_list_listview); 
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.organ_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-down restarts at page one; load-more leaves needRefresh as it is, normally
				// false after an accepted reply, so getData asks for the next page.
				needRefresh = true;
				getData();
			}
			@Override
			public void onLoadMore() {
				getData();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.requirment_list_type:
			selectBar(1);
			break;
		case R.id.requirment_list_sort:
			selectBar(2);
			break;
		case R.id.requirment_list_near:
			selectBar(3);
			break;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both return paths force a reload of page one so that new or edited entries appear.
		if (requestCode == 100 && resultCode == 101) {
			needRefresh = true;
			getData();
		}
		if(requestCode==102 && resultCode==103){
			needRefresh = true;
			getData();
		}
	}
	
	/**
	 * type:1：类型，2：排序，3：附近
	 */
	private void selectBar(int type){
		needRefresh = true;
		// Each case greys all underlines, colours the chosen one, sets the status filter and the
		// end/delete flag, then reloads page one; a value outside 1 to 3 only sets needRefresh.
		switch (type) {
		case 1:
			resetBar();
			typeView.setBackgroundColor(getResources().getColor(R.color.topic));
			needRefresh = true;
			mStatus = "";
			isEndOrDelete = false;
			getData();
			break;
		case 2:
			resetBar();
			sortView.setBackgroundColor(getResources().getColor(R.color.topic));
			needRefresh = true;
			mStatus = "0";
			isEndOrDelete = true;
			getData();
			break;
		case 3:
			resetBar();
			nearView.setBackgroundColor(getResources().getColor(R.color.topic));
			needRefresh = true;
			mStatus = "1";
			isEndOrDelete = false;
			getData();
			break;
		}
		// Null only during the first call from initView, before the adapter is built.
		if(adapter!=null){
			adapter.setEndOrDelete(isEndOrDelete);
		}
	}
	/**
	 * 重置下划线颜色
	 */
	private void resetBar(){
		typeView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		sortView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		nearView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
	}
	public void getData() {
		if (checkToken()) {
			// Example: after pages 1 and 2 have loaded, load-more asks for page 3, while a tab
			// switch or pull-down asks for page 1 again. If checkToken fails, the page is not
			// changed and no request is sent.
			if (needRefresh) {
				mPage = 1;
			} else {
				mPage++;
			}
		final int page = mPage;
		final String status = mStatus;
		final boolean refresh = needRefresh;
		// For instance, if the tab changes while request 4 is pending, request 5 is sent and the
		// handler discards the reply tagged 4.
		final int request = ++mRequest;
		// The handler dismisses this dialog for every message it receives, including list replies
		// it then drops.
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("uid",SPHelper.getUId());
					// page, status and refresh are copied when getData is called, so a tab
					// switched before the worker runs does not change this request, and a reply
					// that a newer request superseded is dropped.
					obj.put("p",page+"");
					obj.put("listrow",mCount+"");
					obj.put("status",status);
					obj.put("lat", LocationSPHelper.getLat());
					obj.put("lng", LocationSPHelper.getLng());
					obj.put("oauth_token", SPHelper.getOauthToken());
					obj.put("oauth_token_secret",SPHelper.getOaythSecret());
					// All fields travel as one JSON string under the form key info.
					map.put("info", obj.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_WD_LIST, map);
					if (TextUtils.isEmpty(msgBack)) {
						// An empty reply posts a list message with no object, so the handler stops
						// the list's refresh and load-more indicators and steps the page back.
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.arg1 = request;
						msg.sendToTarget();
					} else {
						if(refresh)
							MyLog.e("malus", "refresh");
						MyLog.e("malus", "requirment list" + msgBack);
						RequirmentInfo requirmentInfo = KechengJson.getRequirmentInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.arg1 = request;
						msg.obj = requirmentInfo;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	
	/**
	 * Asks the server to update the given requirement by id; on success it toasts, reloads page
	 * one and shows the update dialog.
	 */
	public void refreshData(final Requirment requirment) {
		if (checkToken()) {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("id",requirment.getId());
					obj.put("uid",SPHelper.getUId());
					obj.put("oauth_token", SPHelper.getOauthToken());
					obj.put("oauth_token_secret",SPHelper.getOaythSecret());
					map.put("info", obj.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_UPDATE, map);
					// An empty reply posts a message with what 0, which matches no handler case,
					// so the handler only dismisses the loading dialog.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						msg.sendToTarget();
					} else {
						MyLog.d("malus", "requirment update" + msgBack);
						MessageInfo info = KechengJson.getMessageInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_UPDATE_DATA;
						msg.obj = info;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	/**
	 * Deletes the given requirement by id; error code 0 reloads page one, and any other code
	 * toasts the server message.
	 */
	public void deleteData(final Requirment requirment) {
		if (checkToken()) {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("id",requirment.getId());
					obj.put("uid",SPHelper.getUId());
					obj.put("oauth_token", SPHelper.getOauthToken());
					obj.put("oauth_token_secret",SPHelper.getOaythSecret());
					map.put("info", obj.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_DELETE, map);
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						msg.sendToTarget();
					} else {
						MyLog.d("malus", "requirment update" + msgBack);
						MessageInfo info = KechengJson.getMessageInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_DELETE_DATA;
						msg.obj = info;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
	}
	/**
	 * Non-cancelable notice shown after a successful update; only its confirm text view closes it.
	 */
	private void showUpdateDialog(){
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.update_xuqiu_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.login_right_sure);
		dialogRightsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(viewDialog);
		dialog.show();
	}
	/**
	 * Ends the given requirement with the same request shape as delete, except that the id is sent
	 * as a string and the reply code is not passed to checkOauth.
	 */
	private void endData(final Requirment requirment){
		if(checkToken()){
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("id", requirment.getId()+"");
						json.put("uid", SPHelper.getUId());
						json.put("oauth_token", SPHelper.getOauthToken());
						json.put("oauth_token_secret", SPHelper.getOaythSecret());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_END,map);
						// Same what-0 message as in refreshData, handled only by dismissing the
						// dialog.
						if(TextUtils.isEmpty(msgBack)){
							Message msg = mHandler.obtainMessage();
							msg.sendToTarget();
						}else{
							MyLog.d("malus", "end requirment"+requirment.getId()+":"+msgBack);
							MessageInfo messageInfo = KechengJson.getMessageInfo(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_END_REQUEST_DATA;
							msg.obj = messageInfo;
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Values for Message.what; 0 is left to the empty-reply messages of the row actions.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_UPDATE_DATA = 2;
	private static final int HANDLER_DELETE_DATA = 3;
	private static final int HANDLER_END_REQUEST_DATA = 4;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// listView is cleared in onDestroy, so a reply that a worker posts after the activity
			// is destroyed is ignored here.
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			int what = msg.what;
			Object obj = msg.obj;
			switch (what) {
			case HANDLER_GET_DATA:
				// A reply to a list request that a newer one replaced is dropped.
				if (msg.arg1 != mRequest) {
					break;
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				// After an empty reply to a refresh, needRefresh stays true, so the next load-more
				// asks for page one again.
				if (obj == null) {
					if (!needRefresh) {
						mPage--;
					}
					break;
				}
				// Rows are cleared only when a non-null reply arrives, so a failed refresh keeps
				// the old rows; they are still cleared if the reply carries an error code.
				if(needRefresh){
					data.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof RequirmentInfo) {
					RequirmentInfo info = (RequirmentInfo) obj;
					checkOauth(info.getErrorCode());
					checkOauth(info.getErrorCode());
					// Code 0 appends the page's rows; any other code toasts the server message and
					// leaves the list as it is after the clear above.
					if (info.getErrorCode() == 0) {
						data.addAll(info.getData());
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(RequirmentActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_UPDATE_DATA:
				if(obj!=null && obj instanceof MessageInfo){
					MessageInfo messageInfo = (MessageInfo)obj;
					checkOauth(messageInfo.getErrorCode());
					checkOauth(messageInfo.getErrorCode());
					if(messageInfo.getErrorCode() == 0){
						Toast.makeText(RequirmentActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
						showUpdateDialog();
					}else{
						Toast.makeText(RequirmentActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_DELETE_DATA:
				if(obj!=null && obj instanceof MessageInfo){
					MessageInfo messageInfo = (MessageInfo)obj;
					checkOauth(messageInfo.getErrorCode());
					checkOauth(messageInfo.getErrorCode());
					if(messageInfo.getErrorCode() == 0){
						Toast.makeText(RequirmentActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
					}else{
						Toast.makeText(RequirmentActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_END_REQUEST_DATA:
				if(obj!=null && obj instanceof MessageInfo){
					MessageInfo messageInfo = (MessageInfo)obj;
					// Unlike the update and delete cases, the message is toasted whether or not
					// the code is 0.
					Toast.makeText(RequirmentActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if(messageInfo.getErrorCode()==0){
						needRefresh = true;
						getData();
					}
				}
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling listView here is what makes handleMessage return early for late replies.
		topbar = null;
		type = null;
		sort = null;
		near = null;
		typeView = null;
		sortView = null;
		nearView = null;
		listView = null;
		adapter = null;
		data = null;
		mStatus = null;
		// Drops messages still queued; a worker that is still running can post afterwards, and the
		// listView check in handleMessage catches those.
		mHandler.removeCallbacksAndMessages(null);
	}
}
