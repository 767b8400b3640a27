/*
 * Shows one group post in detail and lets the user comment on it, share it and add or remove it
 * from their collection. The post to show comes from the "detail" intent extra. Each network
 * action (load detail, send comment, collect, uncollect, load content) posts a JSON "info" form on
 * a ThreadPools worker and hands the parsed result to mHandler with its own message code. mHandler
 * then updates the views and shared fields on the main thread. getData is first called from
 * setContentLayout, and its result reaches the views later through mHandler and setData.
 */
package com.brameria.grow.qunzu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.TieziDetail;
import com.brameria.grow.qunzu.model.TieziDetailInfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.activity.WoDeJiLuPersonalActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields detailInfo and detail are filled only after a successful detail response, so click
 * handlers that read them must tolerate null until then.
 */
public class QunzuTieziDetailActivity extends BaseActivity {

	Topbar topbar;
	WebView webView;
	MenuWindow menu;
	/**
	 * Values for Message.what that route worker results in mHandler; a message left at the default
	 * what of 0 falls through to the default branch.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_MESSAGE = 2;
	private static final int HANDLER_COLLECTION = 3;
	private static final int HANDLER_UNCOLLECTION = 4;
	private static final int HANDLER_CONTENT = 5;
	/**
	 * Post passed in by the caller; every request method returns without sending when it is null.
	 */
	QunZuQuanZiDataModel tiezi;
	/**
	 * Page number and page size sent as the "p" and "listrow" fields of the detail request;
	 * neither is changed in this class, so every reload asks for page 1 with 10 rows.
	 */
	private int mPage = 1;
	private int mCount = 10;
	private XListView listView;
	/**
	 * Last detail response with errorCode 0; a failed response leaves the previous value in place.
	 */
	private TieziDetailInfo detailInfo;
	EditText mCommend;
	TextView mSend;
	TextView mToCommend;
	LinearLayout mBottomLayout;
	TextView mCancle;
	private TextView titleView;
	private TextView fromView;
	private TextView addView;
	/**
	 * Content part of detailInfo, copied in setData; the author button uses it to get the uid.
	 */
	TieziDetail detail;

