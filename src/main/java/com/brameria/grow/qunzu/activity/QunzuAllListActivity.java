/*
 * Shows a paged, pull-to-refresh list of the groups of one type and lets the user open or join a
 * group. setContentLayout reads the type id and type info from the starting Intent. initView wires
 * the adapter and list callbacks and asks for the first page. getData and addQunzu post a JSON
 * "info" field from pool threads, and each hands its parsed reply to mHandler, which applies it to
 * data and mPage on the activity's thread. Setting needRefresh before getData makes the next
 * handled reply replace the list instead of appending to it.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter.OnListClickListener;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunZuWoDeResult;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.widget.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 群组查询所有类型，按类型分类
 * 
 */
public class QunzuAllListActivity extends BaseActivity {

	/**
	 * Message codes for mHandler. A message with neither code, as addQunzu sends for an empty reply,
	 * only dismisses the loading dialog.
	 */
	private static final int HANDLER_GET_DATA=1;
	private static final int QUNZUADDSIGN=2;
	QunZuTuiJianListAdapter adapter;
	XListView listView;
	Topbar topbar;
	boolean needRefresh;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * always sees the same list object.
	 */
	List<QunZuWoDeModel> data=new ArrayList<QunZuWoDeModel>();
	/**
	 * Page size, sent as listrow.
	 */
	private int mCount=10;
	private String mCid="";
	/**
	 * Last page requested. It starts at 0, so the first getData asks for page 1, a load-more asks
	 * for 2, and a refresh resets it to 1.
	 */
	private int mPage;
	private QunzuTypeInfo typeInfo;
	/**
	 * Built with no Looper argument, so it handles messages on the thread that creates the
	 * activity, which lets it touch views the worker threads must not.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch(msg.what){
			case HANDLER_GET_DATA://群组列表：群组名称，群组ID，群组头照片
				listView.stopLoadMore();
				listView.stopRefresh();
				// The list is emptied only when the reply arrives, so the old rows stay visible
				// while a refresh is in flight.
				if(needRefresh){
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh=false;
				}
				 Object obj=msg.obj;
				// An empty or failed reply gives its page back, so the next load-more asks for it again.
				if(obj==null)
					mPage--;
				if(obj!=null&&obj instanceof QunZuWoDeResult ){
					QunZuWoDeResult info=(QunZuWoDeResult) obj;
					checkOauth(info.getErrorCode());
					// Any code other than "0" counts as failure, and its message text is shown in
					// a toast.
					if(info.getErrorCode().equals("0")){
						data.addAll(info.getContent());
						adapter.notifyDataSetChanged();
					}else{
						mPage--;
						Toast.makeText(QunzuAllListActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			case QUNZUADDSIGN:
				// arg1 is the row the user tapped, as set by addQunzu.
				int pos= msg.arg1;
				QunZuNormalModel qunziResult=(QunZuNormalModel) msg.obj;
				if(qunziResult!=null){
					checkOauth(qunziResult.getErrorCode());
					if(qunziResult.getErrorCode().trim().equals("0")){
						// getData only posts a request here. data is cleared when that reply is
						// handled later on this thread, so data.get(pos) below still reads the
						// tapped group.
						needRefresh=true;
						getData();
						Intent quanIntent=new Intent(QunzuAllListActivity.this,QunZuQuanZiActivity.class);
						quanIntent.putExtra("info", typeInfo);
						quanIntent.putExtra("model", data.get(pos));
						startActivity(quanIntent);
					}else{
						Toast.makeText(QunzuAllListActivity.this, qunziResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_all_list);
		// getStringExtra gives null when the Intent has no "cid", and that null replaces the empty
		// default.
		mCid=getIntent().getStringExtra("cid");
		Serializable object=getIntent().getSerializableExtra("info");
		if(object!=null&&object instanceof QunzuTypeInfo){
			typeInfo=(QunzuTypeInfo) object;
		}
	
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		// The adapter reports taps by row position, which indexes straight into data.
		adapter=new QunZuTuiJianListAdapter(QunzuAllListActivity.this,data);
		adapter.setOnListClickListener(new OnListClickListener() {
			@Override
			public void onShowClick(int pos) {
				Intent quanIntent=new Intent(QunzuAllListActivity.this,QunZuQuanZiActivity.class);
				if(typeInfo!=null){
					quanIntent.putExtra("info", typeInfo);
				}
				quanIntent.putExtra("model", data.get(pos));
				startActivity(quanIntent);
			}
			
			@Override
			public void onAddClick(int pos) {
				addQunzu(data.get(pos), pos);
			}
		});
		listView=(XListView) findViewById(R.id.qunzu_all_listview);
		listView.setAdapter(adapter);
		// Both gestures are on. Pulling down sets needRefresh before getData, so the page resets
		// to 1; pulling up only advances the page.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.qunzu_tuijian_list_imgview));
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				needRefresh=true;
				getData();
			}
			
			@Override
			public void onLoadMore() {
				getData();
			}
		});
		topbar=(Topbar) findViewById(R.id.topbar);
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
		// Loads the first page once the views exist; needRefresh is still false, so mPage goes
		// from 0 to 1.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		
	}
	
	/**
	 * The dialog is not cancelable, so only a click on the confirm view in its layout closes it.
	 */
	private void showUpdateDialog(){
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.add_qunzu_dialog, null);
		 final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
	        dialog.setCancelable(false);
		TextView dialogRightsure=(TextView) viewDialog.findViewById(R.id.qunzu_add_suss);
		
