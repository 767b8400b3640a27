/*
 * Collects a user's profile (sex, city, district, child age, wanted course and nickname) and posts
 * it to the server as one JSON field. Each row opens a picker activity for a result.
 * onActivityResult writes the choice into a TextView and sets a has-flag, then checkSuccess turns
 * the save button green with a click listener, or gray with none. getData builds the JSON on a
 * pool thread, and mHandler takes the parsed reply back on the UI thread, where it writes the
 * "user" SharedPreferences and either opens MainActivity or finishes. A second path downloads a
 * remote image, saves it to a file and uploads it through the same handler.
 */
package com.brameria.grow.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.login.jsontool.LoginJson;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.login.model.LoginResultModel;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.sortcity.SortCityActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.FileUtils;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善用户信息
 * 
 * 
 */
public class UserInfoActivity extends BaseActivity {
	private Topbar topbar;
	// 判断来自引导页面启动还是 直接跳转
	private String fromType = "reg";
	private TextView sexText;
	private TextView boundText;
	private TextView cityText;
	private View boundLayout;
	private View cityLayout;
	private TextView ageText;
	private View sexLayout;
	private View ageLayout;
	private View kechengLayout;
	private TextView kechengText;
	private Button saveButton;
	private EditText nameText;
	private LinearLayout nameLayout;
	private String ageIndex;
	private int kcIndex;
	private String uid;
	/**
	 * Replaced in initView by the device id. It is sent as "imei" when fromType is not "reg", and
	 * stored under "imei" after a guide-mode save.
	 */
	private String uniKey = "0000000";
	/**
	 * Set only in onActivityResult. checkSuccess reads hasAge, hasCity, hasKC and hasSex, and none
	 * of the others.
	 */
	private boolean hasCity, hasBound, hasSex, hasAge, hasKC, hasName;

