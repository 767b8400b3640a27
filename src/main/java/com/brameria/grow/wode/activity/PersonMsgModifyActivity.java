/*
 * Lets a user edit profile details that arrive as a WoDeModel extra, choose sex, age group, course
 * interest and occupation in separate picker activities, and upload a new head image.
 * setContentLayout reads the model, and initView fills the fields from it, so it relies on that
 * step having run first. Picker results come back through onActivityResult by request code and are
 * kept in sex, ageIndex, kcIndex and zhiyeIndex until saveData sends them. Both network calls run
 * on a pool thread and report back through mHandler, which closes the loading dialog and shows the
 * outcome on the main thread.
 */
package com.brameria.grow.wode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.framework.cacheimage.NetWorkImageView;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.activity.AgeNetSelectActivity;
import com.brameria.grow.login.activity.KCSelectActivity;
import com.brameria.grow.login.activity.SexSelectActivity;
import com.brameria.grow.login.activity.ZhiYeSelectActivity;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ChoseHeader;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.RegexValidateUtil;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;
import com.brameria.grow.util.VerifyCheck;
import com.brameria.grow.wode.model.WoDeModel;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMsgModifyActivity extends BaseActivity{
	/*
	 * 用户信息修改界面
	 * */
	
	private Topbar topbar;
	private NetWorkImageView mHead;
	private EditText mUsername;
	private TextView mSex;
	private EditText mAddress;
	private EditText mPhone;
	private EditText mEmail;
	private TextView ageView;
	private TextView kechengView;
	private TextView zhiyeView;
	WoDeModel model ;
	/**
	 * Message codes for mHandler: HANDLER_SAVE carries the MessageInfo parsed in saveData, and
	 * LOAD_IMAGE carries the QunzuCreateImage parsed in uploadHeader.
	 */
	private final static int HANDLER_SAVE = 1;
	private static final int LOAD_IMAGE = 2;
	private boolean hasModifyMsg;
	private boolean hasModifyImg;
	
	/**
	 * Sex code sent to the server: 1 for male, 2 for female, and 0 while nothing is chosen, which
	 * makes submit stop with a prompt.
	 */
	private int sex;
	File uploadFile;
	/**
	 * Ids from the age and occupation pickers; each is handed back to its picker as the starting
	 * selection and sent as child_age or occupation_id.
	 */
	private String ageIndex,zhiyeIndex;
	/**
	 * Position last returned by the course picker, 0 by default; it is only handed back to that
	 * picker and is not part of the save request.
	 */
	private int kcIndex;
	private QunzuCreateImage loadImage;
	private ChoseHeader choseheader;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_msg_modify);
		// A missing or wrong-typed extra leaves model null, and initView then leaves every field
		// at its layout default.
		Serializable modelObj = getIntent().getSerializableExtra("model");
		if (modelObj!=null && modelObj instanceof WoDeModel) {
			model =(WoDeModel)modelObj;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		choseheader = new ChoseHeader(this);
		mHead = (NetWorkImageView) findViewById(R.id.wode_person_modify_head);
		mUsername = (EditText) findViewById(R.id.wode_person_modify_username);
		mSex = (TextView) findViewById(R.id.wode_person_modify_sex);
		mPhone = (EditText) findViewById(R.id.wode_person_modify_phone);
		mEmail = (EditText) findViewById(R.id.wode_person_modify_email);
		//点击进行学龄段修改
		ageView=(TextView)findViewById(R.id.wode_person_modify_age);
		kechengView=(TextView)findViewById(R.id.wode_person_modify_kecheng);
		zhiyeView=(TextView)findViewById(R.id.wode_person_modify_zhiye);
		ageView.setOnClickListener(this);
		kechengView.setOnClickListener(this);
		zhiyeView.setOnClickListener(this);
		//结束修改
		mAddress = (EditText) findViewById(R.id.wode_person_modify_address);
		findViewById(R.id.wode_person_modify_head_click).setOnClickListener(this);
		findViewById(R.id.wode_person_modify_sex_click).setOnClickListener(this);
		findViewById(R.id.wode_person_modify_submit).setOnClickListener(this);
		if (model != null) {
			if (!TextUtils.isEmpty(model.getAvatar_small())) {
				imageLoader.displayImage(model.getAvatar_small(), mHead);
			}
			if (!TextUtils.isEmpty(model.getUname())) {
				mUsername.setText(model.getUname());
			}
			if (!TextUtils.isEmpty(model.getLocation())) {
				mAddress.setText(model.getLocation());
			}
			if (!TextUtils.isEmpty(model.getPhone())) {
				mPhone.setText(model.getPhone());
			}
			if (!TextUtils.isEmpty(model.getEmail())) {
				mEmail.setText(model.getEmail());
			}
			// ageIndex is only set when the model has an age label, so without one saveData stops
			// with a prompt until the user picks an age group.
			if (!TextUtils.isEmpty(model.getChild_age())) {
				ageView.setText(model.getChild_age());
				ageIndex=model.getChild_age_id();
			}
			if (!TextUtils.isEmpty(model.getWanted_event())) {
				kechengView.setText(model.getWanted_event());
			}
			if (!TextUtils.isEmpty(model.getOccupation())) {
				zhiyeView.setText(model.getOccupation());
			}
			// Worked cases: "1" shows 男 with sex 1, any value other than "0" or "1" shows 女 with
			// sex 2, and "0" shows 女 but leaves sex at 0, so submit asks for a sex.
			if (!TextUtils.isEmpty(model.getSex())) {
				if (model.getSex().trim().equals("0")) {
					mSex.setText("女");
				} else if (model.getSex().trim().equals("1")) {
					mSex.setText("男");
					sex = 1;
				}else{
					mSex.setText("女");
					sex = 2;
				}
			}
		}
		
		topbar=(Topbar)findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			
			@Override
			public void onSearchButtonClick() {
			}
			
			@Override
			public void onRightButtonClick() {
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
	
	private Handler mHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed before the switch, so a bare message from an empty server
			// reply (what 0, no obj) still closes it and then falls to default.
			dismissLoadDialog();
			
			switch (msg.what) {
			case LOAD_IMAGE:
				Object obj3 = msg.obj;
				if (obj3 != null && obj3 instanceof QunzuCreateImage) {
					loadImage = (QunzuCreateImage) obj3;
					// Status "1" means success; result 102 tells the caller the profile changed,
					// but the screen stays open for further edits.
					if (loadImage.getStatus().equals("1")) {
						Toast.makeText(PersonMsgModifyActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						setResult(102);
					}else {
						Toast.makeText(PersonMsgModifyActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_SAVE:
				Object obj =msg.obj;
				if (obj!=null && obj instanceof MessageInfo) {
					MessageInfo mInfo =(MessageInfo)obj;
					// checkOauth gets the error code first, the server's message is shown in every
					// case, and only error code 0 sets result 102 and closes the screen.
					checkOauth(mInfo.getErrorCode());
					Toast.makeText(PersonMsgModifyActivity.this, mInfo.getMsg(), Toast.LENGTH_SHORT).show();
					
					if (mInfo.getErrorCode()==0) {
						setResult(102);
						finish();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//修改性别
		if (requestCode==101) {
			if (resultCode == 102) {
				mSex.setText("男");
				sex = 1;
			} else if (resultCode == 103) {
				mSex.setText("女");
				sex=2;
			}
		}
		//修改学龄段
		if (requestCode==201&&resultCode==202) {
			// The age picker returns its id under "age" and its label under "name"; the pair is
			// also stored through TypeSPHelper.
			String age=data.getStringExtra("age");
			String name=data.getStringExtra("name");
			ageIndex=age;
			Log.e("login", "ageIndex="+ageIndex);
			ageView.setText(name);
			TypeSPHelper.setExperienceType(age, name);
		}
		//修改感兴趣课程
		if (requestCode==301&&resultCode==302){
			String kc=data.getStringExtra("kc");
			// kcIndex is updated even when kc is empty, while the label only changes to a
			// non-empty value.
			kcIndex=data.getIntExtra("index", 0);
			if (!TextUtils.isEmpty(kc)) {
				kechengView.setText(kc);
			}
		}
		//修改职业
		if (requestCode==401&&resultCode==402) {
			String zhiyeID =data.getStringExtra("id");
			String zhiyeTitle=data.getStringExtra("title");
			zhiyeIndex=zhiyeID ;
			Log.e("login", "ageIndex="+ageIndex);
			zhiyeView.setText(zhiyeTitle);
		}
		// The pickers above never return RESULT_OK, so only the image chooser's results reach
		// this branch.
		if (resultCode==Activity.RESULT_OK) {
			// doResult gets the current file and the head view and returns the file to upload,
			// which uploadHeader then reads from the field.
			uploadFile = choseheader.doResult(requestCode, data,uploadFile,mHead);
			uploadHeader();
		}
	}
	@Override
	public void onClickEvent(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.wode_person_modify_head_click:
			choseheader.showChooseImgDialog();
			break;
		case R.id.wode_person_modify_sex_click:
			
			// Each picker gets the current selection as its extra and replies under its own
			// request code, which onActivityResult matches.
			Intent intent = new Intent(PersonMsgModifyActivity.this,SexSelectActivity.class);
			intent.putExtra("sex", sex);
			startActivityForResult(intent, 101);
			break;
		case R.id.wode_person_modify_age:
			
			Intent ageintent=new Intent(this,AgeNetSelectActivity.class);
			ageintent.putExtra("index", ageIndex);
			startActivityForResult(ageintent, 201);
			break;
		case R.id.wode_person_modify_kecheng:
			Intent kechengintent=new Intent(this,KCSelectActivity.class);
			kechengintent.putExtra("index", kcIndex);
			startActivityForResult(kechengintent, 301);
			break;
		case R.id.wode_person_modify_zhiye:
			Intent zhiyeIntent = new Intent(this,ZhiYeSelectActivity.class);
			zhiyeIntent.putExtra("index", zhiyeIndex);
			startActivityForResult(zhiyeIntent, 401);
			break;
		case R.id.wode_person_modify_submit:
			//添加信息为空判断
			if (TextUtils.isEmpty(ageView.getText())) {
				Toast.makeText(this, "用户年龄阶段不能为空!", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(kechengView.getText())){
				Toast.makeText(this, "感兴趣课程不能为空!", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(mUsername.getText())) {
				Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mEmail.getText())) {
				Toast.makeText(this, "邮箱不能为空!", Toast.LENGTH_SHORT).show();
			}else if(!RegexValidateUtil.checkEmail(mEmail.getText().toString())) {
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mPhone.getText())) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}else if(!RegexValidateUtil.checkMobileNumber(mPhone.getText().toString())) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mAddress.getText())) {
				Toast.makeText(this, "地址不能为空!", Toast.LENGTH_SHORT).show();
			} else if (sex == 0) {
				Toast.makeText(this, "请选择性别!", Toast.LENGTH_SHORT).show();
			}else if (!VerifyCheck.isMobilePhoneVerify(mPhone.getText().toString())) {
				Toast.makeText(this, "手机格式不正确!", Toast.LENGTH_SHORT).show();
			}else if (!VerifyCheck.isEmailVerify(mEmail.getText().toString())) {
				Toast.makeText(this, "邮箱格式不正确!", Toast.LENGTH_SHORT).show();
			}else {
				saveData();
			}
			break;

		default:
			break;
		}
	}
	
	private void uploadHeader() {
		// When checkToken or isConnected returns false, no dialog is shown and no upload starts.
		if (checkToken()) {
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						// Runs on a pool thread; an empty reply sends a bare message only so the
						// handler closes the dialog, otherwise the parsed reply goes back under
						// LOAD_IMAGE.
						String content = FileImageUpload.uploadHead(uploadFile, Interface.UPLOAD_IMAGE);
						if (TextUtils.isEmpty(content)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						}else {
							QunzuCreateImage loadImage = QunZuJson.getQunzuCreateImage(content);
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
	
	private void saveData() {
		
		// Repeats the age check from onClickEvent and also catches a label shown without an id,
		// for example a model with an age label but no child_age_id.
		if (ageView.getText().toString().trim().length()==0||ageIndex==null) {
			Toast.makeText(PersonMsgModifyActivity.this, "请选择年龄段!", Toast.LENGTH_SHORT).show();
			return;
		}
		// With an age group chosen, the token check decides whether the request goes out.
		if (checkToken()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("uid", SPHelper.getUId());
						// The view contents are read here on the worker thread; the Editable is
						// stored as an object and written with its text when the JSON is turned
						// into a string.
						json.put("uname", mUsername.getText());
						
						json.put("sex", sex+"");
						
						json.put("email", mEmail.getText());
						json.put("phone", mPhone.getText());
						// With org.json, putting null removes the key. A null zhiyeIndex leaves
						// occupation_id out of the request.
						json.put("child_age", ageIndex);
						json.put("wantedevent", kechengView.getText());
						json.put("location", mAddress.getText());
						json.put("occupation_id", zhiyeIndex);
						json.put("oauth_token", SPHelper.getOauthToken());
						json.put("oauth_token_secret", SPHelper.getOaythSecret());
						HashMap<String, String> map = new HashMap<String, String>();
						// The whole profile travels as one JSON string in the "info" form field.
						map.put("info", json.toString());
						
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.SAVE_USERINFO, map);
						// An empty reply sends a message with what 0, so the handler only closes
						// the dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message m = mHandler.obtainMessage();
							mHandler.sendMessage(m);
						} else {
							MyLog.d("malus", "save userinfo.");
							MessageInfo info = KechengJson.getMessageInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_SAVE;
							message.obj = info;
							// sendToTarget delivers to mHandler just as sendMessage does above.
							message.sendToTarget();
						}
					} catch (JSONException e) {
						// A JSONException is only printed and sends no message, so the loading
						// dialog stays open.
						e.printStackTrace();
					}
				}
			});
		}
	}

	
	
	
}
