/*
 * Shows the comments on one Action taken from the "action" extra, loads them page by page, and
 * posts new comments or replies to one comment. getData and sendCommend each run a blocking POST
 * on a ThreadPools worker and post the parsed reply to mHandler. getData sends the requested page
 * in arg1, and mHandler commits that page to mPage only when comments come back. A successful send
 * clears the input and the reply target, then reloads from page 1. onDestroy nulls mHandler, and
 * the worker tasks check for that before posting.
 */
package com.brameria.grow.kandian.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ActionCommentAdapter;
import com.brameria.grow.kandian.adapter.ActionCommentAdapter.OnButtonClickListener;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.ActionComment;
import com.brameria.grow.kandian.bean.ActionCommentInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动的评论页面
 */
public class ActionCommentActivity extends BaseActivity {

	/**
	 * A message with what 0 comes from an empty server reply. The handler dismisses the dialog
	 * and stops the list's refresh and load-more indicators for it.
	 */
	private final static int HANDLER_GET_DATA = 1;
	/**
	 * Reply code for the result of posting a comment.
	 */
	private final static int HANDLER_SEND_COMMEND = 2;

	private XListView listView;
	private Topbar topbar;

	/**
	 * Shared with the adapter; onAnswer indexes it by the adapter's position.
	 */
	private List<ActionComment> data = new ArrayList<ActionComment>();
	private ActionCommentAdapter adapter;

	private Action action; // 需要评论的活动
	/**
	 * A null value means a top-level comment. onAnswer sets it; a sent comment or a cancel clears it.
	 */
	private ActionComment actionComment;// 评讨论活动的人

	/**
	 * The first getData() call (needRefresh false) requests page 1; this moves only when a page
	 * comes back with comments.
	 */
	private int mPage = 0;
	private int mCount = 10;
	/**
	 * True makes the next getData ask for page 1. mHandler clears it on a list reply or an empty
	 * (what 0) reply, clearing the list only for the former.
	 */
	private boolean needRefresh;

