/*
 * Shows one evaluation article: its read and comment counts, its page in a WebView, and a menu to
 * share it and to add it to or remove it from a collection, plus a bar for writing a comment. Each
 * network call (detail fetch, collect, uncollect, comment) builds a JSON body, posts it as the
 * form field "info" on a pool thread, parses the reply and hands it to mHandler under its own what
 * code. The handler then updates the views on the thread that created it. The Evalu from the
 * launching intent supplies the id for the fetch, and the fetched EvaluDetail is shared state that
 * share, uncollect and comment need.
 */
package com.brameria.grow.kecheng.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluDetail;
import com.brameria.grow.kecheng.bean.EvaluDetailInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;
import com.brameria.grow.widget.MenuWindow.OnMenuClickListener;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluDetailActivity extends BaseActivity{
	private MenuWindow menu;
	private  Topbar topbar;
	private XListView listView;
	
	private EvaluDetail evaluDetail;
	private Evalu evalu;
	
	private TextView mTitle;
	private TextView mTime;
	private TextView mAuthor;
	private TextView mRead;
	private TextView mContent;
	private ImageView mIcon;
	
	private WebView webView;
	private EditText mCommend;
	private TextView mSend;
	private TextView mToCommend;
	private TextView mCancle;
	private LinearLayout mBottomLayout;
	private int mPage = 1;
	private int mCount = 10;
	
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_MESSAGE  =2;
	private static final int HANDLER_COLLECTION = 3;
	private static final int HANDLER_UNCOLLECTION = 4;
	private boolean mDestroyed = false;
	/**
	 * Created with the no-argument constructor, so it is bound to the thread that builds the
	 * activity, and every reply posted from a pool thread is handled there. An empty server reply
	 * is sent with what left at 0, which falls to default and only dismisses the loading dialog.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Pool threads may still post after onDestroy has nulled the views, so late messages
			// are dropped here instead of touching them.
			if (mDestroyed) {
				return;
			}
			dismissLoadDialog();
			int what = msg.what;
			switch (what) {
			case HANDLER_GET_DATA:{
				Object obj = msg.obj;
				if(obj!=null&&obj instanceof EvaluDetailInfo){
					EvaluDetailInfo info = (EvaluDetailInfo) obj;
					// Every parsed reply passes its error code to checkOauth before the success
					// check, whether it succeeded or not.
					checkOauth(info.getErrorCode());
					if(info.getErrorCode() == 0){
						evaluDetail = info.getContent();
						setData();
					}else{
						Toast.makeText(EvaluDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case HANDLER_MESSAGE:{
				Object obj = msg.obj;
				if(obj!=null&&obj instanceof MessageInfo){
					MessageInfo info = (MessageInfo) obj;
					checkOauth(info.getErrorCode());
					Toast.makeText(EvaluDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					// On success the input is cleared, the editor bar is swapped back for the
					// comment-count link, and the detail is fetched again so setData can refresh
					// the counts.
					if(info.getErrorCode() == 0){
						mCommend.setText("");
						mBottomLayout.setVisibility(View.GONE);
						mToCommend.setVisibility(View.VISIBLE);
						getData();
					}
				}
				break;
			}
			case HANDLER_COLLECTION:{
				Object obj = msg.obj;
				if(obj!=null&&obj instanceof MessageInfo){
					MessageInfo info = (MessageInfo) obj;
					checkOauth(info.getErrorCode());
					Toast.makeText(EvaluDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					if(info.getErrorCode() == 0){
						// The menu's collection state changes only when the server reports
						// success; otherwise it keeps its old value and only the toast shows.
						menu.setIsCollection(true);
					}
				}
				break;
			}
			case HANDLER_UNCOLLECTION:{
				Object obj = msg.obj;
				if(obj!=null&&obj instanceof MessageInfo){
					MessageInfo info = (MessageInfo) obj;
					checkOauth(info.getErrorCode());
					Toast.makeText(EvaluDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					if(info.getErrorCode() == 0){
						menu.setIsCollection(false);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evalu_detail);
		// The Evalu passed under Constact.INTENT_EVALU supplies the id for the detail request; if
		// it is missing or of another type, evalu stays null and getData's worker sends nothing.
		Serializable serializable = getIntent().getSerializableExtra(Constact.INTENT_EVALU);
		if(serializable!=null&&serializable instanceof Evalu){
			evalu = (Evalu) serializable;
		}
		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {		
	}

	@Override
	public void initView() {
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new OnMenuClickListener() {		
			@Override
			public void onShareClick() {
				if (evaluDetail == null) {
					return;
				}
				// Title and summary come from the Evalu passed in; the share URL and image come
				// from the fetched detail, which is why the call waits until the detail has
				// loaded.
				showShareContent(evalu.getTitle_intro(), evaluDetail.getShareurl(), evalu.getZhaiyao(), evaluDetail.getImage());
			}
			
			@Override
			public void onCollectionClick(boolean isCollection) {
				// The flag is the current state, so a collected article is uncollected and vice
				// versa; the menu is updated later by the handler.
				if(isCollection){
					unCollectionData();
				}else{
					collectionData();
				}
			}
		});
		mTitle = (TextView) findViewById(R.id.evalu_detail_title);
		mTime = (TextView) findViewById(R.id.evalu_detail_time);
		mAuthor = (TextView) findViewById(R.id.evalu_detail_author);
		mRead = (TextView) findViewById(R.id.evalu_detail_read);
		mContent = (TextView) findViewById(R.id.evalu_detail_content);
		mCommend = (EditText) findViewById(R.id.evalu_detail_commend);
		mSend = (TextView) findViewById(R.id.evalu_detail_send);
		mIcon = (ImageView) findViewById(R.id.evalu_detail_icon);
		webView = (WebView) findViewById(R.id.evalu_detail_webview);
		mCommend=(EditText) findViewById(R.id.evalu_detail_commend);
		mSend=(TextView) findViewById(R.id.evalu_detail_send);
		mToCommend=(TextView) findViewById(R.id.evalu_detail_to_commend);
		mCancle=(TextView) findViewById(R.id.evalu_detail_cancle);
		mBottomLayout=(LinearLayout) findViewById(R.id.evalu_detail_bottom);
		// Clicking or touching the input swaps the comment-count link for the editor bar with the
		// send and cancel buttons.
		mCommend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mToCommend.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
			}
		});
		mSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(TextUtils.isEmpty(mCommend.getText())){
					Toast.makeText(EvaluDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					sendCommend();
				}
				
			}
		});
		mCommend.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				mToCommend.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.VISIBLE);
				mCommend.requestFocus();
				// Returning false lets the EditText still handle the touch itself, so it keeps
				// placing the cursor and opening the keyboard.
				return false;
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mBottomLayout.setVisibility(View.GONE);
				mToCommend.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    // Uses the input's window token to close the soft keyboard that the touch on the
			    // input opened.
			    imm.hideSoftInputFromWindow(mCommend.getWindowToken(), 0);
			}
		});
		
		mToCommend.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvaluDetailActivity.this, EvaluCommentActivity.class);
				// The Evalu is passed under the plain key "evalu", not under
				// Constact.INTENT_EVALU.
				intent.putExtra("evalu", evalu);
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
				
				// Multiplying before dividing keeps precision in integer math: a width of 1079
				// gives 2158/5 = 431, whereas dividing first would give 215*2 = 430.
				menu.show(topbar, getScreenWidth() *2/5, getScreenWidth());
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			};
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webView.getSettings().setBuiltInZoomControls(true);
		// 隐藏缩放工具
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(webView);
		}

		WebSettings webSettings = webView.getSettings();
		// These later calls switch built-in zoom and zoom support off entirely, and as the last
		// values set they override the zoom settings made above.
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);

		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	/**
	 * Fills the views from evaluDetail. An empty hit or comment count shows as 0: hits "12" with
	 * an empty comment count gives "12 阅  0 评", and the link reads "0评".
	 */
	private void setData(){
		if(evaluDetail!=null){
			String read ="";
			if(!TextUtils.isEmpty(evaluDetail.getHits())){
				read += evaluDetail.getHits()+" 阅  ";
			}else{
				read += "0 阅  ";
			}
			
			if(!TextUtils.isEmpty(evaluDetail.getComment_count())){
				read += evaluDetail.getComment_count()+" 评";
				mToCommend.setText(evaluDetail.getComment_count()+"评");
			}else{
				read += "0 评";
				mToCommend.setText("0评");
			}
			mRead.setText(read);
			
			webView.loadUrl(evaluDetail.getDetailurl());
			// A flag of "0" marks the article as not collected; any other value marks it as
			// collected.
			if(evaluDetail.getFlag().equals("0")){
				menu.setIsCollection(false);
			}else{
				menu.setIsCollection(true);
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
	/** 获取评判数据 */
	private void getData() {
		// Runs only if checkUidAndImei passes. A logged-out user is identified by the device IMEI,
		// a logged-in one by myuid, and the server reply is parsed into an EvaluDetailInfo for
		// HANDLER_GET_DATA.
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					if (evalu != null) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("id", "" + evalu.getFind_id());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								// 用户未登陆
								obj.put("imei", SPHelper.getImei());
							} else {
								// 用户已登录
								obj.put("myuid", SPHelper.getUId());
							}
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("info", obj.toString());
							// The JSON body travels as the single form field "info"; the other
							// requests in this class use the same shape.
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_DETAIL, info);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								msg.sendToTarget();
							} else {
								MyLog.d("malus", "evalu_DETAIL " + info.toString());
								MyLog.d("malus", "evalu_DETAIL " + msgBack);
								EvaluDetailInfo matchInfo = KechengJson.getEvaluDetailInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_GET_DATA;
								msg.obj = matchInfo;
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
	
	/** 收藏 */
	private void collectionData() {
		// Needs a valid token and a loaded detail. The worker checks evaluDetail again because it
		// can be cleared by onDestroy before the pool thread runs.
		if (checkToken() && evaluDetail != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					if (evaluDetail != null) {
						JSONObject obj = new JSONObject();
						try {
							// The id here comes from the Evalu passed in, while uncollect and
							// comment take it from the fetched detail.
							obj.put("sid", evalu.getFind_id());
							obj.put("uid", SPHelper.getUId());
							obj.put("oauth_token", SPHelper.getOauthToken());
							obj.put("oauth_token_secret", SPHelper.getOaythSecret());
							Log.e("malus", "收藏"+withoutSecrets(obj));
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_COLLECTION, info);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								msg.sendToTarget();
							} else {
								MyLog.d("malus", "collection. " + withoutSecrets(obj));
								MessageInfo matchInfo = KechengJson.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_COLLECTION;
								msg.obj = matchInfo;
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
	
	/** 取消收藏 */
	private void unCollectionData() {
		if (checkToken() && evaluDetail != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					if (evaluDetail != null) {
						JSONObject obj = new JSONObject();
						try {
							// Sends the same fields as collectionData but to the uncollect
							// endpoint; a successful reply clears the menu's collection flag.
							obj.put("sid", evaluDetail.getFind_id());
							obj.put("uid", SPHelper.getUId());
							obj.put("oauth_token", SPHelper.getOauthToken());
							obj.put("oauth_token_secret", SPHelper.getOaythSecret());
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_UN_COLLECTION, info);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								msg.sendToTarget();
							} else {
								MyLog.d("malus", "collection. " + withoutSecrets(obj));
								MyLog.d("malus", "collection. " + msgBack);
								MessageInfo matchInfo = KechengJson.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_UNCOLLECTION;
								msg.obj = matchInfo;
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
	 * 发表评论
	 */
	private void sendCommend() {
		if (checkToken() && evaluDetail != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					if(evaluDetail!=null){
						JSONObject obj = new JSONObject();
						try {
							// The comment is tied to the detail's id and its owner uid;
							// to_comment_id and to_uid are sent as empty strings.
							obj.put("row_id", evaluDetail.getFind_id());
							obj.put("app_uid", evaluDetail.getUid());
							obj.put("uid", SPHelper.getUId());
							obj.put("to_comment_id", "");
							obj.put("to_uid", "");
							// The text is read from the input on the pool thread at the moment the
							// body is built, after the send click has checked it is not empty.
							obj.put("content", mCommend.getText());
							obj.put("oauth_token", SPHelper.getOauthToken());
							obj.put("oauth_token_secret", SPHelper.getOaythSecret());
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_COMMENT, info);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								msg.sendToTarget();
							} else {
								MyLog.d("malus", "storage_DETAIL " + withoutSecrets(obj));
								MyLog.d("malus", "storage_DETAIL " + msgBack);
								MessageInfo messageInfo = KechengJson.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_MESSAGE;
								msg.obj = messageInfo;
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
	
	/** 日志用：去掉 oauth 凭据后的请求内容 */
	private static String withoutSecrets(JSONObject obj) {
		// Removes the keys from a copy parsed from the JSON text, so the object actually posted
		// keeps its credentials; if that parse fails, an empty string is logged instead.
		try {
			JSONObject copy = new JSONObject(obj.toString());
			copy.remove("oauth_token");
			copy.remove("oauth_token_secret");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	
	public void setZoomControlGone(View view) { 
        Class classType; 
        Field field; 
        try { 
            classType = WebView.class; 
            // Looks up WebView's own declared field by name; if it is absent, NoSuchFieldException
            // is caught and printed and the default zoom controls stay.
            field = classType.getDeclaredField("mZoomButtonsController"); 
            field.setAccessible(true); 
            // A new controller for this view has its zoom controls hidden and is then written into
            // the private field, replacing the WebView's own.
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
		// Nulls the view and data references, then raises mDestroyed and clears queued messages,
		// so the handler ignores anything a pool thread posts afterwards.
		super.onDestroy();
		menu = null;  
		topbar = null;
		listView = null;
		evaluDetail = null;
		evalu = null;
		mTitle = null;
		mTime = null;
		mAuthor = null;
		mRead = null;
		mContent = null;
		mIcon = null;
		webView = null;
		mCommend = null;
		mSend = null;
		mToCommend = null;
		mCancle = null;
		mBottomLayout = null;
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		
	}


	
}
