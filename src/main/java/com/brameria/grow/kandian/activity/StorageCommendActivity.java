/*
 * Lists the comments on one story, passed in the intent as a Storage under "storage", and lets the
 * user post a comment or a reply to a listed one. Paged loads and sends both run on pool threads
 * and report to one main-thread handler by message type. mPage and needRefresh together decide
 * which page is requested and whether the list is replaced or appended to. The handler rolls mPage
 * back when a load-more returns nothing. The reply target lives in storyComment: the adapter's
 * answer button sets it, and it is cleared on cancel or on a successful send, after which the list
 * reloads.
 */
package com.brameria.grow.kandian.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.StoryCommentAdapter;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kandian.bean.StoryComment;
import com.brameria.grow.kandian.bean.StoryCommentInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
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

public class StorageCommendActivity extends BaseActivity {
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_SEND_COMMEND = 2;
	private Topbar topbar;
	private XListView listView;

	private List<StoryComment> data = new ArrayList<StoryComment>();
	private StoryCommentAdapter adapter;
	private EditText mCommend;
	private TextView mToStory, mCancle, mSend;
	private LinearLayout mBottomLayout;
	/**
	 * Starts at 0 so that the first load, which increments, asks for page 1.
	 */
	private int mPage = 0;
	/**
	 * Page size, sent as listrow.
	 */
	private int mCount = 10;
	/**
	 * When set, the next load requests page 1 and the handler clears the list before appending. It
	 * is cleared again only when the refreshed page arrives.
	 */
	private boolean needRefresh;
	private Storage storage;
	/**
	 * Comment being replied to; null means a top-level comment.
	 */
	private StoryComment storyComment;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_storage_commend);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		mCommend = (EditText) findViewById(R.id.story_comment_commend);
		mSend = (TextView) findViewById(R.id.story_comment_send);
		mToStory = (TextView) findViewById(R.id.story_comment_to_story);
		mCancle = (TextView) findViewById(R.id.story_comment_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.story_comment_bottom);

		mCommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on every focus gain or loss and blanks any hint.
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the box swaps the back-to-story link for the send bar; returning false
				// lets the EditText still handle the touch.
				mToStory.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				return false;
			}
		});
		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(StorageCommendActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				sendCommend();
			}
		});
		mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dropping the target makes the next send a top-level comment.
				storyComment = null;
				mBottomLayout.setVisibility(View.GONE);
				mToStory.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});

		mToStory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new StoryCommentAdapter(this, data);
		adapter.setOnButtonClickListener(new StoryCommentAdapter.OnButtonClickListener() {

			@Override
			public void onReport(int position) {

			}

			@Override
			public void onAnswer(int position) {
				// Focus is requested before the hint is set because the focus listener blanks the
				// hint when focus moves.
				storyComment = data.get(position);
				mCommend.requestFocus();
				mCommend.setHint("回复：" + storyComment.getUname());
			}
		});

		listView = (XListView) findViewById(R.id.story_comment_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.storage_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The flag is set first so that getData requests page 1 instead of the next page.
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

		// Without a Storage extra no load starts, and sendCommend also returns early.
		Serializable object = getIntent().getSerializableExtra("storage");
		if (object != null && object instanceof Storage) {
			storage = (Storage) object;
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
		// Offline, the indicators stop and neither mPage nor needRefresh changes; an offline
		// refresh therefore leaves needRefresh set, so the following load-more also requests page
		// 1.
		if (!isConnected()) {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
			listView.stopLoadMore();
			listView.stopRefresh();
			return;
		}
		// For example, after pages 1 and 2 have loaded, mPage is 2: a load-more asks for 3, and a
		// refresh asks for 1.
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
					// mPage is read here, on the worker thread, when the request is built.
					obj.put("p", mPage + "");
					obj.put("listrow", mCount + "");
					obj.put("id", storage.getStory_id());
					map.put("info", obj.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.STORAGE_COMMEND_LIST, map);
					if (TextUtils.isEmpty(msgBack)) {
						// Sent with a null obj, so the indicators stop and nothing is appended.
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.sendToTarget();
					} else {
						MyLog.e("malus", "pinglun." + msgBack);
						StoryCommentInfo listInfo = KechengJson
								.getStoryCommendInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.obj = listInfo;
						msg.what = HANDLER_GET_DATA;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sendCommend() {
		// checkUidAndImei gates the send; without a Storage there is no story id to post to.
		if (!checkUidAndImei() || storage == null) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("row_id", storage.getStory_id());
					json.put("app_uid", storage.getUid());
					// The author is sent as uid when one is stored and otherwise as imei, never
					// both.
					if (TextUtils.isEmpty(SPHelper.getUId())) {
						json.put("imei", SPHelper.getImei());
					} else {
						json.put("uid", SPHelper.getUId());
					}
					if (storyComment != null) {
						json.put("to_comment_id", storyComment.getComment_id());
						json.put("to_uid", storyComment.getUid());
					} else {
						// Empty strings mark a comment that replies to no one.
						json.put("to_comment_id", "");
						json.put("to_uid", "");
					}
					json.put("content", mCommend.getText());
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.STORAGE_SEND_COMMEND, map);
					if (TextUtils.isEmpty(msgBack)) {
						// Sent without a what, so it matches no case in the handler and only
						// dismisses the dialog.
						Message msg = mHandler.obtainMessage();
						msg.sendToTarget();
					} else {
						MyLog.d("malus", "storage_DETAIL " + msgBack);
						MessageInfo info = KechengJson.getMessageInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_SEND_COMMEND;
						msg.obj = info;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls listView, so a reply delivered after that returns here without
			// touching the views or the dialog.
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj == null && !needRefresh) {
					// a failed load-more asks for the same page next time
					mPage--;
				}
				// Any parsed refresh reply replaces the list, before its error code is read; a
				// refresh that got no reply keeps needRefresh set and keeps the old rows.
				if (needRefresh && msg.obj != null) {
					data.clear();
					// page 1 has just been loaded; the next load-more increments from here
					mPage = 1;
					needRefresh = false;
				}
				// Both indicators are stopped, whichever of the two started the load.
				listView.stopLoadMore();
				listView.stopRefresh();
				Object obj1 = msg.obj;
				if (obj1 != null && obj1 instanceof StoryCommentInfo) {
					StoryCommentInfo listInfo = (StoryCommentInfo) obj1;
					checkOauth(listInfo.getErrorCode());
					if (listInfo.getErrorCode() == 0) {
						if (listInfo.getContent() != null) {
							// Rows are appended in reply order; in the refresh case data was
							// emptied first.
							data.addAll(listInfo.getContent());
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(StorageCommendActivity.this,
								listInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_SEND_COMMEND:
				Object obj = msg.obj;
				if (obj != null && obj instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) obj;
					// The server message is shown for success and failure alike.
					checkOauth(info.getErrorCode());
					Toast.makeText(StorageCommendActivity.this, info.getMsg(),
							Toast.LENGTH_SHORT).show();
					if (info.getErrorCode() == 0) {
						// Dropping the reply target makes the next send top-level again.
						storyComment = null;
						mCommend.clearFocus();
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToStory.setVisibility(View.VISIBLE);
						// Reloads from page 1, where the new comment is.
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
		topbar = null;
		listView = null;
		data = null;
		storyComment = null;
		storage = null;
		adapter = null;
		mCommend = null;
		mSend = null;
		mToStory = null;
		mCancle = null;
		mBottomLayout = null;
		// Drops queued messages; a reply that a still-running worker posts after this is caught by
		// the listView check in the handler.
		mHandler.removeCallbacksAndMessages(null);
	}

}