		dialogRightsure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}
	
	/**
	 * Same dialog as above, with the notice view's text set to msgval.
	 */
	private void showUpdateDialog(String msgval){
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.add_qunzu_dialog, null);
		 final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
	        dialog.setCancelable(false);
		TextView dialogRightsure=(TextView) viewDialog.findViewById(R.id.qunzu_add_suss);
		TextView noticeView=(TextView) viewDialog.findViewById(R.id.qunzu_quanzi_notice_view);
		noticeView.setText(msgval);
		dialogRightsure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}
	/**
	 * 按类型获取群组列表
	 */
	private void getData(){
		// Returns before touching mPage, so a rejected call leaves the paging state as it was.
		if(!checkUidAndImei())return;
		// needRefresh picks the page: true gives 1, otherwise the next page, for example 3 after
		// pages 1 and 2 have loaded.
		if(needRefresh)
			mPage=1;
		else
			mPage++;
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map=new HashMap<String, String>();
				JSONObject obj=new JSONObject();
				try {
					obj.put("flag", "all");
					// Numbers are sent as strings, and mPage is read on the worker thread after
					// the change above.
					obj.put("p", mPage+"");
					obj.put("listrow", mCount+"");
					obj.put("localcity", SPHelper.getCity());
					// A stored uid identifies the caller when present; otherwise the device imei
					// is sent.
					if(!TextUtils.isEmpty(SPHelper.getUId()))
						obj.put("uid", SPHelper.getUId());
					else
						obj.put("imei", SPHelper.getImei());
					obj.put("cid", mCid);
					map.put("info", obj.toString());
					String msgBack=HttpApi.sendDataByHttpClientPost(Constant.QUNZULIEBIAO_URL, map);
					// An empty reply posts HANDLER_GET_DATA with no result, so the handler stops
					// the list indicators and gives the page back.
					if(TextUtils.isEmpty(msgBack)){
						Message msg=mHandler.obtainMessage();
						msg.what=HANDLER_GET_DATA;
						mHandler.sendMessage(msg);
					}else{
						MyLog.e("malus", "req:cid="+mCid);
						MyLog.e("malus", "req:"+map.toString());
						MyLog.e("malus", "res:"+msgBack);
						QunZuWoDeResult allResult=QunZuJson.getWoDeQunZu(msgBack);
						Message msg=mHandler.obtainMessage();
						msg.obj=allResult;
						msg.what=HANDLER_GET_DATA;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while building, sending or parsing still posts HANDLER_GET_DATA
					// with no result, so the handler stops the indicators and gives the page back.
					mHandler.sendEmptyMessage(HANDLER_GET_DATA);
				}
			}
		});
	}
	private void addQunzu(final QunZuWoDeModel model,final int pos){
		if(model!=null){
			// The result of checkLogin is not tested here, and the flow goes on to the network
			// check either way.
			checkLogin();
			if(isConnected()){
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
					HashMap<String, String> map=new HashMap<String, String>();
						JSONObject obj=new JSONObject();
						try {
							// The join request carries the group id plus the stored uid and OAuth
							// token pair.
							obj.put("gid", model.getId());
							obj.put("uid", SPHelper.getUId());
							obj.put("oauth_token", SPHelper.getOauthToken());
							obj.put("oauth_token_secret", SPHelper.getOaythSecret());
							map.put("info", obj.toString());
							String msgBack=HttpApi.sendDataByHttpClientPost(Constant.QUNZU_ADD_URL, map);
							MyLog.e("qunzu","ADD."+msgBack);
							if(TextUtils.isEmpty(msgBack)){
								Message msg=mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							}else{
								QunZuNormalModel qunziResult=QunZuJson.getAddResult(msgBack);
								Message msg=mHandler.obtainMessage();
								msg.obj=qunziResult;
								msg.arg1=pos;
								msg.what=QUNZUADDSIGN;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							// An exception posts nothing, so mHandler gets no reply for this join.
							e.printStackTrace();
						}
					}
				});
			}else{
				// Without a connection no request starts, and the net_is_work toast is shown.
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