	private List<HotCity> cityList = new ArrayList<HotCity>();
	private List<HotCity> areaList = new ArrayList<HotCity>();
	private List<HotCity> boundList = new ArrayList<HotCity>();
	/**
	 * Filled from the "area" extra of the district picker; it stays empty and is sent as "" if no
	 * district is chosen.
	 */
	private String mAreaString="";
	private int cityIndex;
	/** 默认哈尔滨市的id */
	private String cityId = "230100";
	private static final int HANDLER_DATA = 1;
	private static final int LOAD_IMAGE = 2;
	private static final int GET_IMAGE = 3;
	QunzuCreateImage loadImage;
	/**
	 * Built on the thread that creates the activity, so replies from pool threads are handled on
	 * the UI thread. Every message dismisses the loading dialog first, including one whose what
	 * matches no case.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			Object obj = msg.obj;
			switch (msg.what) {
			case HANDLER_DATA:
				// Undoes the setEnabled(false) that the reg-mode save click applies.
				saveButton.setEnabled(true);
				LoginResultModel logRes = (LoginResultModel) msg.obj;
				if (logRes != null)
					if (logRes.getErrorCode() == 0) {
						Toast.makeText(UserInfoActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
						// Guide mode stores the device id and wanshan="yes", blanks the login
						// fields, then opens MainActivity without finishing this screen. Other
						// modes store the account fields from the reply's content and close.
						if (fromType.equals("guide")) {
							Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
							SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("imei", uniKey);
							edit.putString("wanshan", "yes");
							edit.putString("uname", "");
							edit.putString("oauth_token", "");
							edit.putString("uid", "");
							edit.putString("oauth_token_secret", "");
							edit.commit();
							startActivity(intent);
						} else {
							SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("uid", logRes.getContent().getUid());
							edit.putString("uname", logRes.getContent().getUname());
							edit.putString("usertype", logRes.getContent().getUsertype());
							edit.putString("oauth_token", logRes.getContent().getOauth_token());
							edit.putString("oauth_token_secret", logRes.getContent().getOauth_token_secret());
							edit.commit();
							UserInfoActivity.this.finish();
						}
					} else {
						Toast.makeText(UserInfoActivity.this, logRes.getMsg(), Toast.LENGTH_SHORT).show();
					}
				break;
			case LOAD_IMAGE:
				if (obj != null && obj instanceof QunzuCreateImage) {
					loadImage = (QunzuCreateImage) obj;
					// Status "1" is treated as an upload success. It reports result code 102 to
					// the caller and clears the stored image value.
					if (loadImage.getStatus().equals("1")) {
						setResult(102);
						SPHelper.setOuthImg("");
						MyLog.e("upimg", "success");
					}else {
						MyLog.e("upimg", "fail");
					}
				}
				break;
			case GET_IMAGE:
				MyLog.e("upimg", "getImg");
				// GET_IMAGE is posted even when the bitmap failed to decode; uploadFile then stays
				// null and no upload starts.
				if (uploadFile != null) {
					MyLog.e("upimg", "up Img");
					uploadHeader();
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_info);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		String thridVal = SPHelper.getThird();
		if (thridVal.trim().length() != 0) {
			SPHelper.setThird();
		}
	}

	@Override
	public void initView() {
		//获取页面启动类型
		fromType = getIntent().getStringExtra("type");
		Log.e("userinfo", "fromType="+fromType);
		if (fromType == null) {
			fromType = "reg";
		}
		String loginImg = SPHelper.getOuthImg();
		TextUtils.isEmpty(loginImg);
		// 获取本机机器号
		TelephonyManager teleMange = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		uniKey = teleMange.getDeviceId();

		sexLayout = findViewById(R.id.user_info_sex);
		cityLayout = findViewById(R.id.user_info_city);
		boundLayout = findViewById(R.id.user_info_bound);
		ageLayout = findViewById(R.id.user_info_age);
		nameLayout = (LinearLayout) findViewById(R.id.user_info_name_layout);
		kechengLayout = findViewById(R.id.user_info_kecheng);
		sexText = (TextView) findViewById(R.id.user_info_sex_text);
		cityText = (TextView) findViewById(R.id.user_info_city_text);
		boundText = (TextView) findViewById(R.id.user_info_bound_text);
		ageText = (TextView) findViewById(R.id.user_info_age_text);
		kechengText = (TextView) findViewById(R.id.user_info_kecheng_text);
		nameText = (EditText) findViewById(R.id.user_info_name_text);
		saveButton = (Button) findViewById(R.id.user_info_save);
		// All three callbacks rerun checkSuccess so the button follows the name field.
		// beforeTextChanged still sees the old text, and the later two see the new text.
		nameText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				checkSuccess();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				checkSuccess();
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				checkSuccess();
				
			}
		});
		
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Sent as the account key in reg mode; it is "" if nothing was stored.
		uid = sp.getString("uid", "");
		String nameTeVal = sp.getString("uname", "");
		if (nameTeVal.trim().length() != 0) {
			nameText.setText(nameTeVal);
		}
		sexLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		boundLayout.setOnClickListener(this);
		kechengLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		
		topbar = (Topbar) findViewById(R.id.topbar);
		// The district row is hidden in both modes. Only reg mode keeps the nickname row, whose
		// text checkSuccess then requires.
		if (fromType.equals("reg")) {
			//注册时，填写昵称
			topbar.setTitle("用户信息");
			boundLayout.setVisibility(View.GONE);
		}else {
			//用户个性化设置
			topbar.setTitle("个性化设置");
			nameLayout.setVisibility(View.GONE);
			boundLayout.setVisibility(View.GONE);
		}
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
			}

			@Override
			public void onLeftButtonClick() {
				UserInfoActivity.this.finish();
			}
		});
	}

	public void setTypeData() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.user_info_sex:
			Intent intent = new Intent(this, SexSelectActivity.class);
			// Preselects the picker with 1 for "男" and 0 otherwise, but only after a sex has
			// already been chosen.
			if (hasSex) {
				if (sexText.getText().equals("男")) {
					intent.putExtra("sex", 1);
				}else {
					intent.putExtra("sex", 0);
				}
			}
			startActivityForResult(intent, 101);
			break;
		case R.id.user_info_city:
			Intent cityintent = new Intent(this, SortCityActivity.class);
			startActivityForResult(cityintent, 501);
			break;
		case R.id.user_info_bound:
			Intent bountIntent = new Intent(this, BoundSelectActivity.class);
			bountIntent.putExtra("cityId", cityId);
			startActivityForResult(bountIntent, 401);
			break;
		case R.id.user_info_age:
			Intent ageIntent = new Intent(this, AgeNetSelectActivity.class);
			ageIntent.putExtra("index", ageIndex);
			startActivityForResult(ageIntent, 201);
			break;
		case R.id.user_info_kecheng:
			Intent kcIntent = new Intent(this, KCSelectActivity.class);
			kcIntent.putExtra("index", kcIndex);
			startActivityForResult(kcIntent, 301);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sex picker returns 102 for male and 103 for female. The city picker (501) also
		// answers with 102, and the request code keeps the two apart.
		if (requestCode == 101 && resultCode == 102) {
			sexText.setText("男");
			hasSex = true;
			checkSuccess();
		}
		if (requestCode == 101 && resultCode == 103) {
			sexText.setText("女");
			hasSex = true;
			checkSuccess();
		}
		if (requestCode == 201 && resultCode == 202) {
			// "age" is the id sent as child_age, and "name" is the label shown and stored beside
			// it.
			String age = data.getStringExtra("age");
			String name = data.getStringExtra("name");
			ageIndex = age;
			Log.e("login", "ageIndex="+ageIndex);
			ageText.setText(name);
			TypeSPHelper.setExperienceType(age,name);
			hasAge = true;
			checkSuccess();
		}
		if (requestCode == 301 && resultCode == 302) {
			String kc = data.getStringExtra("kc");
			// kcIndex is kept even when "kc" is empty, but the row only counts as filled when the
			// text is non-empty.
			kcIndex = data.getIntExtra("index", 0);
			if (!TextUtils.isEmpty(kc)) {
				kechengText.setText(kc);
				hasKC = true;
				checkSuccess();
			}
		}
		if (requestCode == 401 && resultCode == 402) {

			mAreaString = data.getStringExtra("area");
			String bound = data.getStringExtra("bound");
			Log.e("wang", "bound="+bound);
			if (!TextUtils.isEmpty(bound)) {
				boundText.setText(bound);
				hasBound = true;
				checkSuccess();
			}
		}
		if (requestCode == 501 && resultCode == 102) {
			cityIndex = data.getIntExtra("index", 0);
			cityId = data.getStringExtra("cityId");
			// The city label comes from SPHelper, not from the intent, so the flag is set only if
			// the picker stored a city there.
			if (!TextUtils.isEmpty(SPHelper.getCity())) {
				cityText.setText(SPHelper.getCity());
				hasCity = true;
				checkSuccess();
			}
		}
	}
	
	/**
	 * Replaces the save listener on every call, so a stale listener never survives a field being
	 * cleared. For example, in reg mode with all four flags set but an empty name, the button goes
	 * gray and has no listener. Outside reg mode the name is ignored.
	 */
	private void checkSuccess() {
		if (fromType.equals("reg")) {
			if (hasAge && hasCity&& hasKC&& hasSex) {
				if (!TextUtils.isEmpty(nameText.getText())) {
					
					saveButton.setBackgroundResource(R.drawable.shape_corner_green_button);
					saveButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Disabling blocks a second post while one is in flight; the handler
							// or the blank-name branch of getData re-enables it.
							saveButton.setEnabled(false);
							getData();
						}
					});
				}else {
					saveButton.setBackgroundResource(R.drawable.shape_corner_gray_button);
					saveButton.setOnClickListener(null);
				}
			}else {
				saveButton.setBackgroundResource(R.drawable.shape_corner_gray_button);
				saveButton.setOnClickListener(null);
			}
		}else {
			
			if (hasAge && hasCity&& hasKC&& hasSex) {
				
				saveButton.setBackgroundResource(R.drawable.shape_corner_green_button);
				saveButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getData();
					}
				});
			}else {
				saveButton.setBackgroundResource(R.drawable.shape_corner_gray_button);
				saveButton.setOnClickListener(null);
			}
		}
	}

	/**
	 * The sex code is 1 when the label is "男" and 2 for anything else. For example, "女" gives 2,
	 * not the 0 used for the picker.
	 */
	private void getData() {
		int mSex;
		if (sexText.getText().equals("男")) {
			mSex = 1;
		}else {
			mSex = 2;
		}
		final String nameVal = nameText.getText().toString().trim();
		// checkSuccess tests the untrimmed text, so a name of only spaces can reach here. Trimmed
		// it has length 0, so it is rejected with a toast and the button is enabled again.
		if(fromType.equals("reg")&& nameVal.length()==0){
			saveButton.setEnabled(true);
			Toast.makeText(this, "请输入昵称,再提交!", Toast.LENGTH_SHORT).show();
		}else {
			showLoadDialog();
			// A final copy is needed for the anonymous ThreadPool to read the sex code.
			final int i=mSex;
			ThreadPools.startThread(new ThreadPool() {
				
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						String msgBack;
						// Reg mode identifies the user by the stored uid, and other modes by the
						// device id.
						if (fromType.equals("reg")) {
							obj.put("uid", uid);
						}else {
							obj.put("imei", uniKey);
						}
						obj.put("sex", i);
						obj.put("uname", nameVal);
						obj.put("city", cityText.getText());
						obj.put("area", mAreaString);
						obj.put("district", boundText.getText());
						obj.put("child_age", ageIndex);
						obj.put("wanted_event", kechengText.getText());
						// The whole profile goes as a single form field named "info".
						map.put("info", obj.toString());
						msgBack = HttpApi.sendDataByHttpClientPost(Interface.SAVE_USER_INFO, map);
						Log.e("login", "userinfo..back="+obj.toString());
						LoginResultModel logRes = LoginJson.checkLogin(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_DATA;
						message.obj = logRes;
						message.sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Written by the download thread and read by the GET_IMAGE case and the upload thread.
	 */
	File uploadFile;
	/**
	 * Fetches the URL on a pool thread, decodes it and saves the bitmap as "user_login_img", then
	 * posts GET_IMAGE so the upload runs from the UI thread.
	 */
	private void getLoginImgae(final String loginImg) {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
					Bitmap bitmap = null;
					InputStream in = null;
					try {
						in = new URL(loginImg).openStream();
						bitmap = BitmapFactory.decodeStream(in);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The stream is closed in finally, whether or not the open or the decode
						// succeeded.
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					if (bitmap != null) {
						uploadFile = FileUtils.saveBitmap(bitmap, "user_login_img");
					}

					Message msg = mHandler.obtainMessage();
					msg.what = GET_IMAGE;
					mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Runs only when both BaseActivity checks pass; otherwise nothing happens and no dialog is
	 * shown. An empty reply posts what 0, which the handler uses only to close the dialog.
	 */
	private void uploadHeader() {
		if (checkToken()) {
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						String content;
						content = FileImageUpload.uploadHead(uploadFile, Interface.UPLOAD_IMAGE);
						QunzuCreateImage loadImage;
						if (TextUtils.isEmpty(content)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							loadImage = QunZuJson.getQunzuCreateImage(content);
							Message msg = mHandler.obtainMessage();
							msg.obj = loadImage;
							msg.what = LOAD_IMAGE;
							mHandler.sendMessage(msg);
						}
					}
				});
			}
		}
	}
}
