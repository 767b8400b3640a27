/*
 * Shows a paged list of comments for the evaluation passed in the intent under "evalu", and lets
 * the user post a top-level comment or a reply to one listed comment. Both network calls run on a
 * pool thread. Each builds a JSON object, sends it as the "info" form field, parses the reply and
 * posts a Message to mHandler, which updates the views on the main thread. getData and the handler
 * share mPage and needRefresh to track paging. evaluComment holds the reply target from the time
 * it is picked in the list until a send succeeds or cancel is pressed.
 */
package com.brameria.grow.kecheng.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.brameria.grow.kecheng.adapter.EvaluCommentAdapter;
import com.brameria.grow.kecheng.adapter.EvaluCommentAdapter.OnButtonClickListener;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluComment;
import com.brameria.grow.kecheng.bean.EvaluCommentInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评论列表
 */
public class EvaluCommentActivity extends BaseActivity {

	private XListView listView;

	/**
	 * The adapter is built on this list. The handler clears it or appends to it, and the rows only
	 * change on screen after notifyDataSetChanged.
	 */
	private List<EvaluComment> data = new ArrayList<EvaluComment>();

	private EvaluCommentAdapter adapter;

	private EditText mComment;

	private TextView mSend;

	private TextView mToEvalu;

	private TextView mCancle;

	private LinearLayout mBottomLayout;

	/**
	 * The page last requested. getData advances it, and the handler moves it back when a load-more
	 * reply is empty.
	 */
	private int mPage;

	/**
	 * Sent as "listrow" with every list request.
	 */
	private int mCount = 10;// 每页显示的数目

	private Topbar topbar;

	private Evalu evalu;

	/**
	 * The comment being answered. When it is null the send is a top-level comment, and
	 * to_comment_id and to_uid go out as empty strings.
	 */
	private EvaluComment evaluComment;

	private static final int HANDLER_GET_DATA = 1;

	private static final int HANDLER_SEND_Comment = 2;

