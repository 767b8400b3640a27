/*
 * Collects a course-demand posting from a form and submits it to a server. initView wires the
 * views, radio groups, date pickers and hint-clearing touch listeners. Type and city are picked in
 * two child activities whose results return through onActivityResult into string fields. On
 * submit, onClickEvent checks the fields in order and stops at the first failure with a toast.
 * getData then builds a JSON payload on a pool thread, posts it, and passes the parsed reply to
 * mHandler, which finishes the activity with result 101 when the error code is 0.
 */
package com.brameria.grow.kecheng.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.RegexValidateUtil;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TimeHelper;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类的用途： 需求发布界面</br>
 */
public class RequirmentIssueActivity extends BaseActivity {

	private Topbar topbar;
	/**
	 * typeText and cityText are display-only: their text comes from child-activity results, and
	 * only typeText is checked on submit.
	 */
	private TextView typeText, timeEdit1, timeEdit2;/* 类型 ， 上课时间 */
	private EditText titleEdit, peopleEdit, priceEdit1, priceEdit2, contactEdit, supplementEdit, detailAddress;/*
																											 * 标题,
																											 * 人数,
																											 * 课时费,
																											 * 联系方式,
																											 * 补充说明,
																											 * 上课地点
																											 */
	private TextView cityText;/* 所在城市 */
	private Button submitButton;/* 提交按钮 */
	/**
	 * Each group's listener turns the checked button id into an int code sent in the payload.
	 */
	private RadioGroup addressRadio, preferenceRadio, showPhoneRadio;/*
																	 * 上课地点, 性别偏好,
																	 * 是否显示手机号码
																	 */

	private String cityFirst = "", citySecond = "", cityThird = "";/*
																	 * 所在城市(省 市
																	 * 镇)
																	 */

	private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;/* 时间选择器 */
	/**
	 * Stays 1 until the address group reports a change, so class_mode is 1 if the user never
	 * touches it.
	 */
	private int mAddress = 1;/* 上课类型 */
	private int mPreference = 1;/* 性别偏好 */
	/**
	 * Unset it is 0, the same code the second phone option sets.
	 */
	private int mShowPhone;/* 是否显示电话 */

	/**
	 * The what value of the single message getData posts per submit.
	 */
	private static final int HANDLER_ORGAN_DETAIL = 1;

	private DatePicker dataPicker;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs before any payload check, so the loading dialog closes even when the payload is
			// null or not a MessageInfo.
			dismissLoadDialog();

