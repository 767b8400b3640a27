/*
 * Shows the paged comments of one post and lets the user comment on the post or reply to a
 * comment. The post arrives as a TieziDetailInfo in the "tiezi" intent extra; without it or its
 * content, neither getData nor sendCommend sends a request. Both build a JSON object, send it as
 * the "info" parameter on a pool thread, and post the parsed reply to mHandler on the main thread.
 * needRefresh and mPage are shared between getData and the handler: a refresh loads page 1 and
 * replaces data, while load-more appends the next page. A send that gets a parsed reply triggers a
 * refresh from page 1.
 */
package com.brameria.grow.qunzu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.adapter.TieziCommentAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.model.TieziDetail;
import com.brameria.grow.qunzu.model.TieziDetailInfo;
import com.brameria.grow.qunzu.model.TieziPinglun;
import com.brameria.grow.qunzu.model.TieziPinglunInfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TieziCommendActivity extends BaseActivity{
	/**
	 * Message codes for the two replies; a reply with the default what of 0 only dismisses the
	 * dialog.
	 */
	private static final int HANDLER_GET_COMMEND = 3;
	private static final int HANDLER_SEND_COMMEND = 2;
	private XListView listView;
	private TieziCommentAdapter adapter;
	private List<TieziPinglun> data = new ArrayList<TieziPinglun>();
	/**
	 * When true, the next getData asks for page 1, and the next valid list reply replaces data
	 * instead of appending to it.
	 */
	private boolean needRefresh;
	/**
	 * Starts at 0, so the first getData from initView, with needRefresh false, increments it to
	 * page 1.
	 */
	int mPage;
	private int mCount = 10;
	EditText mCommend;
	TextView mSend;
	TextView mTotiezi;
	TextView mCancle;
	LinearLayout mBottomLayout;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			// onDestroy nulls these, so replies that arrive after destruction are dropped once the
			// dialog is dismissed.
			if (data == null || listView == null) {
				return;
			}
			Object obj = msg.obj;
			switch (msg.what) {
			case HANDLER_SEND_COMMEND:
				if (obj == null || !(obj instanceof MessageInfo)) {
				} else {
					MessageInfo messageInfo = (MessageInfo) obj;
					Toast.makeText(TieziCommendActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					// Code 0 clears the input and the reply target and collapses the input bar;
					// code 2 goes to checkOauth(2); any parsed reply then reloads from page 1.
					if (messageInfo.getErrorCode() == 0) {
						mCommend.setText("");
						pinglun = null;
						mBottomLayout.setVisibility(View.GONE);
						mTotiezi.setVisibility(View.VISIBLE);
					} else if(messageInfo.getErrorCode() == 2){
						checkOauth(2);
					}
					needRefresh = true;
					getData();
				}
				break;

			case HANDLER_GET_COMMEND:
				// A failed load undoes getData's increment so the next load-more retries the same
				// page. For example, with page 2 shown, load-more makes mPage 3, an empty reply
				// sets it back to 2, and a refresh keeps mPage at 1 with needRefresh still true.
				if (obj == null || !(obj instanceof TieziPinglunInfo)) {
					listView.stopLoadMore();
					listView.stopRefresh();
					if (!needRefresh) {
						mPage--;
					}
				} else {
					// Clearing only once a valid reply arrives keeps the old comments visible when
					// a refresh fails outright.
					if (needRefresh) {
						data.clear();
						needRefresh = false;
					}
					
					listView.stopLoadMore();
					listView.stopRefresh();
					
					TieziPinglunInfo tieziPinglunInfo = (TieziPinglunInfo) obj;
					// On a refresh the list was already cleared above, so a non-zero error code
					// leaves it empty and shows the message.
					if (tieziPinglunInfo.getErrorCode() == 0) {
						if(tieziPinglunInfo.getContent() != null){
							data.addAll(tieziPinglunInfo.getContent());
						}
					} else {
						showToast(tieziPinglunInfo.getMsg());
					}
					
					adapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		}
	};
	Topbar topbar;
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tiezi_commend);
	}
	@Override
	public void dealLogicBeforeInitView() {
	}
	@Override
	public void initView() {
		mCommend = (EditText) findViewById(R.id.tiezi_comment_commend);
		mSend = (TextView) findViewById(R.id.tiezi_comment_send);
		mTotiezi = (TextView) findViewById(R.id.tiezi_comment_to_tiezi);
		mCancle = (TextView) findViewById(R.id.tiezi_comment_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.tiezi_comment_bottom);
		
checkLogin();
		
		mCommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Fires on gaining and on losing focus, so either one clears the hint.
				mCommend.setHint("");
			}
		});
		
		mCommend.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// Swaps the back-to-post text for the input bar; returning false lets the EditText
				// still handle the touch itself.
				mTotiezi.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				return false;
			}
		});
		
		mSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only an empty field is rejected; whitespace-only text is sent.
				if(TextUtils.isEmpty(mCommend.getText())){
					Toast.makeText(TieziCommendActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					sendCommend();
				}
			}
		});
		
		mCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hides the bar but keeps the typed text and the current reply target.
				mBottomLayout.setVisibility(View.GONE);
				mTotiezi.setVisibility(View.VISIBLE);
			}
		});
		
		mTotiezi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		adapter = new TieziCommentAdapter(this, data);
		adapter.setOnButtonClickListener(new TieziCommentAdapter.OnButtonClickListener(){

			@Override
			public void onReport(int position) {

			}

			@Override
			public void onAnswer(int position) {
				// The tapped comment remains the reply target for later sends until a send
				// succeeds.
				pinglun = data.get(position);
				mCommend.requestFocus();
				mCommend.setHint("回复：" + pinglun.getUname());
			}
			
		});
		listView = (XListView) findViewById(R.id.tiezi_comment_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.storage_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh resets to page 1 through getData, while load-more below increments the
				// page.
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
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
		// info must be set before the first getData, because getData sends nothing while info is
		// null.
		Serializable object = getIntent().getSerializableExtra("tiezi");
		if(object != null && object instanceof TieziDetailInfo){
			info = (TieziDetailInfo) object;
		}
		getData();

	}
	@Override
	public void dealLogicAfterInitView() {
	}
	@Override
	public void onClickEvent(View v) {
	}
	/**
	 * The comment being replied to; null means a comment on the post itself, sent with empty
	 * to_post_id and to_uid.
	 */
	private TieziPinglun pinglun;
	private TieziDetailInfo info;
	private void sendCommend(){
		if(TextUtils.isEmpty(SPHelper.getUId())){
			this.startActivity(new Intent(this, LoginActivity.class));
		}
		if(info != null){
			final TieziDetail content = info.getContent();
			if(content != null){
				final String toPostId;
				final String toUid;
				// The reply target is copied into finals on the main thread, so the worker sends
				// the target chosen at tap time.
				if(pinglun != null){
					toPostId = pinglun.getId();
					toUid = pinglun.getUid();
				}else{
					toPostId = "";
					toUid = "";
				}
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool(){

					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							json.put("uid", SPHelper.getUId());
							json.put("gid", content.getGid());
							json.put("tid", content.getId());
							json.put("content", mCommend.getText());
							json.put("to_post_id", toPostId);
							json.put("to_uid", toUid);
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_COMMENT, map);
							// An empty response sends the default what of 0, so no refresh
							// follows.
							if(TextUtils.isEmpty(msgBack)){
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							}else{
								MyLog.d("malus", "pinglun huifu");
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_SEND_COMMEND;
								message.obj = info;
								message.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
				
			}
		}
	}
	
	private void getData() {
		
		// mPage changes before the request, and the handler's failure branch reverses the
		// increment.
		if(needRefresh){
			mPage = 1; 
		}else{
			mPage++;
		}
		if(TextUtils.isEmpty(SPHelper.getUId())){
			this.startActivity(new Intent(this, LoginActivity.class));
		}
		if(info != null){
			final TieziDetail content = info.getContent();
			if(content != null){
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool(){

					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							// Page number and page size are sent as strings.
							json.put("p", mPage+"");
							json.put("listrow", mCount+"");
							json.put("gid", content.getGid());
							json.put("tid", content.getId());
							json.put("uid", SPHelper.getUId());
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_DETAIL_COMMENT, map);
							// The failure reply still uses HANDLER_GET_COMMEND with a null obj, so
							// the handler stops the list animations and rolls back the page.
							if(TextUtils.isEmpty(msgBack)){
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_GET_COMMEND;
								mHandler.sendMessage(msg);
							}else{
								MyLog.d("malus", "pinglun comment " + map.toString());
								MyLog.d("malus", "pinglun comment " + msgBack);
								TieziPinglunInfo info = KechengJson.getTieziPinglunInfo(msgBack);
								
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_GET_COMMEND;
								message.obj = info;
								message.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
				
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling data and listView is what the handler's guard checks to ignore late replies.
		if(data != null){
			data.clear();
			data = null;
		}
		if(listView != null){
			listView = null;
		}
	}
}
