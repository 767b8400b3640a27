/*
 * Shows one experience post in a WebView and lets the user comment on it and add it to or remove
 * it from collections. The post passed in the intent supplies the id. getData posts that id, with
 * the user's uid or imei, to the server on a pooled thread. The parsed reply comes back through
 * mHandler, which stores it in info and calls setData to fill in the comment count, the collection
 * state and the page URL. Sending a comment, collecting and uncollecting follow the same pattern,
 * each with its own message code, and a successful comment triggers getData again.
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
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
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.ExperienceDetail;
import com.brameria.grow.kandian.bean.ExperienceDetailInfo;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceDetailActivity extends BaseActivity{

	private Topbar topbar;

	/**
	 * Last detail reply whose error code was 0. It stays null until the first successful load, and
	 * while it is null, sharing, sending a comment and setData all do nothing.
	 */
	private ExperienceDetailInfo info;

	/**
	 * Popup opened from the top bar's right button. Its collection flag is set from the server's
	 * flag in setData and again after each successful collect or uncollect.
	 */
	private MenuWindow menu;
	
	private EditText mCommend;
	private TextView mSend;
	private TextView mToCommend;
	private TextView mCancle;
	/**
	 * Post taken from the EXPERIENCE intent extra. Its post id is sent as post_id when loading and
	 * as sid when collecting or uncollecting; if the extra is missing or of another type it stays
	 * null and those workers send nothing.
	 */
	private Experience experience;
	/**
	 * Comment entry bar. The listeners in initView swap its visibility with mToCommend, so opening
	 * the bar hides the count button and closing it shows the button again.
	 */
	private LinearLayout mBottomLayout;

	private WebView webView;

	/**
	 * One code per request kind. When the server reply is empty, the workers send a message with
	 * what 0, which matches no case, so the handler then only dismisses the loading dialog.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_MESSAGE = 2;
	private static final int HANDLER_COLLECTION = 3;
	private static final int HANDLER_UNCOLLECTION = 4;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views while the requests run on pool threads.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before anything else, so every reply, including empty or unknown ones,
			// ends the dialog shown by the request method.
			dismissLoadDialog();
			// Views are released in onDestroy; replies that arrive after that are ignored.
			if (webView == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj != null) {
					if (msg.obj instanceof ExperienceDetailInfo) {
						ExperienceDetailInfo info = (ExperienceDetailInfo)msg.obj;
						checkOauth(info.getErrorCode());
						// A non-zero code keeps the previous info, so setData redraws from the
						// last good reply, or does nothing if none has arrived yet.
						if (info.getErrorCode() != 0) {
							Toast.makeText(ExperienceDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						}else {
							ExperienceDetailActivity.this.info = info;
						}
						setData();
					} 
				} 
				break;
			case HANDLER_MESSAGE:
				if (msg.obj != null) {
					if (msg.obj instanceof MessageInfo) {
						MessageInfo info = (MessageInfo)msg.obj;
						checkOauth(info.getErrorCode());
						Toast.makeText(ExperienceDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						// On success the entry bar is emptied and closed, and the detail is
						// reloaded so the comment count on mToCommend is refreshed.
						if (info.getErrorCode() == 0) {
							mCommend.clearFocus();
							mCommend.setText("");
							mBottomLayout.setVisibility(View.GONE);
							mToCommend.setVisibility(View.VISIBLE);
							getData();
						}
					} 
				} 
				break;
			case HANDLER_COLLECTION:
				if (msg.obj != null) {
					if (msg.obj instanceof MessageInfo) {
						MessageInfo info = (MessageInfo)msg.obj;
						checkOauth(info.getErrorCode());
						Toast.makeText(ExperienceDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						if (info.getErrorCode() == 0) {
							// Only a code of 0 changes the menu's flag; on failure the toast alone
							// reports it.
							menu.setIsCollection(true);
						}
					} 
				} 
				break;
			case HANDLER_UNCOLLECTION:
				if (msg.obj != null) {
					if (msg.obj instanceof MessageInfo) {
						MessageInfo info = (MessageInfo)msg.obj;
						checkOauth(info.getErrorCode());
						Toast.makeText(ExperienceDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						if (info.getErrorCode() == 0) {
							menu.setIsCollection(false);
						}
					} 
				} 
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		// requestWindowFeature has to run before setContentView, which the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experience_detail);
		Object obj = getIntent().getSerializableExtra("EXPERIENCE");
		if (obj != null) {
			if (obj instanceof Experience) {
				experience= (Experience)obj;
			}
		}
	}

	@Override
	public void dealLogicBeforeInitView(){
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {

		// A click on collection acts on the current state: true sends an uncollect request, false
		// sends a collect request. The menu flag itself only changes once the server answers with
		// code 0.
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new MenuWindow.OnMenuClickListener() {

			@Override
			public void onShareClick() {
				// Sharing needs a loaded detail, since the title, share URL, summary and image all
				// come from it.
				if (info == null || info.getContent() == null) {
					return;
				}
				Log.e("share", "info.getContent().getZhaiyao()="+info.getContent().getZhaiyao());
				showShareContent(info.getContent().getTitle(), info.getContent().getShareurl(), info.getContent().getZhaiyao(), info.getContent().getImage());
			}

			@Override
			public void onCollectionClick(boolean isCollection) {
				if (isCollection) {
					unCollectionData();
				}else {
					collectionData();
				}
			}
		});

		mCommend = (EditText) findViewById(R.id.experience_detail_commend);
		mSend = (TextView) findViewById(R.id.experience_detail_send);
		mToCommend = (TextView) findViewById(R.id.experience_detail_to_commend);
		mCancle = (TextView) findViewById(R.id.experience_detail_cancle);
		mBottomLayout = (LinearLayout) findViewById(R.id.experience_detail_bottom);
		
		// The hint is cleared on any focus change, whether focus is gained or lost, and nothing
		// here restores it.
		mCommend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				mCommend.setHint("");
			}
		});
		mCommend.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				mToCommend.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				// Returns false so the EditText still handles the touch itself, placing the cursor
				// and raising the keyboard.
				return false;
			}
		});

		mSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEmpty only rejects zero length, so text made only of spaces is still sent.
				if (TextUtils.isEmpty(mCommend.getText())) {
					Toast.makeText(ExperienceDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else {
					sendCommend();
				}
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the bar keeps the typed text; only the bar and the keyboard go away, and
				// the keyboard is hidden using the comment field's window token.
				mBottomLayout.setVisibility(View.GONE);
				mToCommend.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) ExperienceDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});

		mToCommend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full comment list and passes the same post under the lowercase key
				// experience.
				Intent intent = new Intent(ExperienceDetailActivity.this, ExperienceCommentActivity.class);
				intent.putExtra("experience",experience);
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
				// Passes two-fifths of the screen width and then the full width; on a
				// 1080-pixel-wide screen that is 432 and 1080.
				menu.show(topbar, getScreenWidth() * 2/5, getScreenWidth());
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.experience_detail_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		//2.3平台不显示
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
	        /* 隐藏缩放按钮 如果版本在 2.3以下，getSettings().setDisplayZoomControls(false);方法不可用,
	        所以需要用反射取消不显示控制按钮。 */
			setZoomControlGone(webView);
		}
		//设置 缩放控制 按钮
		WebSettings settings = webView.getSettings();
        // These settings switch off the zoom that was enabled above, so the page cannot be zoomed,
        // and SINGLE_COLUMN lays the content out to the width of the view.
        settings.setBuiltInZoomControls(false);  
        settings.setSupportZoom(false);  
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// The first load starts as soon as the views and listeners are wired.
		getData();
	}

	private void setData() {
		if (info != null) {
			ExperienceDetail detail = info.getContent();
			if (detail != null) {
				// An empty reply count shows as 0评 rather than a bare suffix.
				if (!TextUtils.isEmpty(detail.getReply_count())) {
					mToCommend.setText(detail.getReply_count()+"评");
				}else {
					mToCommend.setText("0评");
				}
				
				// A flag of 0 means the post is not collected; any other value marks it as
				// collected.
				if (detail.getFlag().equals("0")) {
					menu.setIsCollection(false);
				}else {
					menu.setIsCollection(true);
				}
				// The body of the post is the page at the detail URL, not text taken from the
				// reply.
				webView.loadUrl(detail.getDetailurl());
			}
		} 
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	private void getData(){
		// Stops before the dialog and the request when checkUidAndImei returns false.
		if (!checkUidAndImei()) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				if (experience != null) {
					String data = "";
					JSONObject json = new JSONObject();
					try {
						json.put("post_id", experience.getPost_id());
						// The user is identified by uid when one is stored, otherwise by the
						// device imei; only one of the two keys is sent.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						Map<String, String> map = new HashMap<String,String>();
						// The whole JSON object goes to the server as a single form field named
						// info.
						map.put("info", json.toString());
						data = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_DETAIL,map);
						if (TextUtils.isEmpty(data)) {
							Message msg = mHandler.obtainMessage();
							msg.sendToTarget();
						}else {
							MyLog.d("malus", "experience："+"json="+map.toString()+":"+"data="+data);
							ExperienceDetailInfo experienceCommendInfo = KechengJson.getExperienceDetailInfo(data);
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_GET_DATA;
							msg.obj = experienceCommendInfo;
							msg.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
			}
		});
	}

	private void sendCommend(){
		// info is checked here on the calling thread and again inside the worker, because
		// onDestroy can null it in between.
		if (info == null || info.getContent() == null) {
			return;
		}
		if (!checkUidAndImei()) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				if (info != null) {
					ExperienceDetail detail = info.getContent();
					if (detail != null) {
						String data = "";
						JSONObject json = new JSONObject();
						try {
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								json.put("imei", SPHelper.getImei());
							} else {
								json.put("uid", SPHelper.getUId());
							}
							// The weiba id, post id and author uid come from the loaded detail,
							// not from the Experience in the intent.
							json.put("weiba_id", detail.getWeiba_id());
							json.put("post_id", detail.getPost_id());
							json.put("post_uid", detail.getPost_uid());
							json.put("to_reply_id", "");
							json.put("to_uid", "");
							json.put("post_uid", detail.getPost_uid());
							json.put("content", mCommend.getText());

							Map<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							data = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_SEND_COMMEND, map);
							if (TextUtils.isEmpty(data)) {
								Message msg = mHandler.obtainMessage();
								msg.sendToTarget();
							} else {
								MyLog.d("malus", "experience add comment:" + data);
								MessageInfo info = KechengJson.getMessageInfo(data);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_MESSAGE;
								msg.obj = info;
								msg.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}
	
	private void collectionData(){
		if (!checkUidAndImei()) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				if (experience != null) {
					String data = "";
					JSONObject json = new JSONObject();
					try {
						// The post id goes under sid here, unlike post_id in getData. Uncollecting
						// sends the same body to a different endpoint.
						json.put("sid", experience.getPost_id());
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						Map<String, String> map = new HashMap<String,String>();
						map.put("info", json.toString());
						data = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_COLLECTION,map);
						if (TextUtils.isEmpty(data)) {
							Message msg = mHandler.obtainMessage();
							msg.sendToTarget();
						}else {
							MyLog.d("malus", "collection. "+ json.toString());
							MessageInfo info = KechengJson.getMessageInfo(data);
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_COLLECTION;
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
	
	private void unCollectionData(){
		if (!checkUidAndImei()) {
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				if (experience != null) {
					String data = "";
					JSONObject json = new JSONObject();
					try {
						
						json.put("sid", experience.getPost_id());
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						Map<String, String> map = new HashMap<String,String>();
						map.put("info", json.toString());
						data = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_UN_COLLECTION,map);
						if (TextUtils.isEmpty(data)) {
							Message msg = mHandler.obtainMessage();
							msg.sendToTarget();
						}else {
							MyLog.d("malus", "uncollection. "+ json.toString());
							MessageInfo info = KechengJson.getMessageInfo(data);
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_UNCOLLECTION;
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

	/**
	 * Replaces WebView's private mZoomButtonsController with a new controller whose zoom controls
	 * are hidden, so the built-in buttons do not appear. It is called only below Honeycomb. If the
	 * field is absent or cannot be set, the exception is printed and the WebView keeps its own
	 * controller.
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
		// Requests that are already running still post to mHandler after this point, and webView
		// is the field the handler checks before using any view.
		topbar = null;
		info = null;
		menu = null;
		mCommend = null;
		mSend = null;
		mToCommend = null;
		mCancle = null;
		experience = null;
		mBottomLayout = null;
		webView = null;
	}
}
