/*
 * Shows one feed post with its likes and comments, and lets the user comment on it or delete it.
 * The post model arrives as a serializable intent extra, and initView binds the views and then
 * calls getData. Fetching, commenting and deleting each run on a pool thread. Each one posts an
 * "info" JSON field over HTTP and passes the parsed reply to mHandler, which is created on the
 * main thread. The handler stores the fetched content and comments, and then setData fills in the
 * header and the likes row. A successful comment triggers a new fetch, and a successful delete
 * returns result 102 and finishes.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.adapter.JiluFeedCommentAdapter;
import com.brameria.grow.wode.model.JiluFeedComment;
import com.brameria.grow.wode.model.JiluFeedContent;
import com.brameria.grow.wode.model.JiluFeedData;
import com.brameria.grow.wode.model.JiluFeedGreat;
import com.brameria.grow.wode.model.JiluFeedInfo;
import com.brameria.grow.wode.model.WoDeJiLuPersonContentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiluFeedActivity extends BaseActivity {

	/**
	 * This stays null if the extra is missing or has another type, and then getData, sendCommend
	 * and deleteFeed all return early.
	 */
	WoDeJiLuPersonContentModel model;
	private JiluFeedCommentAdapter adapter;
	private ListView listView;
	/**
	 * This list is passed to the adapter when the adapter is built. The handler later refills this
	 * same list in place and calls notifyDataSetChanged.
	 */
	private List<JiluFeedComment> data = new ArrayList<JiluFeedComment>();
	TextView mDelete;
	TextView mTime;
	TextView mName;
	TextView mContent;
	EditText mCommend;
	View mCommentLayout;
	View zanLine;
	TextView mZan;
	TextView mSend;
	ImageView mIcon;
	ImageView mZanIcon;
	/**
	 * Holds the last successfully fetched post details. It is null until a fetch succeeds, and
	 * setData does nothing while it is null.
	 */
	JiluFeedContent content;
	View mZanLayout;
	TimeHelper timeHelper = TimeHelper.getInstance();
	Topbar topbar;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jilu_feed);
		Serializable s = getIntent().getSerializableExtra("model");
		if (s != null && s instanceof WoDeJiLuPersonContentModel) {
			model = (WoDeJiLuPersonContentModel) s;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		mCommend = (EditText) findViewById(R.id.feed_comment_commend);
		mSend = (TextView) findViewById(R.id.feed_comment_commend_button);
		mIcon = (ImageView) findViewById(R.id.feed_comment_icon);
		mZanIcon = (ImageView) findViewById(R.id.feed_comment_zan);
		mZanLayout = findViewById(R.id.feed_comment_zan_layout);
		mCommentLayout = findViewById(R.id.feed_comment_huifu_content);
		zanLine = findViewById(R.id.feed_comment_zan_line);
		mName = (TextView) findViewById(R.id.feed_comment_name);
		mContent = (TextView) findViewById(R.id.feed_comment_content);
		mTime = (TextView) findViewById(R.id.feed_comment_time);
		mDelete = (TextView) findViewById(R.id.feed_comment_delete);
		mZan = (TextView) findViewById(R.id.feed_comment_zan_name);
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only zero-length input is rejected, so text made only of spaces is still sent.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(JiluFeedActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteFeed();
			}
		});
		adapter = new JiluFeedCommentAdapter(this, data);
		listView = (ListView) findViewById(R.id.feed_comment_list);
		listView.setAdapter(adapter);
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
				JiluFeedActivity.this.finish();
			}
		});
		// The fetch starts only after the adapter and all views are bound, because the handler and
		// setData use them.
		getData();

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	public void setData() {
		if (content == null) {
			return;
		}
		if (content.getFeed_data() != null) {
			JiluFeedData feed = content.getFeed_data();
			if (!TextUtils.isEmpty(feed.getFace())) {
				imageLoader.displayImage(feed.getFace(), mIcon);
			}
			if (!TextUtils.isEmpty(feed.getUname())) {
				mName.setText(feed.getUname());
			}
			if (!TextUtils.isEmpty(feed.getContent())) {
				mContent.setText(feed.getContent());
			}
			// The publish time comes from the passed-in model, not from the fetched feed data, and
			// is formatted through TimeHelper.getGoTime.
			if (!TextUtils.isEmpty(model.getPublish_time())) {
				mTime.setText(timeHelper.getGoTime(model.getPublish_time()));
			}
			// The comment area and its divider are shown first, and then hidden below when there
			// is nothing to put in them.
			mCommentLayout.setVisibility(View.VISIBLE);
			zanLine.setVisibility(View.VISIBLE);
			if (content.getGreat() != null) {
				List<JiluFeedGreat> great = content.getGreat();
				StringBuffer sb = new StringBuffer();
				// Likers' names are joined with "、". For likers A and B the buffer holds "A、B、",
				// and deleting the last character leaves "A、B".
				for (JiluFeedGreat jfg : great) {
					sb.append(jfg.getUname());
					sb.append("、");
				}
				// drop the trailing separator
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				mZan.setText(sb.toString());
			} else {
				// With no like list, the like row and divider are removed, and the whole comment
				// area is hidden as well when there are also no comments.
				mZanIcon.setVisibility(View.INVISIBLE);
				mZanLayout.setVisibility(View.GONE);
				zanLine.setVisibility(View.GONE);
				if (data == null || data.size() <= 0) {
					mCommentLayout.setVisibility(View.GONE);
				}
			}

			// The divider is hidden whenever there are no comments, even if likes are shown.
			if (data == null || data.size() <= 0) {
				zanLine.setVisibility(View.GONE);
			}

		}
	}

	private static final int HANDLER_GET_DATA = 0x01;
	private static final int HANDLER_SEND_COMMEND = 0x02;
	private static final int HANDLER_DELETE_COMMEND = 0x03;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the loading dialog first, including the bare message sent when
			// a request returns nothing.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				// A bare message from an empty reply has what equal to 0, which matches no case,
				// so all it does is close the dialog.
				Object obj = msg.obj;
				if (obj != null && obj instanceof JiluFeedInfo) {
					JiluFeedInfo info = (JiluFeedInfo) obj;
					// Every error code is passed to checkOauth before this screen reacts to it.
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {
						if (info.getContent() != null) {
							content = info.getContent();
							if (info.getContent().getComment() != null) {
								// Rows are replaced only when the reply carries a comment list;
								// otherwise the previous rows stay.
								data.clear();
								data.addAll(info.getContent().getComment());
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(JiluFeedActivity.this, info.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				// This runs even after an error or an unexpected reply, and it redraws from
				// whatever content was last stored.
				setData();
				break;
			case HANDLER_SEND_COMMEND:// 发送评论
				Object obj2 = msg.obj;
				if (obj2 != null && obj2 instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) obj2;
					checkOauth(info.getErrorCode());
					Toast.makeText(JiluFeedActivity.this, info.getMsg(), Toast.LENGTH_SHORT)
							.show();
					if (info.getErrorCode() == 0) {
						// After a successful post, the input is cleared and the details are
						// fetched again so that the new comment is listed.
						mCommend.setText("");
						getData();
					}
				}
				break;
			case HANDLER_DELETE_COMMEND:
				Object obj3 = msg.obj;
				if (obj3 != null && obj3 instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) obj3;
					checkOauth(info.getErrorCode());
					Toast.makeText(JiluFeedActivity.this, info.getMsg(), Toast.LENGTH_SHORT)
							.show();
					if (info.getErrorCode() == 0) {
							// Result code 102 goes back to the starting activity before this
							// screen closes.
							setResult(102);
							finish();
						}
					}
				break;
			}
		}
	};

	/**
	 * Requests page 1 with up to 100 rows ("p" 1, "listrow" 100) for the post, so comments past
	 * the first 100 are not loaded.
	 */
	private void getData() {
		if (model == null || model.getFeed_id() == null
				) {
			return;
		}
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject json = new JSONObject();
					try {
						json.put("p", "1");
						json.put("listrow", "100");
						json.put("feed_id", model.getFeed_id());
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.WODE_WEB_DETAIL, map);
						// An empty reply is still sent as a message so that the handler closes the
						// loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("malus", "WEOBO." + msgBack);
							JiluFeedInfo info = KechengJson
									.getJiluFeedInfo(msgBack);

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
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	private void sendCommend() {
		if (model == null || model.getFeed_id() == null) {
			return;
		}
		// Without a stored user id, the login screen opens instead and no request is made.
		if (TextUtils.isEmpty(SPHelper.getUId())) {
			this.startActivity(new Intent(JiluFeedActivity.this,
					LoginActivity.class));
			return;
		}

		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("feed_id", model.getFeed_id());
					json.put("uid", SPHelper.getUId());
					json.put("content", mCommend.getText());
					// The stored OAuth token and secret are sent with the user id in the same JSON
					// object.
					json.put("oauth_token", SPHelper.getOauthToken());
					json.put("oauth_token_secret", SPHelper.getOaythSecret());
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.WODE_WEB_COMMENT, map);
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "storage_DETAIL " + msgBack);
						MessageInfo info = KechengJson.getMessageInfo(msgBack);
						final Message message = mHandler.obtainMessage();
						message.what = HANDLER_SEND_COMMEND;
						message.obj = info;
						// sendToTarget delivers to mHandler, just as sendMessage does in the other
						// requests.
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Deletes the shown post after the same model and login checks as sendCommend, and also shows
	 * a toast instead of sending when there is no connection.
	 */
	public void deleteFeed() {
		if (model == null || model.getFeed_id() == null
		) {
			return;
		} else {
			if (TextUtils.isEmpty(SPHelper.getUId())) {
				this.startActivity(new Intent(JiluFeedActivity.this,
						LoginActivity.class));
				return;
			}
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject json = new JSONObject();
						try {
							json.put("uid", SPHelper.getUId());
							// The delete request carries the same user id and OAuth fields as a
							// comment, plus the post id, but no text.
							json.put("feed_id", model.getFeed_id());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret",
									SPHelper.getOaythSecret());
							map.put("info", json.toString());
							String msgBack = HttpApi
									.sendDataByHttpClientPost(
											Interface.WODE_WEB_DELETE, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								MyLog.e("malus", "WEOBO delete." + msgBack);
								MessageInfo info = KechengJson
										.getMessageInfo(msgBack);

								Message msg = mHandler.obtainMessage();
								msg.obj = info;
								msg.what = HANDLER_DELETE_COMMEND;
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

}