	private EditText mCommend;
	private TextView mSend, mToaction, mCancle;
	private LinearLayout mBottomLayout;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_comment);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		mCommend = (EditText) findViewById(R.id.action_comment_commend);
		mSend = (TextView) findViewById(R.id.action_comment_send);
		mToaction = (TextView) findViewById(R.id.action_comment_to_action);
		mCancle = (TextView) findViewById(R.id.action_comment_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.action_comment_bottom);

		mCommend.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// onAnswer calls requestFocus before setting its reply hint, so that hint is set
				// after this clears the hint and stays visible.
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input swaps the "back to action" bar for the send bar. Returning
				// false lets the EditText still handle the touch itself.
				mToaction.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				return false;
			}
		});
		mSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only empty text is refused; text made only of spaces is sent.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(ActionCommentActivity.this, "内容不能为空",Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dropping the reply target makes the next send a top-level comment.
				actionComment = null;
				mBottomLayout.setVisibility(View.GONE);
				mToaction.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});
		mToaction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 评论
		adapter = new ActionCommentAdapter(this, data);
		adapter.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onReport(int position) {
			}

			@Override
			public void onAnswer(int position) {
				// Marks this comment as the reply target until a send succeeds or cancel is
				// pressed.
				actionComment = data.get(position);
				mCommend.requestFocus();
				mCommend.setHint("回复：" + actionComment.getUname());
			}
		});
		listView = (XListView) findViewById(R.id.action_comment_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.storage_list_item_icon));

		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});

		// 头部的定义(返回)
		topbar = (Topbar) findViewById(R.id.topbar);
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
		// Without a valid Action nothing is loaded, and sendCommend sends nothing because action
		// stays null.
		Object object = getIntent().getSerializableExtra("action");
		if (object != null && object instanceof Action) {
			action = (Action) object;
			// 请求服务器
			getData();
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getData() {
		if (isConnected()) {
			// The next page is computed without touching mPage. With mPage 2 this asks for 3, and
			// mPage stays 2 until the reply is handled.
			final int page = needRefresh ? 1 : mPage + 1;
			showLoadDialog();

			ThreadPool pool = new ThreadPool() {

				@Override
				public void start() {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject json = new JSONObject();
					try {
						json.put("p", "" + page);
						json.put("listrow", "" + mCount);
						// Comments are requested for this action's id.
						json.put("id", action.getId());
						map.put("info", json.toString());
						String content = HttpApi.sendDataByHttpClientPost(Interface.ACTION_COMMEND, map);
						// Read once into a local because onDestroy can null mHandler while the
						// request is running; in that case nothing is posted.
						Handler handler = mHandler;
						if (handler == null) {
							return;
						}
						if (TextUtils.isEmpty(content)) {
							Message msg = handler.obtainMessage();
							// An empty reply goes out as what 0, which only stops the indicators
							// and clears needRefresh.
							handler.sendMessage(msg);
						} else {
							MyLog.e("malus", "json:" + map.toString());
							MyLog.e("malus", "pinglun." + content);
							ActionCommentInfo actionCommentInfo = KechengJson.getActionCommentInfo(content);
							Message msg = handler.obtainMessage();
							msg.obj = actionCommentInfo;
							msg.what = HANDLER_GET_DATA;
							// The requested page rides along so the handler can commit it.
							msg.arg1 = page;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};

			};
			ThreadPools.startThread(pool);
		} else {
			// Without a connection no request is made, and the pull indicators are stopped here
			// instead of in the handler.
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	private void sendCommend() {
		if (checkUidAndImei() && action != null) {
			showLoadDialog();
			ThreadPool pool = new ThreadPool() {

				@Override
				public void start() {

					JSONObject json = new JSONObject();
					try {
						json.put("row_id", action.getId());
						// app_uid, to_comment_id and to_uid come from the reply target, or are
						// empty strings for a top-level comment.
						json.put("app_uid", actionComment != null ? actionComment.getApp_uid() : "");

						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						if (actionComment != null) {
							json.put("to_comment_id", actionComment.getComment_id());
							json.put("to_uid", actionComment.getUid());
						} else {
							json.put("to_comment_id", "");
							json.put("to_uid", "");
						}
						json.put("content", mCommend.getText());
						Map<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String content = HttpApi.sendDataByHttpClientPost( Interface.ACTION_SEND_COMMEND, map);
						Handler handler = mHandler;
						if (handler == null) {
							return;
						}
						if (TextUtils.isEmpty(content)) {
							Message msg = handler.obtainMessage();
							handler.sendMessage(msg);
						} else {
							MyLog.d("malus","action comment.json="+map.toString()+"....content" + content);
							MessageInfo messageInfo = KechengJson.getMessageInfo(content);
							// A MessageInfo reply is sent back under HANDLER_SEND_COMMEND.
							Message message = handler.obtainMessage();
							message.what = HANDLER_SEND_COMMEND;
							message.obj = messageInfo;
							message.sendToTarget();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			};
			ThreadPools.startThread(pool);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// listView is nulled in onDestroy, so any message handled after that is ignored.
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case 0:
				listView.stopLoadMore();
				listView.stopRefresh();
				needRefresh = false;
				break;
			case HANDLER_GET_DATA:
				// 评论
				if (needRefresh) {
					data.clear();
					// Resetting to 0 lets the page-1 reply set mPage to 1 below, or leave it at 0
					// if page 1 is empty.
					mPage = 0;
					needRefresh = false;
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				Object object = msg.obj;
				if (object != null && object instanceof ActionCommentInfo) {
					ActionCommentInfo actionCommentInfo = (ActionCommentInfo) object;
					checkOauth(actionCommentInfo.getErrorCode());
					if (actionCommentInfo.getErrorCode().equals("0")) {
						if (actionCommentInfo.getContent() != null) {
							// An empty page leaves mPage alone. If page 3 returns nothing, mPage
							// stays 2 and the next load-more asks for 3 again.
							if (!actionCommentInfo.getContent().isEmpty()) {
								mPage = msg.arg1;
							}
							data.addAll(actionCommentInfo.getContent());
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(ActionCommentActivity.this, actionCommentInfo.getMsg(),Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_SEND_COMMEND:
				// 评论结果的返回
				Object obj = msg.obj;
				if (obj != null && obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) obj;
					checkOauth(messageInfo.getErrorCode());
					// The server's message is shown on both success and failure.
					Toast.makeText(ActionCommentActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						actionComment = null;
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToaction.setVisibility(View.VISIBLE);
						// Reloads from page 1, where the new comment is.
						needRefresh = true;
						getData();
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		data = null;
		actionComment = null;
		action = null;
		adapter = null;
		mCommend = null;
		mSend = null;
		mToaction = null;
		mCancle = null;
		mBottomLayout = null;
		// Queued messages are dropped and the handler is nulled, so worker tasks still running
		// stop at their null check instead of posting.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}
}
