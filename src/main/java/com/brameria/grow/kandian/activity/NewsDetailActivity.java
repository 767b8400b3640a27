/*
 * Shows the detail page for one news item. The item arrives as the "news" intent extra, and a
 * background request fetches its detail. mHandler then stores the reply in newsDetail, fills in
 * the comment count and favourite state, and loads the detail URL into the WebView. Posting a
 * comment, adding a favourite and removing a favourite follow the same pattern: each sends an HTTP
 * post on a worker thread, wraps the parsed reply in a Message with its own what code, and
 * mHandler applies it on the thread that created the activity. onDestroy nulls the views and drops
 * pending messages, and the handler returns early once menu is null.
 */
package com.brameria.grow.kandian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.NewsDetail;
import com.brameria.grow.kandian.bean.NewsDetailInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {

	/**
	 * What codes for mHandler. When a reply is empty, a message with what 0 is sent instead; it
	 * matches no case and only dismisses the load dialog.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_MESSAGE = 2;
	private static final int HANDLER_COLLECTION = 3;
	private static final int HANDLER_UNCOLLECTION = 4;

	private Topbar topbar;
	private WebView webView;
	private News news;
	private NewsDetail newsDetail;

	/**
	 * Sent with the detail request as "p" and "listrow". Nothing here changes them, so every
	 * request asks for page 1 with 10 rows.
	 */
	private int mPage = 1;
	private int mCount = 10;

	private MenuWindow menu;

	private EditText mCommend;
	private TextView mSend;// 发送
	private TextView mToCommend;// 跳转评论
	private TextView mCancle;// 取消评论
	private LinearLayout mBottomLayout;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detail);
		// If the extra is missing or is not a News, news stays null, and every worker below skips
		// its request body.
		Serializable object = getIntent().getSerializableExtra("news");
		if (object != null && object instanceof News) {
			news = (News) object;
		}
		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new MenuWindow.OnMenuClickListener() {

			@Override
			public void onShareClick() {
				if (newsDetail == null) {
					return;
				}
				showShareContent(newsDetail.getNews_title(),
						newsDetail.getShareurl(), newsDetail.getZhaiyao(),
						newsDetail.getImage());
			}

			// isCollection is the menu's current state: a favourited item triggers removal and any
			// other item triggers adding. The menu flag itself changes only when the server reply
			// has error code 0.
			@Override
			public void onCollectionClick(boolean isCollection) {
				if (isCollection) {
					unCollectionData();
				} else {
					collectionData();
				}
			}
		});
		mCommend = (EditText) findViewById(R.id.news_detail_commend);
		mSend = (TextView) findViewById(R.id.news_detail_send);
		mToCommend = (TextView) findViewById(R.id.news_detail_to_commend);
		mCancle = (TextView) findViewById(R.id.news_detail_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.news_detail_bottom);

		mCommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				mCommend.setHint("");
			}
		});
		// Touching the input swaps the comment-count button for the compose bar. Returning false
		// lets the EditText still handle the touch itself, for example placing the cursor.
		mCommend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mToCommend.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				return false;
			}
		});
		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(NewsDetailActivity.this, "内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});
		// Reverses the swap made on touch and hides the soft keyboard tied to the input's window.
		mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBottomLayout.setVisibility(View.GONE);
				mToCommend.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(NewsDetailActivity.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});
		mToCommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewsDetailActivity.this,
						NewsCommendActivity.class);
				intent.putExtra("news", news);
				startActivity(intent);
			}
		});

		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
				// Passes the topbar and two pixel values to the menu, for example 432 and 1080 on
				// a 1080-pixel-wide screen (1080 * 2 / 5 = 432 in integer arithmetic).
				menu.show(topbar, getScreenWidth() * 2 / 5, getScreenWidth());
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.news_detail_webview);

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {

			};
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// From Honeycomb on, the on-screen zoom buttons are hidden through settings; older
		// versions fall back to reflection. The SDK level is parsed from the string form of the
		// version.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(webView);
		}
		// These settings then switch zoom off entirely, overriding the built-in zoom enabled
		// above. SINGLE_COLUMN lays the page out to the view's width.
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	}

	/**
	 * Called only from mHandler after a detail reply with error code 0. It applies the reply to
	 * the bottom bar, the menu and the WebView.
	 */
	private void setData() {
		if (newsDetail != null) {
			if (!TextUtils.isEmpty(newsDetail.getComment_count())) {
				mToCommend.setText(newsDetail.getComment_count() + "评");
			} else {
				mToCommend.setText("0评");
			}

			// A flag of "0" means not favourited; any other value is treated as favourited. The
			// flag must be non-null because equals is called on it.
			if (newsDetail.getFlag().equals("0")) {
				menu.setIsCollection(false);
			} else {
				menu.setIsCollection(true);
			}

			webView.loadUrl(newsDetail.getDetailurl());
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	/**
	 * Runs only when checkUidAndImei passes. The request identifies the user by "myuid" when a uid
	 * is stored, and by "imei" otherwise.
	 */
	private void getData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (news != null) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("p", mPage + "");
							jsonObject.put("listrow", mCount + "");
							jsonObject.put("id", news.getNews_id());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								jsonObject.put("imei", SPHelper.getImei());
							} else {
								jsonObject.put("myuid", SPHelper.getUId());
							}

							HashMap<String, String> params = new HashMap<String, String>();
							params.put("info", jsonObject.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Interface.NEWS_DETAIL, params);
							if (TextUtils.isEmpty(msgBack)) {
								// With an empty reply, a bare message still reaches the handler,
								// so the load dialog is dismissed.
								mHandler.obtainMessage().sendToTarget();
							} else {
								MyLog.d("malus", "NEWS_DETAIL " + msgBack);
								NewsDetailInfo orderlist = KechengJson
										.getNewsDetailInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_GET_DATA;
								msg.obj = orderlist;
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

	private void sendCommend() {
		// Captures the current detail in a final local so the worker can read it. Its uid is sent
		// as "app_uid", and sending is refused while no detail has loaded.
		final NewsDetail detail = newsDetail;
		if (detail != null && checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (news != null) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("row_id", news.getNews_id());
							jsonObject.put("app_uid", detail.getUid());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								jsonObject.put("imei", SPHelper.getImei());
							} else {
								jsonObject.put("uid", SPHelper.getUId());
							}

							jsonObject.put("to_comment_id", "");
							jsonObject.put("to_uid", "");
							jsonObject.put("content", mCommend.getText());

							HashMap<String, String> params = new HashMap<String, String>();
							params.put("info", jsonObject.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Interface.NEWS_SEND_COMMEND, params);
							if (TextUtils.isEmpty(msgBack)) {
								mHandler.obtainMessage().sendToTarget();
							} else {
								MyLog.d("malus", "news detail "
										+ params.toString());
								MyLog.d("malus", "news detail " + msgBack);
								MessageInfo orderlist = KechengJson
										.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_MESSAGE;
								msg.obj = orderlist;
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

	/**
	 * Adds the item to favourites using the key "sid" for the news id. On error code 0, the
	 * HANDLER_COLLECTION reply marks the menu as favourited.
	 */
	private void collectionData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (news != null) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("sid", news.getNews_id());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								jsonObject.put("imei", SPHelper.getImei());
							} else {
								jsonObject.put("uid", SPHelper.getUId());
							}
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("info", jsonObject.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Interface.NEWS_COLLECTION, params);
							if (TextUtils.isEmpty(msgBack)) {
								mHandler.obtainMessage().sendToTarget();
							} else {
								MyLog.d("malus", "collection. "
										+ jsonObject.toString());
								MessageInfo orderlist = KechengJson
										.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_COLLECTION;
								msg.obj = orderlist;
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

	/**
	 * Mirror of collectionData against NEWS_UNCOLLECTION. On error code 0, the reply clears the
	 * menu's favourite state.
	 */
	private void unCollectionData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (news != null) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("sid", news.getNews_id());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								jsonObject.put("imei", SPHelper.getImei());
							} else {
								jsonObject.put("uid", SPHelper.getUId());
							}
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("info", jsonObject.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Interface.NEWS_UNCOLLECTION, params);
							if (TextUtils.isEmpty(msgBack)) {
								mHandler.obtainMessage().sendToTarget();
							} else {
								MyLog.d("malus", "collection. " + msgBack);
								MessageInfo orderlist = KechengJson
										.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_UNCOLLECTION;
								msg.obj = orderlist;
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

	/**
	 * onDestroy nulls menu, so the null check drops replies that arrive after the activity is
	 * destroyed. Every other message, including what 0, dismisses the load dialog first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (menu == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null && msg.obj instanceof NewsDetailInfo) {
					NewsDetailInfo orderlist = (NewsDetailInfo) msg.obj;

					// checkOauth gets the code before the error branch, so it also sees failing
					// codes.
					checkOauth(orderlist.getErrorCode());

					if (orderlist.getErrorCode() != 0) {
						Toast.makeText(NewsDetailActivity.this,
								orderlist.getMsg(), Toast.LENGTH_SHORT).show();
						return;
					}
					newsDetail = orderlist.getContent();
					setData();
				}
				break;
			case HANDLER_MESSAGE:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo orderlist = (MessageInfo) msg.obj;

					checkOauth(orderlist.getErrorCode());

					Toast.makeText(NewsDetailActivity.this, orderlist.getMsg(),
							Toast.LENGTH_SHORT).show();
					if (orderlist.getErrorCode() == 0) {
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToCommend.setVisibility(View.VISIBLE);
						// Fetching again after a successful comment refreshes the count. It also
						// reloads the WebView, because setData runs on the new reply.
						getData();
					}
				}
				break;
			case HANDLER_COLLECTION:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo orderlist = (MessageInfo) msg.obj;

					checkOauth(orderlist.getErrorCode());

					Toast.makeText(NewsDetailActivity.this, orderlist.getMsg(),
							Toast.LENGTH_SHORT).show();
					if (orderlist.getErrorCode() == 0) {
						menu.setIsCollection(true);
					}
				}
				break;
			case HANDLER_UNCOLLECTION:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo orderlist = (MessageInfo) msg.obj;

					checkOauth(orderlist.getErrorCode());

					Toast.makeText(NewsDetailActivity.this, orderlist.getMsg(),
							Toast.LENGTH_SHORT).show();
					if (orderlist.getErrorCode() == 0) {
						menu.setIsCollection(false);
					}
				}
				break;
			}
		}
	};

	/**
	 * Replaces WebView's private mZoomButtonsController field with a new controller whose zoom
	 * controls are hidden. If the field does not exist or cannot be set, the exception is printed
	 * and the WebView is left as it was.
	 */
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		newsDetail = null;
		webView = null;
		news = null;
		menu = null;
		mCommend = null;
		mSend = null;
		mToCommend = null;
		mCancle = null;
		mBottomLayout = null;
		// Drops queued replies so none are handled against the nulled fields.
		mHandler.removeCallbacksAndMessages(null);
	}
}