			switch (msg.what) {
			case HANDLER_ORGAN_DETAIL:
				Object obj = msg.obj;
				if (obj == null || !(obj instanceof MessageInfo)) {
					return;
				}
				MessageInfo info = (MessageInfo) obj;
				// checkOauth receives every error code, including 0, before the success test.
				checkOauth(info.getErrorCode());
				if (info.getErrorCode() == 0) {
					Toast.makeText(RequirmentIssueActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					// Result 101 tells the caller a posting was made; any nonzero code keeps the
					// form open with the server message shown.
					setResult(101);
					finish();
				} else {
					Toast.makeText(RequirmentIssueActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_issue);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleEdit = (EditText) findViewById(R.id.requirment_issue_title);
		typeText = (TextView) findViewById(R.id.requirment_issue_type);
		detailAddress = (EditText) findViewById(R.id.requirment_issue_detail_ddress);
		peopleEdit = (EditText) findViewById(R.id.requirment_issue_people);
		priceEdit1 = (EditText) findViewById(R.id.requirment_issue_price_1);
		priceEdit2 = (EditText) findViewById(R.id.requirment_issue_price_2);
		timeEdit1 = (TextView) findViewById(R.id.requirment_issue_time_1);
		timeEdit2 = (TextView) findViewById(R.id.requirment_issue_time_2);
		contactEdit = (EditText) findViewById(R.id.requirment_issue_contact);
		supplementEdit = (EditText) findViewById(R.id.requirment_issue_supplement);
		cityText = (TextView) findViewById(R.id.requirment_issue_city);
		submitButton = (Button) findViewById(R.id.requirment_issue_submit);

		addressRadio = (RadioGroup) findViewById(R.id.requirment_issue_address);
		preferenceRadio = (RadioGroup) findViewById(R.id.requirment_issue_preference);
		showPhoneRadio = (RadioGroup) findViewById(R.id.requirment_issue_showphone);

		// The activity itself is the listener; these ids are dispatched in onClickEvent.
		findViewById(R.id.requirment_issue_type_button).setOnClickListener(this);
		findViewById(R.id.requirment_issue_city_button).setOnClickListener(this);
		timeEdit1.setOnClickListener(this);
		timeEdit2.setOnClickListener(this);

		// Ids outside the three cases leave the code unchanged; the other two groups follow the
		// same rule.
		addressRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.requirment_issue_address_1:
					mAddress = 1;
					break;
				case R.id.requirment_issue_address_2:
					mAddress = 2;
					break;
				case R.id.requirment_issue_address_3:
					mAddress = 3;
					break;
				default:
					break;
				}
			}
		});

		preferenceRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.requirment_issue_preference_1:
					mPreference = 1;
					break;
				case R.id.requirment_issue_preference_2:
					mPreference = 2;
					break;
				case R.id.requirment_issue_preference_3:
					mPreference = 3;
					break;
				default:
					break;
				}
			}
		});

		showPhoneRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Option 1 sends openphone 1 and option 2 sends 0.
				case R.id.requirment_issue_showphone_1:
					mShowPhone = 1;
					break;
				case R.id.requirment_issue_showphone_2:
					mShowPhone = 0;
					break;
				default:
					break;
				}
			}
		});

		submitButton.setOnClickListener(this);

		topbar = (Topbar) findViewById(R.id.topbar);
		// Only the left button acts, closing the form without setting a result.
		topbar.setOnTopbarClickListener(new onTopbarClickListener() {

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

		// Both dates start at today. Calendar months are 0-based, so the stored month is one
		// higher: a MONTH of 2 is stored as 3.
		Calendar calendar = Calendar.getInstance();
		mYear1 = calendar.get(Calendar.YEAR);
		mMonth1 = calendar.get(Calendar.MONTH) + 1;
		mDay1 = calendar.get(Calendar.DAY_OF_MONTH);
		mYear2 = calendar.get(Calendar.YEAR);
		mMonth2 = calendar.get(Calendar.MONTH) + 1;
		mDay2 = calendar.get(Calendar.DAY_OF_MONTH);
		// Must follow the six assignments, since it formats those fields into the two labels.
		updateDateDisplay();

		setTouchRequirment();
	}

	/**
	 * Each listener blanks its field's hint on touch and returns false so the EditText still
	 * handles the event (focus, cursor). The hint is not put back.
	 */
	private void setTouchRequirment() {
		titleEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				titleEdit.setHint("");
				return false;
			}
		});
		peopleEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				peopleEdit.setHint("");
				return false;
			}
		});
		priceEdit1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				priceEdit1.setHint("");
				return false;
			}
		});
		priceEdit2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				priceEdit2.setHint("");
				return false;
			}
		});
		contactEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contactEdit.setHint("");
				return false;
			}
		});
		supplementEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				supplementEdit.setHint("");
				return false;
			}
		});
		detailAddress.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detailAddress.setHint("");
				return false;
			}
		});
	}

	/**
	 * Opens at the stored start date. The dialog works with 0-based months, so it is given month
	 * minus 1 and onDateSet stores month plus 1 before both labels redraw.
	 */
	private void showDateDlalog1() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				mYear1 = year;
				mMonth1 = month + 1;
				mDay1 = dayOfMonth;
				updateDateDisplay();
			}
		}, mYear1, mMonth1 - 1, mDay1).show();/* 对话框的月份从0开始 */
	}

	/**
	 * Same steps as the start dialog, for the end-date fields.
	 */
	private void showDateDlalog2() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				mYear2 = year;
				mMonth2 = month + 1;
				mDay2 = dayOfMonth;
				updateDateDisplay();
			}
		}, mYear2, mMonth2 - 1, mDay2).show();
	}

	private void updateDateDisplay() {
		// Year, month and day joined with the 年, 月 and 日 suffixes, month and day not zero-padded,
		// so month 3 and day 5 show as 3月5日.
		timeEdit1.setText(new StringBuilder().append(mYear1).append("年").append(mMonth1).append("月").append(mDay1).append("日"));
		timeEdit2.setText(new StringBuilder().append(mYear2).append("年").append(mMonth2).append("月").append(mDay2).append("日"));
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.requirment_issue_type_button:
			Intent intent = new Intent(RequirmentIssueActivity.this, RequirmentIssueTypeActivity.class);
			// Only the first two type parts are passed in; the third is not sent.
			intent.putExtra("first", mTypeFirst);
			intent.putExtra("second", mTypeSecond);
			// Request code 101 is paired with result 102 in onActivityResult.
			startActivityForResult(intent, 101);
			break;
		case R.id.requirment_issue_time_1:
			showDateDlalog1();
			break;
		case R.id.requirment_issue_time_2:
			showDateDlalog2();
			break;
		case R.id.requirment_issue_city_button:
			Intent intent2 = new Intent(RequirmentIssueActivity.this, RequirmentIssueCityActivity.class);
			intent2.putExtra("first", cityFirst);
			intent2.putExtra("second", citySecond);
			intent2.putExtra("third", cityThird);
			// Request code 201 is paired with result 202 in onActivityResult.
			startActivityForResult(intent2, 201);
			break;
		case R.id.requirment_issue_submit:
			// Checks run in form order and return at the first failure, so one tap shows at most
			// one toast. City and supplement are not checked.
			if (TextUtils.isEmpty(titleEdit.getText())) {
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexValidateUtil.checkWord(titleEdit.getText().toString())) {
				Toast.makeText(this, "标题含有非法字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(typeText.getText())) {
				Toast.makeText(this, "类型不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(detailAddress.getText())) {
				Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(peopleEdit.getText())) {
				Toast.makeText(this, "人数不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexValidateUtil.checkWord(peopleEdit.getText().toString())) {
				Toast.makeText(this, "人数含有非法字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(priceEdit1.getText())) {
				Toast.makeText(this, "学费范围不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexValidateUtil.checkWord(priceEdit1.getText().toString())) {
				Toast.makeText(this, "学费范围含有非法字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(priceEdit2.getText())) {
				Toast.makeText(this, "学费范围不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexValidateUtil.checkWord(priceEdit2.getText().toString())) {
				Toast.makeText(this, "学费范围含有非法字符", Toast.LENGTH_SHORT).show();
				return;
			}
			// The time labels are filled from initView onward, so these empty checks fail only if
			// that text is cleared.
			if (TextUtils.isEmpty(timeEdit1.getText())) {
				Toast.makeText(this, "上课时间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexValidateUtil.checkWord(timeEdit1.getText().toString())) {
				Toast.makeText(this, "上课时间含有非法字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(timeEdit2.getText())) {
				Toast.makeText(this, "上课时间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!RegexValidateUtil.checkWord(timeEdit2.getText().toString())) {
				Toast.makeText(this, "上课时间含有非法字符", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(contactEdit.getText())) {
				Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Contact uses checkContactNumber instead of the checkWord rule the other text fields
			// use.
			if (!RegexValidateUtil.checkContactNumber(contactEdit.getText().toString())) {
				Toast.makeText(this, "联系方式格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}

			// Reached only when every check above passes.
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result code must both match. Any other pairing, such as a cancel, leaves the
		// fields as they were. The three parts are joined with single spaces for display.
		if (requestCode == 101 && resultCode == 102) {
			mTypeFirst = data.getStringExtra("first");
			mTypeSecond = data.getStringExtra("second");
			mTypeThird = data.getStringExtra("third");
			typeText.setText(mTypeFirst + " " + mTypeSecond + " " + mTypeThird);
		}
		if (requestCode == 201 && resultCode == 202) {
			cityFirst = data.getStringExtra("first");
			citySecond = data.getStringExtra("second");
			cityThird = data.getStringExtra("third");
			cityText.setText(cityFirst + " " + citySecond + " " + cityThird);
		}
	}

	/**
	 * Filled from the type activity's result and empty until then; the first two also seed the
	 * next type request.
	 */
	private String mTypeFirst = "";
	private String mTypeSecond = "";
	private String mTypeThird = "";

	private void getData() {
		// Login and token checks come before showLoadDialog, so a failed check leaves no dialog
		// open.
		if (!checkLogin())
			return;
		if (!checkToken())
			return;
		showLoadDialog();
		// The network call runs on a pool thread, and the form's text is read from there.
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();

				JSONObject object = new JSONObject();
				try {
					object.put("uid", SPHelper.getUId());
					// The Editable is stored as is; JSONObject writes it as its text when
					// serialized.
					object.put("title", titleEdit.getText());
					object.put("courcefirst", mTypeFirst);
					object.put("courcesecond", mTypeSecond);
					object.put("courcethird", mTypeThird);
					object.put("studentnum", peopleEdit.getText());
					object.put("class_mode", mAddress);
					object.put("max_price", priceEdit2.getText());
					object.put("min_price", priceEdit1.getText());
					// Dates go to TimeHelper with the stored 1-based month, and the millisecond
					// result is turned into a decimal string by concatenation.
					String start_time = "" + TimeHelper.getInstance().getMillSecond(mYear1, mMonth1, mDay1);
					String end_time = "" + TimeHelper.getInstance().getMillSecond(mYear2, mMonth2, mDay2);
					object.put("classstart_time", start_time);
					object.put("classend_time", end_time);
					object.put("favortype", mPreference);
					object.put("contact", contactEdit.getText());
					object.put("explain", supplementEdit.getText());
					object.put("openphone", mShowPhone);
					object.put("city", cityText.getText());
					object.put("address", detailAddress.getText());

					// The OAuth token and secret are added to the same object, and the whole
					// object is sent as the single form field info.
					object.put("oauth_token", SPHelper.getOauthToken());
					object.put("oauth_token_secret", SPHelper.getOaythSecret());

					map.put("info", object.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_ISSUE, map);
					// With an empty response a message with no payload is posted, so handleMessage
					// still closes the dialog for this request.
					MessageInfo messageInfo = null;
					if (!TextUtils.isEmpty(msgBack)) {
						MyLog.e("malus", "req:" + msgBack);
						messageInfo = KechengJson.getMessageInfo(msgBack);
					}
					// Reads the field once into a local variable because onDestroy sets mHandler
					// to null. After destroy the null check skips posting.
					Handler handler = mHandler;
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = HANDLER_ORGAN_DETAIL;
						msg.obj = messageInfo;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The references are cleared after super.onDestroy. Clearing mHandler makes a
		// still-running worker skip its post.
		super.onDestroy();
		topbar = null;
		typeText = null;
		titleEdit = null;
		peopleEdit = null;
		priceEdit1 = null;
		priceEdit2 = null;
		contactEdit = null;
		supplementEdit = null;
		detailAddress = null;
		timeEdit1 = null;
		timeEdit2 = null;
		cityText = null;
		submitButton = null;
		addressRadio = null;
		preferenceRadio = null;
		showPhoneRadio = null;
		cityFirst = null;
		citySecond = null;
		cityThird = null;
		dataPicker = null;
		mHandler = null;

	}
}