	/** 是否需要重新加载 */
	private boolean needRefresh;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evalu_comment);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void initView() {

		mComment = (EditText) findViewById(R.id.evalu_comment_commend);
		mSend = (TextView) findViewById(R.id.evalu_comment_send);
		mToEvalu = (TextView) findViewById(R.id.evalu_comment_to_evalu);
		mCancle = (TextView) findViewById(R.id.evalu_comment_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.evalu_comment_bottom);

		mComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mToEvalu.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
			}
		});

		mSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// TextUtils.isEmpty only rejects null or zero-length text, so text made only of
				// spaces is still sent.
				if (TextUtils.isEmpty(mComment.getText())) {
					Toast.makeText(EvaluCommentActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					sendComment();
				}

			}
		});

		// Returning false lets the EditText still handle the touch itself, so it keeps its normal
		// cursor and keyboard behaviour after the bottom bar is shown.
		mComment.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mToEvalu.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mComment.requestFocus();
				return false;
			}
		});

		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBottomLayout.setVisibility(View.GONE);
				mToEvalu.setVisibility(View.VISIBLE);
				// Clearing the target makes the next send a top-level comment.
				evaluComment = null;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏键盘
				imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);

			}
		});

		mToEvalu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		adapter = new EvaluCommentAdapter(this, data);
		adapter.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onReport(int position) {

			}

			// Stores the tapped row as the reply target and focuses the input. The target stays
			// set until cancel or a successful send.
			@Override
			public void onAnswer(int position) {
				// 回复
				evaluComment = data.get(position);
				mComment.requestFocus();
				mComment.setHint("回复：" + evaluComment.getUname());
			}
		});

		listView = (XListView) findViewById(R.id.evalu_comment_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.storage_list_item_icon));
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Setting the flag makes getData request page 1, and makes the handler replace the
				// list instead of appending to it.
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

		// Loading starts only when an Evalu is present. Otherwise evalu stays null, so sendComment
		// also does nothing.
		Object object = getIntent().getSerializableExtra("evalu");
		if (object != null && object instanceof Evalu) {
			evalu = (Evalu) object;
			getData();
		}

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * 加载数据
	 */
	private void getData() {
		// The page number advances before the request is sent, and the handler moves it back when a
		// load-more reply is empty. mPage starts at 0, so the first load asks for page 1, each
		// load-more asks for the next page, and a refresh asks for page 1 again.
		if (isConnected()) {
			if (needRefresh) {
				mPage = 1;
			} else {
				mPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// Values go out as strings. For example, the second load-more after the
						// first load sends {"p":"3","listrow":"10","id":...}.
						obj.put("p", mPage + "");
						obj.put("listrow", mCount + "");
						obj.put("id", evalu.getFind_id());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.EVALU_COMMENT_LIST, map);
						// An empty reply posts a list message without data. The handler stops the
						// indicators and adds nothing to the list.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = Message.obtain();
							message.what = HANDLER_GET_DATA;
							sendToHandler(message);
						} else {
							MyLog.e("malus", "pinglun." + map.toString());
							MyLog.e("malus", "pinglun." + msgBack);
							EvaluCommentInfo info = KechengJson
									.getEvaluCommentInfo(msgBack);
							Message msg = Message.obtain();
							msg.obj = info;
							msg.what = HANDLER_GET_DATA;
							sendToHandler(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 发布评论或者回复
	 */
	private void sendComment() {
		// checkUidAndImei comes from BaseActivity. Sending also needs the evalu read from the
		// intent.
		if (checkUidAndImei() && evalu != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("row_id", evalu.getFind_id());
						json.put("app_uid", evalu.getUid());
						// Only one identity key is sent: uid when one is stored, otherwise imei.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						if (evaluComment != null) {
							json.put("to_comment_id",
									evaluComment.getComment_id());
							json.put("to_uid", evaluComment.getUid());
						} else {
							json.put("to_comment_id", "");
							json.put("to_uid", "");
						}

						json.put("content", mComment.getText());
						json.put("oauth_token", SPHelper.getOauthToken());
						json.put("oauth_token_secret", SPHelper.getOaythSecret());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.EVALU_SEND_COMMENT, map);
						if (TextUtils.isEmpty(msgBack)) {
							// This message keeps the default what of 0, so the handler only
							// dismisses the load dialog and takes the default branch.
							Message message = Message.obtain();
							sendToHandler(message);
						} else {
							MyLog.d("malus", "evalu comment content " + msgBack);
							MessageInfo info = KechengJson
									.getMessageInfo(msgBack);
							Message message = Message.obtain();
							message.what = HANDLER_SEND_Comment;
							message.obj = info;
							sendToHandler(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void sendToHandler(Message msg) {
		// Reading the field once means a later null check still holds when sending. After
		// onDestroy sets mHandler to null, replies from threads still running are dropped.
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, including the what-0 message from a
			// failed send.
			dismissLoadDialog();
			// listView is null only after onDestroy, so late messages stop here.
			if (listView == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_DATA:
				// An empty reply undoes the load-more increment, so a retry asks for the same
				// page. For example, mPage goes from 3 back to 2, and the next load-more asks for
				// 3 again. On a refresh, mPage stays at 1 and needRefresh stays true.
				if (msg.obj == null) {
					if (!needRefresh) {
						mPage--;
					}
					listView.stopLoadMore();
					listView.stopRefresh();
					break;
				}
				// Old rows are cleared only once a reply has arrived, so a refresh that gets no
				// reply keeps the current list on screen.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				Object obj = msg.obj;
				if (obj != null && obj instanceof EvaluCommentInfo) {
					EvaluCommentInfo info = (EvaluCommentInfo) msg.obj;
					checkOauth(info.getErrorCode());
					// Error code 0 appends the returned rows, and a null content list adds
					// nothing. Any other code shows the server's message and leaves the list as it
					// was.
					if (info.getErrorCode() == 0) {
						if (info.getContent() != null) {
							data.addAll(info.getContent());
						}
					} else {
						Toast.makeText(EvaluCommentActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case HANDLER_SEND_Comment:
				obj = msg.obj;
				// The server's message is shown whether the send succeeded or not.
				if (obj != null && obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					Toast.makeText(EvaluCommentActivity.this,
							messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					// On success the input is reset, the reply target is cleared and the bottom
					// bar is collapsed. The list then reloads from page 1 so the new comment
					// appears.
					if (messageInfo.getErrorCode() == 0) {

						mComment.clearFocus();
						evaluComment = null;
						mComment.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToEvalu.setVisibility(View.VISIBLE);
						if (mComment != null) {
							mComment.setText("");
						}
						needRefresh = true;

						getData();

					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The nulled fields are what the guards above rely on: sendToHandler drops messages once
	 * mHandler is null, and the handler returns early once listView is null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		data = null;
		evaluComment = null;
		evalu = null;
		adapter = null;
		mComment = null;
		mSend = null;
		mToEvalu = null;
		mCancle = null;
		mBottomLayout = null;
		mHandler = null;
	}

}