	/**
	 * Reads the post from the intent and starts loading its detail before the views are set up in
	 * initView.
	 */
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_tiezi_detail);

		// The instanceof check also rejects null, so a missing or wrongly typed extra leaves tiezi
		// null and getData then sends nothing.
		Serializable obj = getIntent().getSerializableExtra("detail");
		if (obj != null && obj instanceof QunZuQuanZiDataModel) {
			tiezi = (QunZuQuanZiDataModel) obj;
		}
		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new MenuWindow.OnMenuClickListener() {

			@Override
			public void onShareClick() {
				// Sharing needs a logged-in uid; without one the login screen opens instead, and
				// with one nothing happens until detail content has arrived.
				if (TextUtils.isEmpty(SPHelper.getUId())) {
					startActivity(new Intent(QunzuTieziDetailActivity.this, LoginActivity.class));
				} else if (detailInfo != null && detailInfo.getContent() != null) {
					showShareContent(detailInfo.getContent().getTitle(), detailInfo.getContent().getShareurl(), detailInfo
							.getContent().getZhaiyao(), detailInfo.getContent().getSmallimage());
				}

			}

			@Override
			public void onCollectionClick(boolean isCollection) {
				// The flag passed in is the menu's current state, so a collected post is
				// uncollected and the other way round; the menu flag changes only when the server
				// reports success.
				if (isCollection) {
					// 取消收藏
					unCollectionData();
				} else {
					// 收藏
					collectionData();
				}
			}
		});
		webView = (WebView) findViewById(R.id.qunzu_tiezi_detail_web);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Build.VERSION.SDK is parsed as an int; from Honeycomb on the zoom buttons are hidden
		// through settings, and on older releases through reflection in setZoomControlGone.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(webView);
		}
		// These settings are applied after the branch above, so built-in zoom and zoom support end
		// up off on every release.
		final WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mCommend = (EditText) findViewById(R.id.qunzu_tiezi_detail_commend);
		mSend = (TextView) findViewById(R.id.qunzu_tiezi_detail_send);
		mToCommend = (TextView) findViewById(R.id.qunzu_tiezi_detail_to_commend);
		mCancle = (TextView) findViewById(R.id.qunzu_tiezi_detail_cancle);
		// Clears the placeholder on any focus change, whether focus is gained or lost.
		mCommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				mCommend.setHint("");
			}
		});
		titleView = (TextView) findViewById(R.id.qunzu_tiezi_detail_title);
		fromView = (TextView) findViewById(R.id.qunzu_tiezi_detail_from);
		addView = (TextView) findViewById(R.id.qunzu_tiezi_detail_add);
		mBottomLayout = (LinearLayout) findViewById(R.id.qunzu_tiezi_detail_bottom);
		addView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignores taps until a detail response has filled detail, since the profile screen
				// needs its uid.
				if (detail == null)
					return;
				Intent jiluIntent = new Intent(QunzuTieziDetailActivity.this, WoDeJiLuPersonalActivity.class);
				jiluIntent.putExtra("uid", detail.getUid());
				startActivity(jiluIntent);
			}
		});

		// Swaps the comment button for the input bar on touch. Returning false lets the EditText
		// still handle the touch itself, such as cursor placement and the keyboard.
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
				// An empty input is rejected here with a toast, so sendCommend is only reached
				// with text in the field.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(QunzuTieziDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});

		mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBottomLayout.setVisibility(View.GONE);
				mToCommend.setVisibility(View.VISIBLE);
			}
		});

		// detailInfo is passed even when it is still null, which happens when the detail has not
		// loaded yet or the last request failed.
		mToCommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QunzuTieziDetailActivity.this, TieziCommendActivity.class);
				intent.putExtra("tiezi", detailInfo);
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
				// Passes 2/5 of the screen width and the full width to the menu; for a
				// 1080-pixel-wide screen that is 432 and 1080.
				menu.show(topbar, getScreenWidth() * 2 / 5, getScreenWidth());
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * Created with no looper argument while the activity is constructed, so it runs on the main
	 * thread, and every view change from worker results happens here.
	 */
	Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including the what-0 message sent after an empty response,
			// so the loading dialog always closes.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				Object obj = msg.obj;
				if (obj != null && obj instanceof TieziDetailInfo) {
					TieziDetailInfo info = (TieziDetailInfo) obj;
					// A non-zero errorCode shows the server message and keeps the earlier
					// detailInfo and views unchanged.
					if (info.getErrorCode() != 0) {
						Toast.makeText(QunzuTieziDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						return;
					}
					detailInfo = info;
					setData();
				}
				break;
			case HANDLER_MESSAGE:
				Object mObject = msg.obj;
				if (mObject != null && mObject instanceof MessageInfo) {
					MessageInfo messInfo = (MessageInfo) mObject;
					Toast.makeText(QunzuTieziDetailActivity.this, messInfo.getMsg(), Toast.LENGTH_SHORT).show();
					// The toast is shown whatever the result, but the input is cleared, the bar is
					// closed and the detail is reloaded only on success, so the reply count
					// updates.
					if (messInfo.getErrorCode() == 0) {
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToCommend.setVisibility(View.VISIBLE);
						getData();
					}
				}
				break;
			case HANDLER_COLLECTION:
				Object colObject = msg.obj;
				if (colObject != null && colObject instanceof MessageInfo) {
					MessageInfo messInfo = (MessageInfo) colObject;
					Toast.makeText(QunzuTieziDetailActivity.this, messInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messInfo.getErrorCode() == 0)
						menu.setIsCollection(true);
				}
				break;
			case HANDLER_UNCOLLECTION:
				Object object = msg.obj;
				if (object != null && object instanceof MessageInfo) {
					MessageInfo messInfo = (MessageInfo) object;
					Toast.makeText(QunzuTieziDetailActivity.this, messInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messInfo.getErrorCode() == 0)
						menu.setIsCollection(false);
				}
				break;
			// Loads the raw response string as UTF-8 HTML into the web view after setting it up
			// again.
			case HANDLER_CONTENT:
				Object co_Object = msg.obj;
				if (co_Object != null && co_Object instanceof String) {
					webView = (WebView) findViewById(R.id.qunzu_tiezi_detail_web);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
						}
					});
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setBuiltInZoomControls(true);
					if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
						webView.getSettings().setDisplayZoomControls(false);
					} else {
						setZoomControlGone(webView);
					}
					final WebSettings webSettings = webView.getSettings();
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// A null encoding argument makes WebView treat the data as URL-encoded rather
					// than base64.
					webView.loadData((String) co_Object, "text/html; charset=UTF-8", null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the response content into the title, source, reply count, collection state and web
	 * view; without content nothing changes.
	 */
	private void setData() {
		if (detailInfo != null && detailInfo.getContent() != null) {
			detail = detailInfo.getContent();
			// With replycount "12" the button reads "12评"; an empty or null count shows "0评".
			if (!TextUtils.isEmpty(detail.getReplycount())) {
				mToCommend.setText(new StringBuilder(String.valueOf(detail.getReplycount())).append("评").toString());
			} else {
				mToCommend.setText("0评");
			}
			// A flag of 0 means not collected; any other value means collected.
			if (detail.getFlag() == 0) {
				menu.setIsCollection(false);// 未收藏过
			} else {
				menu.setIsCollection(true);// 收藏过
			}
			titleView.setText(detail.getTitle());
			fromView.setText(detail.getName());
			// The post body is loaded from the detail URL given by the server, not from inline
			// HTML.
			webView.loadUrl(detail.getDetailurl());
		}
	}

	/**
	 * Login is forced only when both the IMEI and the uid are empty; either one alone is enough to
	 * load the detail.
	 */
	private void getData() {
		if (SPHelper.getImei().length() == 0 && SPHelper.getUId().length() == 0) {
			startActivity(new Intent(QunzuTieziDetailActivity.this, LoginActivity.class));
		} else {
			if (tiezi != null) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							json.put("p", "" + mPage);
							json.put("listrow", "" + mCount);
							json.put("gid", tiezi.getGid());
							json.put("tid", tiezi.getId());
							// Exactly one identity is sent: the IMEI when only the IMEI is stored,
							// the uid whenever the uid is stored.
							if (SPHelper.getUId().length() == 0 && SPHelper.getImei().length() != 0) {
								json.put("imei", SPHelper.getImei());
							} else if (SPHelper.getUId().length() != 0) {
								json.put("uid", SPHelper.getUId());
							}
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							// This blocking HTTP post runs on the worker thread; the response is
							// sent to mHandler rather than touching views here.
							final String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_TIEZI_DETAIL, map);
							// An empty response sends a message with what 0, which only closes the
							// dialog; the user gets no toast.
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								Log.e("malus", "qunzu_tiezi_DETAIL " + msgBack);
								MyLog.d("malus", "qunzu_tiezi_DETAIL " + map.toString());
								MyLog.d("malus", "qunzu_tiezi_DETAIL " + msgBack);
								TieziDetailInfo newsDetailInfo = QunZuJson.getTieziDetailInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_GET_DATA;
								message.obj = newsDetailInfo;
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

	/**
	 * Commenting needs a uid, unlike loading the detail; the OAuth token and secret stored in
	 * SPHelper go with the request.
	 */
	private void sendCommend() {
		if (TextUtils.isEmpty(SPHelper.getUId())) {
			startActivity(new Intent(QunzuTieziDetailActivity.this, LoginActivity.class));
		} else {
			if (tiezi != null) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							json.put("uid", SPHelper.getUId());
							json.put("gid", tiezi.getGid());
							json.put("tid", tiezi.getId());
							// The EditText is read on the worker thread, and its text is written
							// into the JSON through its string form when json.toString() runs.
							json.put("content", mCommend.getText());
							json.put("to_post_id", "");
							json.put("to_uid", "");
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							final String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_COMMENT, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								MyLog.d("malus", "comment tiezi " + msgBack);
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_MESSAGE;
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

	/**
	 * Same request pattern as unCollectionData, sent to the collection endpoint and answered with
	 * HANDLER_COLLECTION.
	 */
	private void collectionData() {
		if (TextUtils.isEmpty(SPHelper.getUId())) {
			startActivity(new Intent(QunzuTieziDetailActivity.this, LoginActivity.class));
		} else {
			if (tiezi != null) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							// The post id is sent as "sid".
							json.put("sid", tiezi.getId());
							json.put("uid", SPHelper.getUId());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							final String msgBack = HttpApi.sendDataByHttpClientPost(Constant.TIEZI_COLLECTION, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								MyLog.d("malus", "collection. " + msgBack);
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_COLLECTION;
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

	/**
	 * Same request pattern as collectionData, sent to the uncollect endpoint and answered with
	 * HANDLER_UNCOLLECTION.
	 */
	private void unCollectionData() {
		if (TextUtils.isEmpty(SPHelper.getUId())) {
			startActivity(new Intent(QunzuTieziDetailActivity.this, LoginActivity.class));
		} else {
			if (tiezi != null) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							json.put("sid", tiezi.getId());
							json.put("uid", SPHelper.getUId());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							final String msgBack = HttpApi.sendDataByHttpClientPost(Constant.TIEZI_UN_COLLECTION, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								MyLog.d("malus", "collection. " + msgBack);
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_UNCOLLECTION;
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

	/**
	 * Posts an empty form to the given path and forwards the whole response string as HTML through
	 * HANDLER_CONTENT; an empty path sends nothing and shows no dialog.
	 */
	private void getContentInfo(final String path) {
		if (!TextUtils.isEmpty(path)) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					new JSONObject();
					HashMap<String, String> map = new HashMap<String, String>();
					final String msgBack = HttpApi.sendDataByHttpClientPost(path, map);
					MyLog.d("malus", "content. " + msgBack);
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_CONTENT;
						message.obj = msgBack;
						message.sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * Uses reflection to replace WebView's private mZoomButtonsController with a new controller
	 * whose zoom controls are hidden.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			// If the field does not exist on this release, or access is refused, the exception is
			// only printed and the zoom buttons stay as they were.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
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
}
