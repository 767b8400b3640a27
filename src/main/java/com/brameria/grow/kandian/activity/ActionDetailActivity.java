/*
 * Shows one activity's detail page: the Action passed in the intent is sent to the server on a
 * pool thread, and the parsed ActionDetail comes back through mHandler to fill the comment count,
 * the menu's collection state, the course link and the WebView URL. Commenting, collecting and
 * uncollecting follow the same pattern. A worker posts a JSON string under the form field "info",
 * wraps the parsed reply in a message with its own what code, and the handler shows the server
 * message and updates the views. actionDetail is shared by the worker threads and the UI. A
 * successful comment triggers a fresh load so the count refreshes.
 */
package com.brameria.grow.kandian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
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
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.ActionDetail;
import com.brameria.grow.kandian.bean.ActionDetailInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;
import com.brameria.grow.widget.MenuWindow.OnMenuClickListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情页面
 */
public class ActionDetailActivity extends BaseActivity {
	private Topbar topbar;
	private WebView webView;
	private MenuWindow menu;
	private EditText mCommend;
	private TextView mSend;
	private TextView mToCommend;
	private TextView mCancle;
	private LinearLayout mBottomLayout;
	private TextView mToKecheng;// 跳转至课程详情页

	/**
	 * Read from the "action" intent extra; only its id is sent when loading, and the object itself
	 * is forwarded to the comment list.
	 */
	private Action action;
	/**
	 * Set only from a successful load reply; sharing, collecting, commenting and the course link
	 * all return early while it is null, so none of them work before the first load completes.
	 */
	private ActionDetail actionDetail;
	private int mPage = 1;
	private int mCount = 10;
	private static final int HANDLER_GET_DATA = 1;// 获取页面数据
	private static final int HANDLER_MESSAGE = 2;// 数据提交至服务器后的服务器反馈
	private static final int HANDLER_COLLECTION = 3;// 收藏
	private static final int HANDLER_UNCOLLECTION = 4;// 取消收藏

