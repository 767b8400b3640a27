/*
 * Shows one article's detail page in a WebView and lets the user comment on it, share it, and add
 * it to or remove it from their collection. The Storage passed in the launching intent supplies
 * the article id. getData, sendCommend, collectionData and unCollectionData each build a JSON body
 * on a worker thread, post it under the "info" key, and hand the parsed reply to mHandler with a
 * what code. mHandler dismisses the loading dialog and then updates storageDetail, the menu's
 * collection state or the comment bar. After a comment is accepted, the detail is fetched again so
 * the comment count shown is refreshed.
 */
package com.brameria.grow.kandian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kandian.bean.StorageDetail;
import com.brameria.grow.kandian.bean.StorageDetailInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.Pinglun;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 */
public class StorageDetailActivity extends BaseActivity {

	/** 发送评论 */
	private static final int HANDLER_MESSAGE = 2;
	/** 获取文章详情 */
	private static final int HANDLER_GET_DATA = 1;
	/** 收藏 */
	private static final int HANDLER_COLLECTION = 3;
	/** 取消收藏 */
	private static final int HANDLER_UNCOLLECTION = 4;

	private Topbar topbar;

	private List<Pinglun> data;

	/**
	 * Parsed article detail from the last successful fetch. It is null until then, and sharing,
	 * sending a comment and setData do nothing while it is null.
	 */
	private StorageDetail storageDetail;

	private WebView webView;

	/** 菜单 */
	private MenuWindow menu;
	/** 评论输入框 */
	private EditText mCommend;
	/** 发送、查看评论、取消 */
	private TextView mSend, mToCommend, mCancle;

	/**
	 * Article passed in the "storage" intent extra. Its story id keys every request, and each
	 * request skips its work while this is null.
	 */
	private Storage storage;

	/**
	 * Comment input bar. It is shown while typing, with mToCommend hidden, and the two swap back
	 * on cancel or after a successful send.
	 */
	private LinearLayout mBottomLayout;

	@Override
	public void setContentLayout() {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_storage_detail);
		// Only a Storage extra is accepted; a missing or different extra leaves storage null.
		Serializable object = getIntent().getSerializableExtra("storage");
		if (object != null && object instanceof Storage) {
			storage = (Storage) object;
		}

