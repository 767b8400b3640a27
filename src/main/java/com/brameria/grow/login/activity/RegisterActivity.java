/*
 * Collects a phone number, SMS code and password for a new account and sends them to the server on
 * worker threads. A get-code tap validates the phone, starts a 60-second resend countdown driven
 * by a Timer and mHandler, and posts the phone number. A register tap validates every field and
 * posts phone, code and password. Replies are parsed on the worker thread and passed to handler,
 * which closes the loading dialog and shows the server message. A successful registration stores
 * the uid and moves on to UserInfoActivity.
 */
package com.brameria.grow.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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
import com.brameria.grow.util.StringUtil;
import com.brameria.grow.util.VerifyCheck;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册界面的Activity
 * 
 */
public class RegisterActivity extends BaseActivity {
	private TextView titleLeft;// 标题栏返回
	private TextView titleCenter;// 标题栏中间的文字
	private TextView regView;// 注册按钮

	private TextView getCodeView;// 获取验证码
	private CheckBox checkBox;// 是否同意协议
	private TextView xieyiContent;// 协议内容
	private TextView bt_get_captrue;
	private EditText phoneView;// 电话号码
	private EditText codeView;// 验证码
	private EditText oneView;// 密码1
	private EditText twoView;// 密码2
	private EditText yaoqingView;// 邀请码
	/**
	 * Shared between the timer thread and the main thread; it is true while a countdown runs, and
	 * the timer task only decrements time while it is set.
	 */
	private volatile boolean showTime;
	private boolean isOpenRegister = false;
	/**
	 * Message what codes for handler; an empty server reply is sent with what left at 0, which
	 * falls to default.
	 */
	private static final int REGSIGN = 1;// 标记
	private static final int CODESIGN = 2;// 标记
	private Timer timer;
	/**
	 * Seconds left in the resend countdown; withBt and the timer task write it under the
	 * activity's lock, and mHandler reads it.
	 */
	private volatile int time;

