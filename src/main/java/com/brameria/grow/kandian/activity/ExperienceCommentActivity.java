/*
 * Shows the comments on one Experience passed in the intent extra "experience" and lets the user
 * post a new comment or a reply to an existing one. Loading and sending each run on a ThreadPools
 * worker that posts its parsed reply to mHandler, which updates the list, the input bar and the
 * paging state on the main thread. Paging is shared through mPage and needRefresh, and the reply
 * target through experienceComment, which sendCommend reads when it builds the request. onDestroy
 * nulls the views and data and drops queued messages, so late replies are ignored.
 */
package com.brameria.grow.kandian.activity;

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
import com.brameria.grow.kandian.adapter.ExperienceCommentAdapter;
import com.brameria.grow.kandian.adapter.ExperienceCommentAdapter.OnButtonClickListener;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.ExperienceComment;
import com.brameria.grow.kandian.bean.ExperienceCommentInfo;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceCommentActivity extends BaseActivity {

	private Topbar topbar;
	private XListView listView;
	private List<ExperienceComment> data = new ArrayList<ExperienceComment>();
	private ExperienceCommentAdapter adapter;
	private ExperienceComment experienceComment;
	private Experience experience;

	private EditText mCommend;
	private TextView mSend;
	private TextView mToexperience;
	private TextView mCancle;
	private LinearLayout mBottomLayout;

	/**
	 * Starts at 0 because the first getData without refresh increments it before the request, so
	 * the first page asked for is 1.
	 */
	private int mPage = 0;
	private int mCount = 10;

	/**
	 * Set by pull-to-refresh and cleared only when a list response with a body arrives; while it
	 * is true, getData asks for page 1.
	 */
	private boolean needRefresh;
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_SEND_COMMEND = 2;

	/**
	 * Every reply from the worker threads lands here on the main thread; an empty list response
	 * arrives as HANDLER_GET_DATA with no obj, an empty send response with what 0 and no obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// onDestroy nulls listView, so a reply that arrives after the screen is gone stops
			// here and touches none of the nulled fields.
			if (listView == null) {
				return;
			}
			// Runs for every message while the screen is alive, including the empty send response
			// that only reaches default, so the load dialog never stays up after a reply.
			dismissLoadDialog();
			switch (msg.what) {
				case HANDLER_GET_DATA:
					if (msg.obj == null && !needRefresh) {
						// a failed load-more asks for the same page next time
						mPage--;
					}
					// An empty refresh response keeps the old list and leaves needRefresh true, so
					// the next getData again asks for page 1 and the list is replaced only when a
					// reply has a body.
					if (needRefresh && msg.obj != null) {
						data.clear();
						adapter.notifyDataSetChanged();
						needRefresh = false;
					}
					listView.stopLoadMore();
					listView.stopRefresh();
					if (msg.obj != null) {
						if (msg.obj instanceof ExperienceCommentInfo) {
							ExperienceCommentInfo experienceCommentInfo = ((ExperienceCommentInfo) msg.obj);
							// The error code goes to checkOauth before the success check, so
							// failures are passed to it as well as shown in the toast.
							checkOauth(experienceCommentInfo.getErrorCode());
							if (experienceCommentInfo.getErrorCode() == 0) {
								if (experienceCommentInfo.getContent() != null) {
									data.addAll(experienceCommentInfo.getContent());
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(ExperienceCommentActivity.this,
										experienceCommentInfo.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}
					// falls through to the send-result check
				case HANDLER_SEND_COMMEND:
					// The instanceof check lets list responses fall through from HANDLER_GET_DATA
					// without being treated as send results.
					if (msg.obj != null && msg.obj instanceof MessageInfo) {
						MessageInfo messageInfo = (MessageInfo) msg.obj;
						checkOauth(messageInfo.getErrorCode());
						Toast.makeText(ExperienceCommentActivity.this, messageInfo.getMsg(),
								Toast.LENGTH_SHORT).show();
						// On success the reply target and text are cleared and the bar collapses;
						// the list is not reloaded here, so the new comment shows only after a
						// later refresh or load.
						if (messageInfo.getErrorCode() == 0) {
							experienceComment = null;
							mCommend.setText("");
							mBottomLayout.setVisibility(View.GONE);
							mToexperience.setVisibility(View.VISIBLE);
						}
					}
				// Messages sent for an empty send response have what 0 and end here, doing nothing
				// beyond dismissing the dialog.
				default:
					break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experience_comment);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		mCommend = (EditText) findViewById(R.id.experience_comment_commend);
		mSend = (TextView) findViewById(R.id.experience_comment_send);
		mToexperience = (TextView) findViewById(R.id.experience_comment_to_experience);
		mCancle = (TextView) findViewById(R.id.experience_comment_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.experience_comment_bottom);
		// Clears the hint on both gaining and losing focus; onAnswer sets its reply hint after
		// requestFocus, so that hint survives the focus gain.
		mCommend.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mToexperience.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				// Returning false leaves the touch to the EditText itself, so the cursor and
				// keyboard still respond.
				return false;
			}
		});
		mSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty input is rejected with a toast before any request is started.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(ExperienceCommentActivity.this, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				sendCommend();
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the reply target makes the next send a top-level comment with empty
				// to_reply_id and to_uid.
				experienceComment = null;
				mBottomLayout.setVisibility(View.GONE);
				mToexperience.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) ExperienceCommentActivity.this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});
		mToexperience.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		adapter = new ExperienceCommentAdapter(this, data);
		adapter.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onReport(int position) {
			}

			@Override
			public void onAnswer(int position) {
				// The chosen comment becomes the reply target that sendCommend reads for
				// to_reply_id and to_uid when it builds the request.
				experienceComment = data.get(position);
				mCommend.requestFocus();
				mCommend.setHint("回复：" + experienceComment.getUname());
			}
		});
		listView = (XListView) findViewById(R.id.experience_comment_list);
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
		// The first page loads only when the extra is an Experience; otherwise experience stays
		// null, the list stays empty and sendCommend does nothing.
		Serializable serializable = getIntent().getSerializableExtra("experience");
		if (serializable != null) {
			if (serializable instanceof Experience) {
				experience = (Experience) serializable;
				getData();
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	private void getData() {
		// Offline, the list's loading indicators are stopped and mPage is left as it was, so the
		// same page is asked for on the next attempt.
		if (isConnected()) {
			if (needRefresh) {
				// Example: after loading pages 1 to 3, a refresh resets mPage to 1; the next
				// load-more then asks for page 2.
				mPage = 1;
			} else {
				mPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					// The server takes a single form field "info" holding a JSON object with the
					// page number, page size and post id.
					HashMap<String, String> entityMap = new HashMap<String, String>();
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("p", "" + mPage);
						jsonObject.put("listrow", "" + mCount);
						jsonObject.put("post_id", experience.getPost_id());
						entityMap.put("info", jsonObject.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.EXPERIENCE_COMMEND_LIST, entityMap);
						// An empty reply still posts HANDLER_GET_DATA so the handler dismisses the
						// dialog, stops the indicators and undoes the page step.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_GET_DATA;
							message.sendToTarget();
						} else {
							MyLog.e("malus", "pinglun." + msgBack);
							ExperienceCommentInfo info = KechengJson.getExperienceCommentInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.obj = info;
							message.what = HANDLER_GET_DATA;
							mHandler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	private void sendCommend() {
		// Nothing is sent unless checkUidAndImei passes and an Experience was received; no dialog
		// is shown in that case.
		if (checkUidAndImei() && experience != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject josonObject = new JSONObject();
					try {
						// The sender is identified by uid when one is stored, otherwise by imei;
						// only one of the two keys is sent.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							josonObject.put("imei", SPHelper.getImei());
						} else {
							josonObject.put("uid", SPHelper.getUId());
						}
						josonObject.put("weiba_id", experience.getWeiba_id());
						josonObject.put("post_id", experience.getPost_id());
						josonObject.put("post_uid", experience.getPost_uid());
						if (experienceComment != null) {
							josonObject.put("to_reply_id", experienceComment.getReply_id());
							josonObject.put("to_uid", experienceComment.getUid());
						} else {
							josonObject.put("to_reply_id", "");
							josonObject.put("to_uid", "");
						}
						josonObject.put("content", mCommend.getText());
						josonObject.put("location", "");
						HashMap<String, String> entityMap = new HashMap<String, String>();
						entityMap.put("info", josonObject.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.EXPERIENCE_SEND_COMMEND, entityMap);
						// The empty-reply message keeps what 0, so the handler only dismisses the
						// dialog and leaves the text and bar unchanged.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							MyLog.d("malus", "storage_DETAIL " + msgBack);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		data = null;
		experienceComment = null;
		experience = null;
		adapter = null;
		mCommend = null;
		mSend = null;
		mToexperience = null;
		mCancle = null;
		mBottomLayout = null;
		// Drops replies already queued; any reply posted after this still reaches handleMessage
		// and stops at the listView check.
		mHandler.removeCallbacksAndMessages(null);
	}
}