		// The fetch runs on a worker thread, and its reply reaches the views only through
		// mHandler. mHandler drops the reply if mCommend has not been bound yet.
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
				if (storageDetail != null) {
					showShareContent(storageDetail.getStory_title(), storageDetail.getShareurl(), storageDetail.getZhaiyao(), storageDetail.getImage());
				}
			}

			@Override
			public void onCollectionClick(boolean isCollection) {
				// isCollection is the menu's current state, so the click toggles it: a collected
				// article is removed, otherwise it is added. The menu state itself changes only
				// when mHandler gets error code 0.
				if (isCollection) {
					unCollectionData();
				} else {
					collectionData();
				}
			}
		});
		mCommend = (EditText) findViewById(R.id.storage_detail_commend);
		mSend = (TextView) findViewById(R.id.storage_detail_send);
		mToCommend = (TextView) findViewById(R.id.storage_detail_to_commend);
		mCancle = (TextView) findViewById(R.id.storage_detail_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.storage_detail_bottom);
		mCommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the placeholder on every focus change, whether focus is gained or lost.
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input swaps the comment-count button for the input bar. Returning
				// false lets the EditText still handle the touch itself, for example to place the
				// cursor.
				mToCommend.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				return false;
			}
		});
		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text is rejected with a toast before any request is made.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(StorageDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});
		mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBottomLayout.setVisibility(View.GONE);
				mToCommend.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});

		mToCommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the same Storage on to the comment screen, under the same "storage" key.
				Intent intent = new Intent(StorageDetailActivity.this, StorageCommendActivity.class);
				intent.putExtra("storage", storage);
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
				// Both menu values come from the screen width; for example, a width of 1080 gives
				// 1080 * 2 / 5 = 432 as the first value.
				menu.show(topbar, getScreenWidth() * 2 / 5, getScreenWidth());
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.story_detail_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);

		// Build.VERSION.SDK is the API level as a string. From level 11 (HONEYCOMB) the zoom
		// buttons are hidden through settings; below that, through reflection in
		// setZoomControlGone.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {

			webView.getSettings().setDisplayZoomControls(false);
		} else {

			setZoomControlGone(webView);
		}
		// These settings then turn zoom off entirely and lay content out in a single column,
		// whatever the branch above did.
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * Fills the page from storageDetail. The comment button shows the count followed by 评, so "5"
	 * gives "5评" and an empty count gives "0评". A flag of "0" marks the article as not collected
	 * and any other value as collected; then the WebView loads the detail URL.
	 */
	private void setData() {
		if (storageDetail != null) {

			if (!TextUtils.isEmpty(storageDetail.getComment_count())) {
				mToCommend.setText(new StringBuilder(String.valueOf(storageDetail.getComment_count())).append("评").toString());
			} else {
				mToCommend.setText("0评");
			}
			if (storageDetail.getFlag().equals("0")) {
				menu.setIsCollection(false);
			} else {
				menu.setIsCollection(true);
			}
			webView.loadUrl(storageDetail.getDetailurl());
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Posts the page number, page size, article id and user identity to the detail endpoint. The
	 * identity is "myuid" when a uid is stored, otherwise the device "imei". With mPage 1 and
	 * mCount 10, the body carries "p":"1" and "listrow":"10". An empty reply still sends a message
	 * with what left at 0, which mHandler's default case handles by only dismissing the loading
	 * dialog.
	 */
	private void getData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (storage != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("p", new StringBuilder().append(mPage).toString());
							json.put("listrow", new StringBuilder().append(mCount).toString());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("myuid", SPHelper.getUId());
							}
							json.put("id", storage.getStory_id());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_DETAIL, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message message = mHandler.obtainMessage();
								message.sendToTarget();
							} else {
								MyLog.e("malus", "story detail " + map.toString());
								MyLog.e("malus", "story detail " + msgBack);
								StorageDetailInfo storageDetailInfo = KechengJson.getStorageDetailInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_GET_DATA;
								message.obj = storageDetailInfo;
								message.sendToTarget();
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
	 * A null mCommend means the views are not bound yet or onDestroy has run, so the reply is
	 * dropped without touching any view. Otherwise the loading dialog is dismissed, and each
	 * result's error code goes to checkOauth. Only error code 0 changes state. Detail failures
	 * show the server message, and comment and collection replies always show it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mCommend == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null && msg.obj instanceof StorageDetailInfo) {
					StorageDetailInfo storageDetailInfo = (StorageDetailInfo) msg.obj;
					checkOauth(storageDetailInfo.getErrorCode());
					if (storageDetailInfo.getErrorCode() == 0) {
						storageDetail = storageDetailInfo.getContent();
						setData();
					} else {
						Toast.makeText(StorageDetailActivity.this, storageDetailInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case HANDLER_MESSAGE:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(StorageDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						mCommend.clearFocus();
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToCommend.setVisibility(View.VISIBLE);
						// Fetching again refreshes storageDetail and, through setData, the comment
						// count in mToCommend.
						getData();
					}
				}
				break;
			case HANDLER_COLLECTION:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(StorageDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						menu.setIsCollection(true);
					}
				}
				break;
			case HANDLER_UNCOLLECTION:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(StorageDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						menu.setIsCollection(false);
					}
				}
				break;
			default:
				break;
			}

		};
	};
	/**
	 * Page number and page size sent with each detail request; nothing here changes them.
	 */
	private int mPage = 1;
	private int mCount = 10;

	/**
	 * Needs both storage and storageDetail: row_id is the article id and app_uid comes from the
	 * fetched detail. The sender is "uid" if one is stored, otherwise "imei", and to_comment_id
	 * and to_uid are sent as empty strings. The reply is routed to mHandler as HANDLER_MESSAGE.
	 */
	private void sendCommend() {
		if (checkUidAndImei()) {
			if (storage != null && storageDetail != null) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							json.put("row_id", storage.getStory_id());
							json.put("app_uid", storageDetail.getUid());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("uid", SPHelper.getUId());
							}
							json.put("to_comment_id", "");
							json.put("to_uid", "");
							json.put("content", mCommend.getText());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_SEND_COMMEND, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message message = mHandler.obtainMessage();
								message.sendToTarget();
							} else {
								MyLog.d("malus", "storage_DETAIL " + msgBack);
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
	 * Adds the article to the collection, with sid set to its story id and the user given by uid
	 * or else imei. mHandler marks the menu as collected only when the reply's error code is 0.
	 */
	private void collectionData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (storage != null) {
						JSONObject json = new JSONObject();
						HashMap<String, String> map = new HashMap<String, String>();
						try {
							json.put("sid", storage.getStory_id());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("uid", SPHelper.getUId());
							}
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_COLLECTION, map);
							MyLog.d("malus", "collection. " + map.toString());
							if (TextUtils.isEmpty(msgBack)) {
								Message message = mHandler.obtainMessage();
								message.sendToTarget();
								MyLog.d("malus", "collection. return null");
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
				}
			});
		}
	}

	/**
	 * Same request shape as collectionData but sent to the uncollect endpoint. A reply with error
	 * code 0 sets the menu back to not collected.
	 */
	private void unCollectionData() {
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					if (storage != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("sid", storage.getStory_id());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("uid", SPHelper.getUId());
							}
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.STORAGE_UNCOLLECTION, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message message = mHandler.obtainMessage();
								message.sendToTarget();
							} else {
								MyLog.d("malus", "un collection. " + msgBack);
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
				}
			});
		}
	}

	/**
	 * Used below API level 11. It replaces WebView's private mZoomButtonsController field with a
	 * new controller whose zoom controls are already GONE. A missing field or a refused access is
	 * caught and printed, which leaves the WebView unchanged.
	 */
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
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

	/**
	 * Removing queued messages drops replies already posted. Replies posted later by a worker that
	 * is still running are dropped by mHandler's mCommend null check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		data = null;
		storageDetail = null;
		webView = null;
		menu = null;
		mCommend = null;
		mSend = null;
		mToCommend = null;
		mCancle = null;
		storage = null;
		mBottomLayout = null;
		mHandler.removeCallbacksAndMessages(null);
	}
}
