/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, then submits the code with a new password typed twice. getCode and regist check the input
 * on the UI thread, then post a JSON object under the "info" form key to a server URL on a pooled
 * worker thread. The parsed reply goes back to handler, which dismisses the loading dialog, shows
 * the server message, and opens LoginActivity after a successful reset. A Timer and mHandler share
 * time and showTime to run a 60-second countdown on the code button, and the lifecycle methods
 * cancel that Timer.
 */
package com.brameria.grow.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.constant.Constant;
import com.brameria.grow.login.jsontool.LoginJson;
import com.brameria.grow.login.model.CodeResultModel;
import com.brameria.grow.login.model.RegResultModel;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.StringUtil;
import com.brameria.grow.util.VerifyCheck;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPswActivity extends BaseActivity{

	/**
	 * Receives worker results keyed by what: REGSIGN carries a RegResultModel and CODESIGN a
	 * CodeResultModel. Any other value, such as the 0 sent for an empty reply, shows the
	 * network-error toast. Every message dismisses the loading dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case REGSIGN:
				RegResultModel regRes = (RegResultModel) msg.obj;
				if (regRes != null) {
					// The server signals success with an error code of "0" after trimming; any
					// other code only shows the server's message and keeps the user on this
					// screen.
					if (regRes.getErrorCode().trim().equals("0")) {
						SPHelper.setCountNum(1);
						Toast.makeText(FindPswActivity.this,
								regRes.getMsg(), Toast.LENGTH_SHORT)
								.show();
						Intent loginIntent = new Intent(FindPswActivity.this,LoginActivity.class );
						startActivity(loginIntent);
						FindPswActivity.this.finish();
					} else {
						Toast.makeText(FindPswActivity.this, regRes.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case CODESIGN:
				CodeResultModel  logRes = (CodeResultModel) msg.obj;
				if (logRes != null) {
					// A successful code request only shows and logs the message, because getCode
					// has already started the countdown.
					if (logRes.getErrorCode().trim().equals("0")) {
						
						Toast.makeText(FindPswActivity.this,
								logRes.getMsg(), Toast.LENGTH_SHORT)
								.show();

						Log.e("login", logRes.toString());
						
					} else {
						Toast.makeText(FindPswActivity.this, logRes.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				Toast.makeText(FindPswActivity.this, R.string.net_is_work,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * Both codes must differ from 0, which the workers send when the reply is empty.
	 */
	private static final int REGSIGN = 1;
	private static final int CODESIGN = 2;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_psw);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	private TextView titleLeft,titleCenter,findView,getCodeView;
	private EditText phoneView,codeView,oneView,twoView;
	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		findView = (TextView) findViewById(R.id.find_pwd_view);
		getCodeView = (TextView) findViewById(R.id.find_get_code);
		
		phoneView = (EditText) findViewById(R.id.find_phone_numer);
		codeView = (EditText) findViewById(R.id.find_code_numer);
		oneView = (EditText) findViewById(R.id.find_one_pwd);
		twoView = (EditText) findViewById(R.id.find_two_pwd);
		
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("找回密码");
		
		titleCenter.setTextSize(20.0f);
		
		titleLeft.setOnClickListener(this);
		findView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.find_get_code:
			getCode();
			break;
		case R.id.find_pwd_view:
			regist();
			break;
		default:
			break;
		}
	}

	/**
	 * The Timer is created once and reused, showTime gates the per-second decrement, and time
	 * holds the seconds left on the button label.
	 */
	private Timer timer;
	private boolean showTime;
	private int time;

	/**
	 * Each call resets the count to 60 and disables the button, but the Timer is created only when
	 * none exists, so a repeat request just restarts the running task's count. The task fires
	 * every second after a one-second delay on the Timer's own thread and posts to mHandler,
	 * because views may only be touched on the UI thread.
	 */
	private void withBt() {
		time = 60;
		getCodeView.setText("重新发送(" + time + ")");
		getCodeView.setEnabled(false);
		showTime = true;
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (showTime) {
						time--;
						mHandler.sendEmptyMessage(0);
					}
				}
			}, 1000, 1000);
		}
	}

	/**
	 * The label counts down through 0; on the tick where time reaches -1 (61 ticks after 60), the
	 * button is re-enabled and showTime is cleared, which stops further decrements.
	 */
	private Handler mHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(time > -1){
				getCodeView.setText("重新发送(" + time + ")");
				getCodeView.setEnabled(false);
				showTime = true;
			}else{
				getCodeView.setText("重新获取");
				getCodeView.setEnabled(true);
				showTime = false;
			}	
		};
	};

	/**
	 * The countdown starts as soon as the phone number passes judgePhone, before the connectivity
	 * check.
	 */
	private void getCode() {
		if (judgePhone()) {
			withBt();
			final String phoneval = phoneView.getText().toString().trim();
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						CodeResultModel codeRes = null;
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							obj.put("phoneNumber", phoneval);
							map.put("info", obj.toString());
							String msgBack = HttpApi
									.sendDataByHttpClientPost(
											Constant.FIND_CODE_URL,
											map);
							MyLog.e("login", "CODE." + msgBack);
							// An empty reply goes to handler with no reply attached, which
							// dismisses the dialog and shows the network message.
							if (TextUtils.isEmpty(msgBack)) {
				            	handler.sendEmptyMessage(0);
							} else {
								codeRes = LoginJson.getCode(msgBack);
								Message msg = handler.obtainMessage();
								msg.obj = codeRes;
								msg.what = CODESIGN;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * The checks run in order and the first failure shows its message and returns, so the server
	 * is contacted only when all of them pass. Unlike getCode, the phone number is sent untrimmed,
	 * and the two passwords must match exactly.
	 */
	private void regist() {
		final String phone = phoneView.getText().toString();
		final String capture = codeView.getText().toString();
		final String psw = oneView.getText().toString();
		String psw_confirm = twoView.getText().toString();
		if (StringUtil.isNullOrEmpty(phone)) {
			showToast("手机号码不能为空");
			return;
		} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			showToast("请输入正确的手机号码");
			return;
		} else if (StringUtil.isNullOrEmpty(capture)) {
			showToast("验证码不能为空");
			return;
		} else if (StringUtil.isNullOrEmpty(psw)||StringUtil.isNullOrEmpty(psw_confirm)) {
			showToast("密码不能为空");
			return;
		} else if (!psw.equals(psw_confirm)) {
			showToast("两次密码不一致");
			return;
		}
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					RegResultModel regRes = null;
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// The request carries the phone, code and new password as one JSON string
						// under the "info" form key.
						obj.put("phone", phone);
						obj.put("code", capture);
						obj.put("password",psw);
						map.put("info", obj.toString());
						String msgBack = HttpApi
								.sendDataByHttpClientPost(
										Constant.FORGET_PWD_URL,
										map);
						MyLog.e("login", "CODE." + msgBack);
						if (TextUtils.isEmpty(msgBack)) {
			            	handler.sendEmptyMessage(0);
						} else {
							regRes =  LoginJson.getReg(msgBack);
							Message msg = handler.obtainMessage();
							msg.obj = regRes;
							msg.what = REGSIGN;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
		
	}

	/**
	 * Returns true only when the phone field is non-empty and passes VerifyCheck's mobile-number
	 * check, and shows a message for each failure.
	 */
	private boolean judgePhone() {
		String phone = phoneView.getText().toString();
		if (StringUtil.isNullOrEmpty(phone)) {
			showToast("手机号码位数不正确");
			return false;
		} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			showToast("请输入正确的手机号码");
			return false;
		} else
			return true;
	}

	/**
	 * The Timer is cancelled here only when no countdown is running, so a countdown continues
	 * while the screen is stopped. Setting it to null lets withBt create a fresh Timer later.
	 */
	@Override
	protected void onStop() {
		if (timer != null) {
			if (!showTime) {
				timer.cancel();
				timer = null;
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unlike onStop, this cancels the Timer whether or not a countdown is running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens LoginActivity without finishing this activity, unlike the success branch in handler.
	 */
	private void turnToLogin() {
		Intent it = new Intent(this, LoginActivity.class);
		startActivity(it);
	}
	class mTextChange implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
}