	/**
	 * Runs on the main thread; every message, including the what-0 one for an empty reply, first
	 * closes the loading dialog opened before the request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case REGSIGN:
				RegResultModel regRes = (RegResultModel) msg.obj;
				if (regRes != null) {
					// Error code "0" means success; trim ignores whitespace around the code in the
					// parsed reply.
					if (regRes.getErrorCode().trim().equals("0")) {
						Toast.makeText(RegisterActivity.this, regRes.getMsg(),
								Toast.LENGTH_SHORT).show();
						Intent loginIntent = new Intent(RegisterActivity.this,
								UserInfoActivity.class);
						loginIntent.putExtra("type", "reg");
						// The uid is committed synchronously to the private "user" preferences
						// before UserInfoActivity is started.
						SharedPreferences sp = getSharedPreferences("user",
								RegisterActivity.this.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("uid", regRes.getContent().getUid());
						edit.commit();
						startActivity(loginIntent);
						finish();
					} else {
						Toast.makeText(RegisterActivity.this, regRes.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case CODESIGN:
				CodeResultModel logRes = (CodeResultModel) msg.obj;
				if (logRes != null) {
					// Every branch shows the server message; only code "0" also logs the parsed
					// model.
					if (logRes.getErrorCode().trim().equals("0")) {
						Toast.makeText(RegisterActivity.this,
								logRes.getMsg(), Toast.LENGTH_SHORT).show();
						Log.e("login", logRes.toString());
					} else if (logRes.getErrorCode().trim().equals("3")) {
						Toast.makeText(RegisterActivity.this,
								logRes.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegisterActivity.this,
								logRes.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		regView = (TextView) findViewById(R.id.reg_reg_view);

		getCodeView = (TextView) findViewById(R.id.reg_get_code);
		xieyiContent = (TextView) findViewById(R.id.reg_xieyi_val);
		checkBox = (CheckBox) findViewById(R.id.reg_checkbox);
		xieyiContent.setText(Html
				.fromHtml("本人已阅读并同意<a href=\"# \">《成长之路用户注册协议》</a>"));
		phoneView = (EditText) findViewById(R.id.reg_phone_numer);
		codeView = (EditText) findViewById(R.id.reg_code_numer);
		oneView = (EditText) findViewById(R.id.reg_one_pwd);
		twoView = (EditText) findViewById(R.id.reg_two_pwd);
		yaoqingView = (EditText) findViewById(R.id.reg_yaoqing_num);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("账号注册");
		titleCenter.setTextSize(20f);
		titleLeft.setOnClickListener(this);
		regView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		xieyiContent.setOnClickListener(this);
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
		case R.id.reg_get_code:// 获取验证码
			getCode();
			break;
		case R.id.reg_xieyi_val:// 获取协议
			Intent xieyiIntent = new Intent(this, XieYiActivity.class);
			startActivity(xieyiIntent);
			break;
		case R.id.reg_reg_view:// 注册
			regist();
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts the countdown at 60 and disables the resend button. One Timer is created on first
	 * use and then kept, ticking every second after a one-second delay; later calls only reset
	 * time and showTime, so the same timer resumes counting.
	 */
	private void withBt() {
		synchronized (this) {
			time = 60;
			getCodeView.setText("重新发送(" + time + ")");
			getCodeView.setEnabled(false);
			showTime = true;
		}
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					synchronized (RegisterActivity.this) {
						if (showTime) {
							time--;
							mHandler.sendEmptyMessage(0);
						}
					}
				}
			}, 1000, 1000);
		}
	}

	/**
	 * Updates the tick display on the main thread. With time starting at 60, ticks 1 to 60 show 59
	 * down to 0; the 61st tick brings time to -1, which shows the retry text, re-enables the
	 * button and clears showTime so the timer task stops decrementing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (time > -1) {
				getCodeView.setText("重新发送(" + time + ")");
				getCodeView.setEnabled(false);
				showTime = true;
			} else {
				getCodeView.setText("重新获取");
				getCodeView.setEnabled(true);
				showTime = false;
			}
		};
	};

	/**
	 * Validates the phone and starts the countdown before checking connectivity, so the button
	 * stays locked for 60 seconds even when the no-network toast is shown.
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
						// The request carries one form field, info, whose value is a JSON string
						// such as {"phone":"<number>"}.
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							obj.put("phone", phoneval);
							map.put("info", obj.toString());

							String msgBack = HttpApi.sendDataByHttpClientPost(
									Constant.CODE_URL, map);
							MyLog.e("login", "CODE." + map.toString());
							MyLog.e("login", "CODE." + msgBack);
							// An empty reply goes to handler with no model, which only closes
							// the loading dialog.
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = handler.obtainMessage();
								handler.sendMessage(msg);
							} else {
								CodeResultModel codeRes = LoginJson
										.getCode(msgBack);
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
	 * Checks run in order and stop at the first failure: agreement box, empty phone, phone format,
	 * empty code, either password empty, then unequal passwords. For example, passwords "abc" and
	 * "abd" stop at the mismatch toast.
	 */
	private void regist() {
		if (!checkBox.isChecked()) {
			Toast.makeText(this, "请选择同意协议内容!", Toast.LENGTH_SHORT).show();
			return;
		}
		final String phone = phoneView.getText().toString();
		final String capture = codeView.getText().toString();
		final String psw = oneView.getText().toString();
		String psw_confirm = twoView.getText().toString();
		yaoqingView.getText().toString();

		if (StringUtil.isNullOrEmpty(phone)) {
			showToast("手机号码不能为空");
		} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			showToast("请输入正确的手机号码");
		} else if (StringUtil.isNullOrEmpty(capture)) {
			showToast("验证码不能为空");
		} else if (StringUtil.isNullOrEmpty(psw)
				|| StringUtil.isNullOrEmpty(psw_confirm)) {
			showToast("密码不能为空");
		} else if (!psw.equals(psw_confirm)) {
			showToast("两次密码不一致");
		} else {
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						// Uses the same info-field encoding as getCode, with phone, code and
						// password in the JSON.
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							obj.put("phone", phone);
							obj.put("code", capture);
							obj.put("password", psw);
							map.put("info", obj.toString());

							String msgBack = HttpApi.sendDataByHttpClientPost(
									Constant.REG_URL, map);
							MyLog.e("login", "regback.." + msgBack);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = handler.obtainMessage();
								handler.sendMessage(msg);
							} else {
								RegResultModel regRes = LoginJson.getReg(msgBack);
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
	}

	/**
	 * Returns true only for a non-empty phone that passes VerifyCheck; each failure shows its own
	 * toast and returns false.
	 */
	private boolean judgePhone() {
		boolean b = false;
		String phoneval = phoneView.getText().toString();
		if (StringUtil.isNullOrEmpty(phoneval)) {
			showToast("手机号码位数不正确");
		} else if (!VerifyCheck.isMobilePhoneVerify(phoneval)) {
			showToast("请输入正确的手机号码");
		} else {
			b = true;
		}
		return b;
	}

	@Override
	protected void onStop() {
		// A timer with a running countdown is kept alive, so it keeps ticking while the activity
		// is stopped; an idle timer is released.
		if (timer != null) {
			if (!showTime) {
				timer.cancel();
				// a cancelled timer cannot be reused, let withBt create a new one
				timer = null;
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels whether or not a countdown is running, so no further ticks are scheduled after
		// destruction.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
