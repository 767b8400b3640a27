/*
 * Shows the comments on one news item, passed in the intent as "news", as a paged pull-to-refresh
 * list, and lets the user post a comment or a reply to one. getData and sendCommend post a JSON
 * string under the key "info" from a pool thread and pass the parsed result back through mHandler.
 * mHandler then updates the shared list, the page counter and the bottom input bar on the UI
 * thread. needRefresh, mPage and newsComment are read by those threads and written by UI
 * callbacks. newsComment, set by the adapter's answer button, decides whether a post is a reply.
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
import com.brameria.grow.kandian.adapter.NewsCommentAdapter;
import com.brameria.grow.kandian.adapter.NewsCommentAdapter.OnButtonClickListener;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.NewsComment;
import com.brameria.grow.kandian.bean.NewsCommentInfo;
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

public class NewsCommendActivity extends BaseActivity {

	private Topbar topbar;
	private XListView listView;
	/**
	 * The adapter is built over this same list instance, so appending here and calling
	 * notifyDataSetChanged updates the screen without rebuilding the adapter.
	 */
	private List<NewsComment> data = new ArrayList<NewsComment>();
	private NewsCommentAdapter adapter;
	/**
	 * Set by pull-to-refresh and after a successful post, so that getData asks for page 1. It is
	 * cleared only when a refresh response arrives with a non-null result.
	 */
	private boolean needRefresh;
	/**
	 * The page last requested. It starts at 0 so that the first load asks for page 1, and getData
	 * raises it before each load-more request.
	 */
	private int mPage = 0;
	/**
	 * Page size, sent as "listrow".
	 */
	private int mCount = 10;
	private EditText mCommend;
	private TextView mSend;
	private TextView mTonews;
	private TextView mCancle;
	private LinearLayout mBottomLayout;
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_SEND_COMMEND = 2;
	private News news;
	/**
	 * The comment being replied to, or null for a top-level comment. It is read by sendCommend's
	 * worker thread.
	 */
	private NewsComment newsComment;

	/**
	 * Built without an explicit Looper, so on the creating UI thread handleMessage runs there and
	 * can touch the views. Every message before destroy dismisses the load dialog first. A message
	 * with what 0, sent on an empty send response, reaches only the default branch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				// Captured before needRefresh is cleared below, so the page rollback further down
				// still knows whether this response answered a refresh.
				boolean refreshing = needRefresh;
				boolean loaded = false;
				// The list is cleared only when a result object arrived, so a refresh that got an
				// empty reply keeps the old rows on screen.
				if (needRefresh && msg.obj != null) {
					data.clear();
					mPage = 1;
					needRefresh = false;
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				if (msg.obj != null && msg.obj instanceof NewsCommentInfo) {

					NewsCommentInfo info = (NewsCommentInfo) msg.obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {

						if (info.getContent() != null) {
							data.addAll(info.getContent());
							adapter.notifyDataSetChanged();
							loaded = !info.getContent().isEmpty();
						}
					} else {
						Toast.makeText(NewsCommendActivity.this, info.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				// Worked example: two pages are shown and load-more raises mPage to 3. If page 3
				// comes back empty, with an error code or with no result, mPage returns to 2, so
				// the next load-more asks for page 3 again. Refreshes never decrement it.
				if (!refreshing && !loaded) {
					mPage--;
				}

				break;
			case HANDLER_SEND_COMMEND:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) msg.obj;
					checkOauth(info.getErrorCode());
					Toast.makeText(NewsCommendActivity.this, info.getMsg(),
							Toast.LENGTH_SHORT).show();
					if (info.getErrorCode() == 0) {
						// After a successful post the input is emptied, the bar collapses and the
						// reply target is dropped, so the next post is top-level unless another
						// reply is chosen.
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mTonews.setVisibility(View.VISIBLE);
						newsComment = null;
						// Reloads from page 1, where the new comment is.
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

	public void onClickEvent(View v) {

	}

	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_commend);
	}

	public void dealLogicBeforeInitView() {

	}

	public void initView() {
		mCommend = (EditText) findViewById(R.id.news_comment_commend);
		mSend = (TextView) findViewById(R.id.news_comment_send);
		mTonews = (TextView) findViewById(R.id.news_comment_to_news);
		mCancle = (TextView) findViewById(R.id.news_comment_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.news_comment_bottom);
		mCommend.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Runs on both gaining and losing focus, so the reply hint set by onAnswer is
				// wiped either way.
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mTonews.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				// Returning false lets the EditText still handle the touch itself, so the cursor
				// and keyboard behave normally.
				return false;
			}
		});
		mSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only zero-length text is rejected; text made of spaces is still sent.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(NewsCommendActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBottomLayout.setVisibility(View.GONE);
				mTonews.setVisibility(View.VISIBLE);
				newsComment = null;
				// Hides the soft keyboard tied to the input's window, since cancelling only
				// changes visibility.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});
		mTonews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		adapter = new NewsCommentAdapter(this, data);
		adapter.setOnButtonClickListener(new OnButtonClickListener() {

			@Override
			public void onReport(int position) {

			}

			@Override
			public void onAnswer(int position) {
				// position is used directly as an index into data, so it must match the adapter's
				// row order.
				newsComment = data.get(position);
				mCommend.requestFocus();
				mCommend.setHint("回复：" + newsComment.getUname());
				mTonews.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
			}
		});
		listView = (XListView) findViewById(R.id.news_comment_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.storage_list_item_icon));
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
		// Without a News extra nothing is loaded and news stays null, and sendCommend's worker
		// then skips the post.
		Serializable object = getIntent().getSerializableExtra("news");
		if (object != null && object instanceof News) {
			news = (News) object;
			getData();
		}

	}

	public void dealLogicAfterInitView() {

	}

	private void getData() {
		// When offline, mPage is left untouched and the list indicators are stopped here, because
		// no message will reach the handler.
		if (isConnected()) {
			if (needRefresh) {
				// A refresh always restarts at page 1. A load-more takes the next page, and the
				// handler undoes that step if nothing comes back.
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
						// Page and row count are sent as strings inside the JSON.
						obj.put("p", mPage + "");
						obj.put("listrow", mCount + "");
						obj.put("id", news.getNews_id());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.News_COMMEND_LIST, map);
						if (TextUtils.isEmpty(msgBack)) {
							// Sent with a null obj, so the indicators stop and nothing is appended.
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_GET_DATA;
							msg.sendToTarget();
						} else {
							MyLog.e("malus", "pinglun." + msgBack);
							NewsCommentInfo info = KechengJson
									.getNewsCommentInfo(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = info;
							msg.what = HANDLER_GET_DATA;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	private void sendCommend() {
		// Only when checkUidAndImei returns true is the dialog shown and the post started.
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (news != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("row_id", news.getNews_id());
							json.put("app_uid", news.getUid());
							// The poster is identified by stored uid when one exists, otherwise by
							// the device imei.
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("uid", SPHelper.getUId());
							}
							// A reply carries the target comment's id and author uid; a top-level
							// comment sends both keys as empty strings.
							if (newsComment != null) {
								json.put("to_comment_id",
										newsComment.getComment_id());
								json.put("to_uid", newsComment.getUid());
							} else {
								json.put("to_comment_id", "");
								json.put("to_uid", "");
							}
							json.put("content", mCommend.getText());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi
									.sendDataByHttpClientPost(
											Interface.NEWS_SEND_COMMEND, map);
							// On an empty reply what stays 0 and the default branch runs.
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								msg.sendToTarget();
							} else {
								MyLog.d("malus", "news comment.json="
										+ map.toString() + "...." + "content"
										+ msgBack);
								MessageInfo info = KechengJson
										.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_SEND_COMMEND;
								msg.obj = info;
								msg.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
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
		newsComment = null;
		news = null;
		adapter = null;
		mCommend = null;
		mSend = null;
		mTonews = null;
		mCancle = null;
		mBottomLayout = null;
		// Drops any pending replies, so a response from a running request is not delivered after
		// the fields above are nulled.
		mHandler.removeCallbacksAndMessages(null);
	}
}
