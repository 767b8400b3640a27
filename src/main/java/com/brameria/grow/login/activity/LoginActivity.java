/*
 * Runs the login screen, with two ways in: a user name and password, or a QQ, Sina Weibo or WeChat
 * account through ShareSDK. Both paths post a JSON "info" form field on a ThreadPools worker and
 * hand the parsed LoginResultModel to mHandler as a LOGINSIGN message, which saves the account
 * fields in the "user" preferences. Social login runs in stages: authorize asks the platform for
 * the user profile, the ShareSDK callbacks post MSG_AUTH_* codes to handler, and handleMessage
 * then posts a delayed LOGINSIGNSS message that makes mHandler call thirdLogin. Error code 4 from
 * the server opens UserInfoActivity so the user can fill in missing details.
 */
package com.brameria.grow.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.constant.Constant;
import com.brameria.grow.login.jsontool.LoginJson;
import com.brameria.grow.login.model.LoginResultModel;
import com.brameria.grow.login.model.ThirdModel;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to two handlers: handler passes ShareSDK results to handleMessage, and mHandler handles
 * the server login replies.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback,PlatformActionListener {
	private static final int LOAD_IMAGE =6;
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Message codes for handler; handleMessage reacts only to CANCEL, ERROR and COMPLETE.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	
    private TextView loginView;
    private TextView regView;
    private TextView titleLeft;
    private TextView titleCenter;
    private TextView titleRight;
    private TextView findPwd;
    
    /**
     * Built in initView with this activity as its callback, so the ShareSDK results run in
     * handleMessage on the looper of that thread.
     */
    private Handler handler;
    
	private LinearLayout weixinLayout,xinlangLayout,qqLayout;
	/**
	 * The what codes for mHandler: LOGINSIGN carries a LoginResultModel, LOGINSIGNSS carries a
	 * ThirdModel.
	 */
	private static final int LOGINSIGN=654321;
	private static final int LOGINSIGNSS = 6543211;
	
	private EditText userNameView;
	private EditText pwdView;
	private LinearLayout rl_weixin;
	private DoAfterLogin afterLogin;
	
	public interface DoAfterLogin{
		public void doAfterLogin();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String thridVal = SPHelper.getThird();
		// A non-blank value from SPHelper.getThird sends the user straight on to UserInfoActivity
		// each time this screen resumes.
		if(thridVal.trim().length()!=0){
			Intent userInfo = new Intent(this,UserInfoActivity.class);
			startActivity(userInfo);
		}
	}
	
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Reads the stored "imei" value with "" as the default, so an empty value is logged when
		// none was saved.
		String imid = sp.getString("imei", "");
		Log.e("login", "imid="+imid);
	}

	public void dealLogicBeforeInitView() {
		
			
	}

	public void initView() {
		// Must be created before any platform is authorized, because the ShareSDK callbacks post
		// to it.
		handler = new Handler(this);
		/** 初始化ShareSDK */
		ShareSDK.initSDK(this);
		
		userNameView = (EditText)findViewById(R.id.et_username);
		// Clears the hint when the field gets focus; the hint does not come back when focus
		// leaves.
		userNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if(focus){
					userNameView.setHint("");
				}
			}
		});
		pwdView = (EditText)findViewById(R.id.et_password);
		pwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if(focus){
					pwdView.setHint("");
				}
			}
		});
		qqLayout = (LinearLayout)findViewById(R.id.rl_qq);
		weixinLayout = (LinearLayout)findViewById(R.id.rl_weixin);
		xinlangLayout = (LinearLayout)findViewById(R.id.rl_sina);
		
		
		
		loginView = (TextView)findViewById(R.id.login_log_view);
		regView = (TextView)findViewById(R.id.login_reg_view);
		
		titleLeft = (TextView)findViewById(R.id.title_left);
		titleCenter = (TextView)findViewById(R.id.title_center);
		titleRight = (TextView)findViewById(R.id.title_right);
		findPwd =   (TextView)findViewById(R.id.login_find_pwd);
		
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleLeft.setTextSize(20);
		titleCenter.setText("账号登录");
		titleCenter.setTextSize(20);
		
		
		// All seven views share one listener; onClickEvent picks the action by view id.
		loginView.setOnClickListener(this);
		regView.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		findPwd.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		xinlangLayout.setOnClickListener(this);
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so the worker threads pass their
	 * results here and never touch views themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so the empty message sent when the server gives no reply
			// closes the dialog and then matches no case.
			dismissLoadDialog();
			switch (msg.what) {
			case LOGINSIGN:
				// Counts login attempts before the result is checked, and a success resets the
				// count to 1. For example, if the stored count is 1, a failed attempt leaves 2,
				// and the next request sends countnum 2.
				int countNum = SPHelper.getCountNum();
				SPHelper.setCountNum(countNum+1);
				
				LoginResultModel logRes = (LoginResultModel)msg.obj;
				if(logRes!=null){
					Log.e("login",logRes.toString());
					if(logRes.getErrorCode()==0){
						SPHelper.setCountNum(1);
						Toast.makeText(LoginActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
						//sharedpreference....
						SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						// The oauth token and secret saved here are stored only on error code 0.
						edit.putString("uid", logRes.getContent().getUid());
						edit.putString("uname", logRes.getContent().getUname());
						edit.putString("usertype", logRes.getContent().getUsertype());
						edit.putString("oauth_token", logRes.getContent().getOauth_token());
						edit.putString("oauth_token_secret", logRes.getContent().getOauth_token_secret());
						edit.commit();
						LoginActivity.this.finish();
						
					}else if(logRes.getErrorCode() == 4){
						//跳转到补充基本信息页面
						Log.e("comss","enter...here....");
						// On error code 4 the uid, the name and a "third" marker are saved, and
						// UserInfoActivity opens with type "reg"; this activity stays open.
						Intent userInfoIntent = new Intent(LoginActivity.this,UserInfoActivity.class);
						SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("uid", logRes.getContent().getUid());
						edit.putString("uname", logRes.getContent().getUname());
						edit.putString("third", "third");
						edit.commit();
						userInfoIntent.putExtra("type","reg");
						startActivity(userInfoIntent);
						Log.e("comss","enter...here..over..");
						Toast.makeText(LoginActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(LoginActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LOGINSIGNSS:
				ThirdModel tModel = (ThirdModel)msg.obj;
				// The arguments go in as (token, userId, platform name, nickname, icon), so the
				// platform name becomes the "from" field and the nickname becomes "qqname".
				thirdLogin(tModel.getToken(),tModel.getUserId(),tModel.getName(),tModel.getNickName(),tModel.getIcon());
				break;
			}
		}
	};

	

	public void dealLogicAfterInitView() {
		
	}
	
	/**
	 * 登录按键事件
	 */
	private void normalLogin(){
		// Both values are trimmed, so input made only of spaces counts as empty; the name is
		// checked before the password.
		final String nameVal = userNameView.getText().toString().trim();
		final String pwdVal = pwdView.getText().toString().trim();
		if(nameVal.length()==0){
			Toast.makeText(this, "请输入用户名!", Toast.LENGTH_SHORT).show();
		}else if(pwdVal.length()==0){
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
		}else{
			if(isConnected()){
				// Closed by mHandler once the worker sends its message.
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					
					@Override
					public void start() {
						HashMap<String,String> map = new HashMap<String,String>();
						JSONObject obj = new JSONObject();
						try {
							// The server gets the name, the password and the current attempt count
							// as one JSON string inside the "info" form field.
							obj.put("login", nameVal);
							obj.put("login_password", pwdVal);
							obj.put("countnum", SPHelper.getCountNum());
							map.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Constant.LOGIN_URL, map);
							MyLog.e("login", "back."+msgBack);
							// A null or empty reply sends a message with no code and no object, so
							// mHandler only closes the dialog.
							if(TextUtils.isEmpty(msgBack)){
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							}else{
								LoginResultModel logRes = LoginJson.checkLogin(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj = logRes;
								msg.what = LOGINSIGN;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			// Before closing, broadcasts the "android.intent.action.main" action with type "login"
			// to any registered receiver.
			Intent intent = new Intent();       
			
			intent.setAction("android.intent.action.main"); 
			intent.putExtra("type", "login");
		    sendBroadcast(intent);  
		    
			
			finish();
			break;
			
		case R.id.login_reg_view:
			//注册事件
			Intent regIntent = new Intent(LoginActivity.this,RegisterActivity.class);
			startActivity(regIntent);
			break;
			
		case R.id.login_log_view:
			normalLogin();
			break;
			
		case R.id.login_find_pwd:
			//找回密码
			Intent findPwdIntent = new Intent(LoginActivity.this,FindPswActivity.class);
			startActivity(findPwdIntent);
			break;
			
		case R.id.rl_qq:
			// All three social buttons are disabled until handleMessage enables them again, which
			// blocks a second authorization from starting while one is running.
			qqLayout.setEnabled(false);
			weixinLayout.setEnabled(false);
			xinlangLayout.setEnabled(false);
			Platform qzone = ShareSDK.getPlatform(QQ.NAME);
			authorize(qzone);
			break;
			
		case R.id.rl_sina:
			qqLayout.setEnabled(false);
			weixinLayout.setEnabled(false);
			xinlangLayout.setEnabled(false);
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
			
		case R.id.rl_weixin:
			qqLayout.setEnabled(false);
			weixinLayout.setEnabled(false);
			xinlangLayout.setEnabled(false);
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;

		default:
			break;
		}
	}
	private void authorize(Platform plat) {
		// ShareSDK.getPlatform can give null; in that case nothing is requested, and the buttons
		// disabled by the caller stay disabled.
		if (plat == null) {
			return;
		}
		
		plat.isValid();
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// Asks for the profile of the authorized user; the result comes back through onComplete,
		// onError or onCancel with ACTION_USER_INFOR.
		plat.showUser(null);
	}
	
	private void thirdLogin(final String token,final String userid,final String type,final String name,final String imgpath){
		if(isConnected()){
			ThreadPools.startThread(new ThreadPool() {
				
				@Override
				public void start() {
					HashMap<String,String> map = new HashMap<String,String>();
					JSONObject obj = new JSONObject();
					try {
						// Sends the platform token and user id as access_token and openid, inside
						// the same "info" wrapper that normal login uses.
						obj.put("access_token", token);
						obj.put("openid", userid);
						obj.put("from", type);
						obj.put("qqname", name);
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.THIRD_LOGIN_URL, map);
						MyLog.e("login", "third..back."+type);
						MyLog.e("login", "back..back."+msgBack);
						// The reply goes through the same LOGINSIGN handling as a password login.
						if(TextUtils.isEmpty(msgBack)){
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						}else{
							LoginResultModel logRes = LoginJson.checkLogin(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = logRes;
							msg.what = LOGINSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		// Only failures of the profile request are passed on; a failure of any other action only
		// prints its stack trace, and the buttons stay disabled.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {	
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {	
			// Passes the Platform itself, so handleMessage can read its PlatformDb of token, user
			// id, icon and nickname.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = platform;
			handler.sendMessage(msg);
		}
	}

	public boolean handleMessage(Message msg) {
		// Runs before the switch, so every message on handler enables the social buttons again,
		// even a code it does not handle.
		qqLayout.setEnabled(true);
		weixinLayout.setEnabled(true);
		xinlangLayout.setEnabled(true);
		switch(msg.what) {
	    case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		} break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
		} break;
		case MSG_AUTH_COMPLETE: {
			Platform platform = (Platform) msg.obj;
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_LONG).show();
		    
			PlatformDb pdb = platform.getDb();
			//sharedpreference....
			SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Saves the platform avatar URL under "user_login_img" before the server login
			// happens.
			edit.putString("user_login_img", pdb.getUserIcon());
			edit.commit();
			// Both branches build the same ThirdModel from the PlatformDb, whatever the platform
			// name.
			if("QQ".equals(platform.getName())||"QZone".equals(platform.getName())||"Wechat".equals(platform.getName())){
				ThirdModel tModel = new ThirdModel();
				tModel.setIcon(pdb.getUserIcon());
				tModel.setName(platform.getName());
				tModel.setNickName(pdb.get("nickname"));
				tModel.setToken(pdb.getToken());
				tModel.setUserId(pdb.getUserId());
				Message loginMsg = mHandler.obtainMessage();
				loginMsg.obj = tModel;
				loginMsg.what = LOGINSIGNSS;
				// thirdLogin starts 2000 ms later, when mHandler receives the LOGINSIGNSS message.
				mHandler.sendMessageDelayed(loginMsg, 2000);
			}else{
				ThirdModel tModel = new ThirdModel();
				tModel.setIcon(pdb.getUserIcon());
				tModel.setName(platform.getName());
				tModel.setNickName(pdb.get("nickname"));
				tModel.setToken(pdb.getToken());
				tModel.setUserId(pdb.getUserId());
				Message loginMsg = mHandler.obtainMessage();
				loginMsg.obj = tModel;
				loginMsg.what = LOGINSIGNSS;
				mHandler.sendMessageDelayed(loginMsg, 2000);
			}
		} break;
	}
	// Returning false means Handler also runs its own handleMessage, which does nothing on a plain
	// Handler.
	return false;
	}

}