	/**
	 * Runs on the main thread. Every reply that arrives before onDestroy closes the loading dialog
	 * first. The empty message sent when a response is blank has what 0, so it matches no case and
	 * only closes the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// menu is assigned in initView and cleared in onDestroy, so a null menu drops the
			// reply without touching views that may not exist, and the dialog is left as it is.
			if (menu == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null && msg.obj instanceof ActionDetailInfo) {
					ActionDetailInfo actionDetailInfo = (ActionDetailInfo) msg.obj;
					checkOauth(actionDetailInfo.getErrorCode());
					// A non-zero error code shows the server's message and keeps whatever detail
					// was loaded before.
					if (actionDetailInfo.getErrorCode() != 0) {
						Toast.makeText(ActionDetailActivity.this, actionDetailInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						actionDetail = actionDetailInfo.getContent();
						setData();
					}
				}
				break;
			case HANDLER_MESSAGE:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(ActionDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						// On success the typed text is cleared, the input bar is swapped back for
						// the count button, and the detail is reloaded so setData shows the new
						// comment count.
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToCommend.setVisibility(View.VISIBLE);
						getData();
					}
				}
				break;
			case HANDLER_COLLECTION:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(ActionDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					// The menu's collection flag changes only when the server accepts, so a failed
					// request leaves the icon as it was; uncollecting below follows the same rule.
					if (messageInfo.getErrorCode() == 0) {
						menu.setIsCollection(true);
					}
				}
				break;
			case HANDLER_UNCOLLECTION:
				if (msg.obj != null && msg.obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) msg.obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(ActionDetailActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						menu.setIsCollection(false);
					}
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_detail);
		// A missing extra, or one of another type, leaves action null, and getData's worker then
		// sends nothing.
		Serializable object = getIntent().getSerializableExtra("action");
		if (object != null && object instanceof Action) {
			action = (Action) object;
		}
		getData();
		Log.e("wang", "....");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new OnMenuClickListener() {

			@Override
			public void onShareClick() {
				if (actionDetail == null) {
					return;
				}
				showShareContent(actionDetail.getTitle(), actionDetail.getShareurl(), actionDetail.getZhaiyao(),
						actionDetail.getImage());
			}

			@Override
			public void onCollectionClick(boolean flag) {
				if (actionDetail == null) {
					return;
				}
				if (flag) {
					// 如果是true取消收藏
					unCollectionData();
				} else {
					// 如果是false则收藏
					collectionData();
				}
			}
		});
		mToKecheng = (TextView) findViewById(R.id.action_detail_tokecheng);
		mToKecheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the event id and uid are copied into the Kecheng, so that is all the course
				// page receives; setData shows this button only when the detail's href is "1".
				if (actionDetail != null) {
					Intent intent = new Intent(ActionDetailActivity.this, KechengDetailActivity.class);
					Kecheng kecheng = new Kecheng();
					kecheng.setId(actionDetail.getEventid());
					kecheng.setUid(actionDetail.getEventuid());
					intent.putExtra(Constact.INTENT_KECHENG, kecheng);
					startActivity(intent);
				}
			}
		});
		mCommend = (EditText) findViewById(R.id.action_detail_commend);
		mSend = (TextView) findViewById(R.id.action_detail_send);
		mToCommend = (TextView) findViewById(R.id.action_detail_to_commend);
		mCancle = (TextView) findViewById(R.id.action_detail_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.action_detail_bottom);
		mCommend.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs both on gaining and on losing focus, so the hint is cleared the first time
				// and never restored.
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field swaps the count button for the input bar; returning false
				// lets the EditText still handle the touch itself.
				mToCommend.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				return false;
			}
		});
		mSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isEmpty rejects only zero-length text, so a comment of just spaces is still
				// sent.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(ActionDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendCommend();
				}
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Undoes the swap made on touch; the typed text is kept for the next attempt.
				mBottomLayout.setVisibility(View.GONE);
				mToCommend.setVisibility(View.VISIBLE);
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});
		mToCommend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionDetailActivity.this, ActionCommentActivity.class);
				// Forwards the original Action rather than the loaded detail, and has no detail
				// check, so the comment list can open before loading finishes.
				intent.putExtra("action", action);
				startActivity(intent);
			}
		});
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
				// Width is two fifths of the screen, multiplied before dividing so integer
				// division truncates once: for 1079 pixels, 1079 * 2 / 5 = 431, while 1079 / 5 * 2
				// would give 430.
				menu.show(topbar, getScreenWidth() * 2 / 5, getScreenWidth());
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.action_detail_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setBuiltInZoomControls(true);
		// Build.VERSION.SDK is the API level as a string; from API 11 the zoom buttons are hidden
		// through the settings, below it by replacing WebView's private zoom controller.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(webView);
		}
		// These settings run after the branch above, so the final state has built-in zoom and zoom
		// support turned off.
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		// 自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void setData() {
		if (actionDetail != null) {
			// A null or empty count is shown as zero comments.
			if (!TextUtils.isEmpty(actionDetail.getComment_count())) {
				mToCommend.setText(actionDetail.getComment_count() + "评");
			} else {
				mToCommend.setText("0评");
			}
			// A flag of "0" means not collected; any other value marks the item as collected.
			if (actionDetail.getFlag().equals("0")) {
				menu.setIsCollection(false);
			} else {
				menu.setIsCollection(true);
			}
			if (actionDetail.getHref().equals("1")) {
				mToKecheng.setVisibility(View.VISIBLE);
			} else {
				mToKecheng.setVisibility(View.GONE);
			}
			Log.e("web", "..here...");
			Log.e("web", "web" + actionDetail.getDetailurl());
			// The page body comes from the server-given detail URL, with JavaScript enabled in
			// initView.
			webView.loadUrl(actionDetail.getDetailurl());
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * 获取页面数据
	 */
	private void getData() {
		// No dialog and no request unless checkUidAndImei returns true.
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					// The action check runs on the worker; when action is null nothing is sent or
					// posted.
					if (action != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("id", action.getId());
							// Exactly one identity goes with the id: the stored user id when
							// present, otherwise the device IMEI.
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("myuid", SPHelper.getUId());
							}
							HashMap<String, String> map = new HashMap<String, String>();
							// The whole JSON text travels as one form field named "info"; every
							// request in this class uses the same shape.
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_DETAIL, map);
							// A blank response posts a message with what 0, which the handler only
							// uses to close the dialog.
							if (TextUtils.isEmpty(msgBack)) {
								Message message = mHandler.obtainMessage();
								message.sendToTarget();
							} else {
								ActionDetailInfo actionDetailInfo = KechengJson.getActionDetailInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_GET_DATA;
								message.obj = actionDetailInfo;
								message.sendToTarget();
							}
						} catch (JSONException e) {
							// Only the put calls throw here; the failure is logged and no message
							// is posted.
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 提交评论
	 */
	private void sendCommend() {
		checkLogin();
		// Checked before showing the dialog, and again on the worker because onDestroy clears the
		// field on the main thread.
		if (actionDetail == null) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				if (actionDetail != null) {
					JSONObject json = new JSONObject();
					try {
						json.put("row_id", actionDetail.getId());
						json.put("app_uid", actionDetail.getUid());// 用户uid，这里填写活动uid
						json.put("uid", SPHelper.getUId());// 留言用户
						json.put("to_comment_id", "");// 回复留言时的评论id，留言时为空
						json.put("to_uid", "");// 被回复用户uid
						json.put("content", mCommend.getText());// 内容
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_SEND_COMMEND, map);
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
			}
		});
	}

	/**
	 * 拉取收藏接口:
	 */
	private void collectionData() {
		// Sends the same sid and uid body as unCollectionData; only the endpoint and the reply's
		// what code differ.
		checkLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				if (actionDetail != null) {
					JSONObject json = new JSONObject();
					try {
						json.put("sid", actionDetail.getId());
						json.put("uid", SPHelper.getUId());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_COLLECTION, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							MyLog.d("malus", "collection. " + json.toString());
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

	/**
	 * 拉取取消收藏接口:
	 */
	private void unCollectionData() {
		checkLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				if (actionDetail != null) {
					JSONObject json = new JSONObject();
					try {
						json.put("sid", actionDetail.getId());
						json.put("uid", SPHelper.getUId());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_UN_COLLECTION, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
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
			}
		});
	}

	/**
	 * Sets WebView's private mZoomButtonsController field to a new controller whose zoom controls
	 * are hidden. A missing field, or a view that is not a WebView, is caught and logged, and the
	 * zoom buttons stay as they were.
	 */
	@SuppressWarnings("deprecation")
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Fields are nulled so late callbacks find the page gone; menu doubles as the handler's
		// liveness check.
		topbar = null;
		actionDetail = null;
		webView = null;
		menu = null;
		mCommend = null;
		mSend = null;
		mToCommend = null;
		mCancle = null;
		mBottomLayout = null;
		// Removing queued messages drops replies already posted; a worker that finishes later
		// still posts, and the null menu check in the handler discards that reply.
		mHandler.removeCallbacksAndMessages(null);
	}
}
