/*
 * Loads one existing course requirement, shows it in an editable form and posts the changes back
 * to the server. initView reads the Requirment passed in the launching intent, wires the widgets
 * and starts getDetailData, whose worker thread posts the parsed detail to mHandler; on the main
 * thread the handler calls setData to fill the form. The radio listeners, pickers and date dialogs
 * keep the mirror fields (type levels, city levels, codes, dates) in step with what the user
 * chooses. Submitting runs getData on a worker thread, which builds one JSON "info" parameter from
 * the widgets and those fields and hands the server's reply back through mHandler, which closes
 * the screen with result 103 on success.
 */
package com.brameria.grow.kecheng.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentDetail;
import com.brameria.grow.kecheng.bean.RequirmentDetailInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TimeHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class RequirmentModifyActivity extends BaseActivity{

	private Topbar topbar;
	/**课程分类*/
	private TextView typeText;
	/**主题标题*/
	private EditText titleEdit;
	/**学习人数*/
	private EditText peopleEdit;
	/**价格*/
	private EditText priceEdit1;
	/**
	 * Upper end of the price range, sent as max_price; priceEdit1 is the lower end, sent as
	 * min_price.
	 */
	private EditText priceEdit2;
	/**开课时间*/
	private TextView timeEdit1;
	/**
	 * End date display, paired with mYear2, mMonth2 and mDay2; timeEdit1 shows the start date from
	 * mYear1, mMonth1 and mDay1, and both open a date dialog when tapped.
	 */
	private TextView timeEdit2;
	/**联系方式*/
	private EditText contactEdit;
	/**补充说明*/
	private EditText supplementEdit;
	/**具体地址*/
	private EditText detailAddress;

	/**城市*/
	private TextView cityText;
	/**提交信息*/
	private Button submitButton;
	/**学习地点*/
	private RadioGroup addressRadio;
	/**授课偏爱*/
	private RadioGroup preferenceRadio;
	/**是否欲显示电话给老师*/
	private RadioGroup showPhoneRadio;
	
	/**直辖市*/
	private String cityFirst = "";
	/**省*/
	private String citySecond = "";
	/**市县*/
	private String cityThird = "";
	private DatePicker dataPicker;
	
	/**
	 * Course type levels, filled by setData or by the type picker result and sent as courcefirst,
	 * courcesecond and courcethird; only the first two are passed back to the picker.
	 */
	private String mTypeFirst = "";
	private String mTypeSecond = "";
	private String mTypeThird = "";

	/**
	 * Codes sent as class_mode, favortype and openphone, set by the radio listeners: 1 to 3 for
	 * the first two, and 1 or 0 for mShowPhone, which is 0 until its listener runs.
	 */
	private int mAddress = 1;
	private int mPreference = 1;
	private int mShowPhone;
	/**
	 * Start (1) and end (2) dates with 1-based months, as shown on screen; Calendar and the date
	 * dialogs use 0-based months, so each read adds 1 and each dialog's starting value subtracts
	 * 1.
	 */
	private int mYear1;
	private int mYear2;
	private int mMonth1;
	private int mMonth2;
	private int mDay1;
	private int mDay2;

	/**
	 * Server-side detail of the requirement, set only by a HANDLER_GET_DATA reply whose error code
	 * is 0.
	 */
	private RequirmentDetail requirmentDetail;
	/**
	 * Requirement passed in by the caller; its id keys both requests and its contact fills the
	 * contact field.
	 */
	private Requirment requirment;
	/**
	 * HANDLER_ORGAN_DETAIL tags the reply to the modify request, HANDLER_GET_DATA the reply to the
	 * detail request.
	 */
	private static final int HANDLER_ORGAN_DETAIL = 1;
	private static final int HANDLER_GET_DATA = 2;

	/**
	 * Created with the activity on the main thread, so the replies the worker threads post here
	 * are handled there, where setData and the toasts run.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// While the screen is alive this runs for every message, including the empty one posted
			// when the detail response is blank, so the loading dialog always closes.
			if(mHandler == null){
				return;
			}
			dismissLoadDialog();
			Object object = msg.obj;
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if(object != null && object instanceof RequirmentDetailInfo){
					RequirmentDetailInfo responseInfo = (RequirmentDetailInfo) object;
					// Both replies pass their error code to checkOauth before the success test.
					checkOauth(responseInfo.getErrorCode());
					if(responseInfo.getErrorCode() == 0){
						requirmentDetail = responseInfo.getData();
						setData();
					}else{
						Toast.makeText(RequirmentModifyActivity.this, responseInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case HANDLER_ORGAN_DETAIL:
				if(object != null && object instanceof MessageInfo){
					MessageInfo messageInfo = (MessageInfo) object;
					checkOauth(messageInfo.getErrorCode());
					if(messageInfo.getErrorCode() == 0){
						Toast.makeText(RequirmentModifyActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						// Result code 103 tells the calling screen the modification succeeded; on
						// a non-zero error code the screen stays open and shows the server message
						// instead.
						setResult(103);
						finish();
					}else{
						Toast.makeText(RequirmentModifyActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_modify);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Without a Requirment extra, requirment stays null and both getDetailData and getData
		// return without a request, leaving the form with today's dates.
		Serializable object = getIntent().getSerializableExtra("requirment");
		if(object != null && object instanceof Requirment){
			requirment = (Requirment) object;
		}

		titleEdit = (EditText) findViewById(R.id.requirment_modify_title);
		typeText = (TextView) findViewById(R.id.requirment_modify_type);
		detailAddress = (EditText) findViewById(R.id.requirment_modify_detail_ddress);
		peopleEdit = (EditText) findViewById(R.id.requirment_modify_people);
		priceEdit1 = (EditText) findViewById(R.id.requirment_modify_price_1);
		priceEdit2 = (EditText) findViewById(R.id.requirment_modify_price_2);
		timeEdit1 = (TextView) findViewById(R.id.requirment_modify_time_1);
		timeEdit2 = (TextView) findViewById(R.id.requirment_modify_time_2);
		contactEdit = (EditText) findViewById(R.id.requirment_modify_contact);
		supplementEdit = (EditText) findViewById(R.id.requirment_modify_supplement);
		cityText = (TextView) findViewById(R.id.requirment_modify_city);
		submitButton = (Button) findViewById(R.id.requirment_modify_submit);
		addressRadio = (RadioGroup) findViewById(R.id.requirment_modify_address);
		preferenceRadio = (RadioGroup) findViewById(R.id.requirment_modify_preference);
		showPhoneRadio = (RadioGroup) findViewById(R.id.requirment_modify_showphone);

		findViewById(R.id.requirment_modify_type_button).setOnClickListener(this);
		findViewById(R.id.requirment_modify_city_button).setOnClickListener(this);
		timeEdit1.setOnClickListener(this);
		timeEdit2.setOnClickListener(this);

		// Maps the checked button to the class_mode code; any other id leaves mAddress unchanged.
		addressRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.requirment_modify_address_1:
					mAddress = 1;
					break;
				case R.id.requirment_modify_address_2:
					mAddress = 2;
					break;
				case R.id.requirment_modify_address_3:
					mAddress = 3;
					break;
				}
			}
		});

		preferenceRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.requirment_modify_preference_1:
					mPreference = 1;
					break;
				case R.id.requirment_modify_preference_2:
					mPreference = 2;
					break;
				case R.id.requirment_modify_preference_3:
					mPreference = 3;
					break;
				}
			}
		});

		// Shown maps to 1 and hidden to 0.
		showPhoneRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.requirment_modify_showphone_1:
					mShowPhone = 1;
					break;
				case R.id.requirment_modify_showphone_2:
					mShowPhone = 0;
					break;
				}
			}
		});

		submitButton.setOnClickListener(this);
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {

			}

			@Override
			public void onRightButtonClick() {

			}

			@Override
			public void onLeftButtonClick() {
				RequirmentModifyActivity.this.finish();
			}
		});

		// Both dates start as today; Calendar.MONTH is 0-based, so January is stored as 1.
		Calendar ca = Calendar.getInstance();
		mYear1 = ca.get(Calendar.YEAR);
		mMonth1 = ca.get(Calendar.MONTH) + 1;
		mDay1 = ca.get(Calendar.DAY_OF_MONTH);

		mYear2 = ca.get(Calendar.YEAR);
		mMonth2 = ca.get(Calendar.MONTH) + 1;
		mDay2 = ca.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();

		// Called last so every widget setData fills is already bound.
		getDetailData();
	}
	
	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		// Rewrites both views from all six date fields as year, month and day followed by the 年, 月
		// and 日 markers, so any text set directly on timeEdit1 or timeEdit2 is replaced.
		timeEdit1.setText(new StringBuilder().append(mYear1).append("年")
				.append(mMonth1).append("月")
				.append(mDay1).append("日"));
		timeEdit2.setText(new StringBuilder().append(mYear2).append("年")
				.append(mMonth2).append("月")
				.append(mDay2).append("日"));
	}
	
	/**
	 * Copies the fetched detail into the widgets and mirror fields, and does nothing while
	 * requirmentDetail is null. RadioGroup.check fires the initView listeners when the selection
	 * changes, which is how mAddress, mPreference and mShowPhone take the server values. An empty
	 * or unknown class_mode or favortype selects option 1; an empty openphone selects show, and
	 * any value other than "1" selects hide.
	 */
	public void setData(){
		if(requirmentDetail != null){

			if(!TextUtils.isEmpty(requirmentDetail.getTitle())){
				titleEdit.setText(requirmentDetail.getTitle());
			}

			// Builds the label "first-second-third" and stops at the first empty level; a deeper
			// level is read only if every level above it is present, otherwise its field keeps its
			// earlier value.
			StringBuilder typeString = new StringBuilder();
			if(!TextUtils.isEmpty(requirmentDetail.getCourcefirst())){
				mTypeFirst = requirmentDetail.getCourcefirst();
				typeString.append(requirmentDetail.getCourcefirst());
				if(!TextUtils.isEmpty(requirmentDetail.getCourcesecond())){
					mTypeSecond = requirmentDetail.getCourcesecond();
					typeString.append("-" + requirmentDetail.getCourcesecond());
					if(!TextUtils.isEmpty(requirmentDetail.getCourcethird())){
						mTypeThird = requirmentDetail.getCourcethird();
						typeString.append("-" + requirmentDetail.getCourcethird());
					}
				}
			}
			typeText.setText(typeString.toString());

			if(!TextUtils.isEmpty(requirmentDetail.getStudentnum())){
				peopleEdit.setText(requirmentDetail.getStudentnum());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getClass_mode())){
				if(requirmentDetail.getClass_mode().equals("2")){
					addressRadio.check(R.id.requirment_modify_address_2);
				}else if(requirmentDetail.getClass_mode().equals("3")){
					addressRadio.check(R.id.requirment_modify_address_3);
				}else{
					addressRadio.check(R.id.requirment_modify_address_1);
				}
			}else{
				addressRadio.check(R.id.requirment_modify_address_1);
			}

			if(!TextUtils.isEmpty(requirmentDetail.getMin_price())){
				priceEdit1.setText(requirmentDetail.getMin_price());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getMax_price())){
				priceEdit2.setText(requirmentDetail.getMax_price());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getClassstart_time())){
				// The raw server value set here is replaced further down by updateDateDisplay once
				// the value is parsed.
				timeEdit1.setText(requirmentDetail.getClassstart_time());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getClassend_time())){
				timeEdit2.setText(requirmentDetail.getClassend_time());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getFavortype())){
				if(requirmentDetail.getFavortype().equals("2")){
					preferenceRadio.check(R.id.requirment_modify_preference_2);
				}else if(requirmentDetail.getFavortype().equals("3")){
					preferenceRadio.check(R.id.requirment_modify_preference_3);
				}else{
					preferenceRadio.check(R.id.requirment_modify_preference_1);
				}
			}else{
				preferenceRadio.check(R.id.requirment_modify_preference_1);
			}

			if(!TextUtils.isEmpty(requirmentDetail.getOpenphone())){
				if(requirmentDetail.getOpenphone().equals("1")){
					showPhoneRadio.check(R.id.requirment_modify_showphone_1);
				}else{
					showPhoneRadio.check(R.id.requirment_modify_showphone_2);
				}
			}else{
				showPhoneRadio.check(R.id.requirment_modify_showphone_1);
			}

			if(!TextUtils.isEmpty(requirmentDetail.getCity())){
				cityText.setText(requirmentDetail.getCity());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getAddress())){
				detailAddress.setText(requirmentDetail.getAddress());
			}

			// The contact comes from the passed-in Requirment, not from the fetched detail.
			if(!TextUtils.isEmpty(requirment.getContact())){
				contactEdit.setText(requirment.getContact());
			}

			if(!TextUtils.isEmpty(requirmentDetail.getExplain())){
				supplementEdit.setText(requirmentDetail.getExplain());
			}

			// times come from the server in seconds
			if(!TextUtils.isEmpty(requirmentDetail.getClassstart_time())){
				Calendar cal=Calendar.getInstance();
				// Appending "000" turns seconds into milliseconds before parsing, so "1500"
				// becomes 1500000; a value that is not a whole number makes Long.parseLong throw
				// NumberFormatException.
				cal.setTimeInMillis(Long.parseLong(requirmentDetail.getClassstart_time()+"000"));
				mYear1 = cal.get(Calendar.YEAR);
				mMonth1 = cal.get(Calendar.MONTH) + 1;
				mDay1 = cal.get(Calendar.DAY_OF_MONTH);
				updateDateDisplay();
			}

			if(!TextUtils.isEmpty(requirmentDetail.getClassend_time())){
				Calendar cal=Calendar.getInstance();
				cal.setTimeInMillis(Long.parseLong(requirmentDetail.getClassend_time()+"000"));
				mYear2 = cal.get(Calendar.YEAR);
				mMonth2 = cal.get(Calendar.MONTH) + 1;
				mDay2 = cal.get(Calendar.DAY_OF_MONTH);
				updateDateDisplay();
			}
			
			if(!TextUtils.isEmpty(requirmentDetail.getCity())){
				cityText.setText(requirmentDetail.getCity());
				// Splits on single spaces, the same separator onActivityResult uses when it joins
				// the three city levels.
				String[] citys = requirmentDetail.getCity().split(" ");
				// The three city levels are filled when the city splits into three space-separated
				// parts, as saved here, or into at least four. With four or more, part 0 is skipped
				// and parts 1 to 3 are used. Otherwise the levels keep their earlier values, which
				// are empty at first.
				if(citys.length > 3){
					cityFirst = citys[1];
					citySecond = citys[2];
					cityThird = citys[3];
				}else if(citys.length == 3){
					cityFirst = citys[0];
					citySecond = citys[1];
					cityThird = citys[2];
				}
			}
		}
	}


	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		// The type and city buttons open pickers whose answers come back through onActivityResult
		// under request codes 101 and 201; the date views open date dialogs and submit calls
		// getData.
		switch (view.getId()) {
		case R.id.requirment_modify_type_button:
			Intent intent = new Intent(this,RequirmentIssueTypeActivity.class);
			// Only the first two type levels are handed to the picker as its starting selection.
			intent.putExtra("first", mTypeFirst);
			intent.putExtra("second", mTypeSecond);
			startActivityForResult(intent, 101);
			break;
		case R.id.requirment_modify_time_1:
			showDateDlalog1();
			break;
		case R.id.requirment_modify_time_2:
			showDateDlalog2();
			break;
		case R.id.requirment_modify_city_button:
			Intent intent1 = new Intent(this,RequirmentIssueCityActivity.class);
			intent1.putExtra("first", cityFirst);
			intent1.putExtra("second", citySecond);
			intent1.putExtra("third", cityThird);
			startActivityForResult(intent1, 201);
			break;
		case R.id.requirment_modify_submit:
			getData();
			break;
		}
	}
	/**
	 * 弹出日期设置对话框1
	 */
	private void showDateDlalog1(){

		// The dialog takes and returns a 0-based month, hence mMonth1 - 1 going in and month + 1
		// coming out; a picked date refreshes both views through updateDateDisplay.
		new DatePickerDialog(RequirmentModifyActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				mYear1 = year;
				mMonth1 = month + 1;
				mDay1 = day;
				updateDateDisplay();
			}
		}, this.mYear1, this.mMonth1 - 1, this.mDay1).show();
	}
	/**
	 * 弹出日期设置对话框2
	 */
	private void showDateDlalog2(){

		// Same as the start-date dialog, applied to the end-date fields.
		new DatePickerDialog(RequirmentModifyActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				mYear2 = year;
				mMonth2 = month + 1;
				mDay2 = day;
				updateDateDisplay();
			}
		}, this.mYear2, this.mMonth2 - 1, this.mDay2).show();
	}


	private void getData(){

		// Nothing is sent without the passed-in requirement or when checkToken returns false; the
		// load dialog opens only when the request actually starts.
		if (requirment != null) {
			if (checkToken()) {
				showLoadDialog();

				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						HashMap<String, String> params = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							String time1 = "";
							String time2 = "";
							// Both dates are taken from the 1-based mirror fields, not from the
							// text in timeEdit1 and timeEdit2.
							time1 = "" + TimeHelper.getInstance().getMillSecond(mYear1, mMonth1, mDay1);
							time2 = "" + TimeHelper.getInstance().getMillSecond(mYear2, mMonth2, mDay2);
							
							obj.put("id", requirment.getId());
							obj.put("uid", SPHelper.getUId());
							obj.put("title", titleEdit.getText());
							obj.put("courcefirst", mTypeFirst);
							obj.put("courcesecond", mTypeSecond);
							obj.put("courcethird", mTypeThird);
							obj.put("studentnum", peopleEdit.getText());
							obj.put("class_mode", mAddress);
							obj.put("max_price", priceEdit2.getText());
							obj.put("min_price", priceEdit1.getText());
							obj.put("classstart_time", time1);
							obj.put("classend_time", time2);
							obj.put("favortype", mPreference);
							obj.put("contact", contactEdit.getText());
							obj.put("explain", supplementEdit.getText());
							obj.put("openphone", mShowPhone);
							obj.put("city", cityText.getText());
							obj.put("address",  detailAddress.getText());
							// The stored OAuth token and secret travel inside the same JSON object
							// as the form data.
							obj.put("oauth_token", SPHelper.getOauthToken());
							obj.put("oauth_token_secret", SPHelper.getOaythSecret());

							params.put("info", obj.toString());

							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_MODIFY, params);

							MessageInfo userInfo = KechengJson.getMessageInfo(msgBack);

							// The parsed MessageInfo is delivered under HANDLER_ORGAN_DETAIL; if
							// any earlier step throws, the exception is only printed and no
							// message is posted.
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_ORGAN_DETAIL;
							msg.obj = userInfo;
							msg.sendToTarget();
						} catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
		}

	}

	private void getDetailData(){
		// Runs only with a passed-in requirement and when checkUidAndImei returns true.
		if (requirment != null && checkUidAndImei()) {
			showLoadDialog();
			
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("id", requirment.getId()+"");
						// Identifies the caller by uid when one is stored, otherwise by the device
						// imei.
						if(TextUtils.isEmpty(SPHelper.getUId())){
							json.put("imei", SPHelper.getImei());
						}else{
							json.put("uid", SPHelper.getUId());
						}
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						
						String responseString = HttpApi.sendDataByHttpClientPost(Interface.REQUIRMENT_DETAIL, map);
						// An empty response still posts a message, with what 0 and no object, so
						// the handler closes the load dialog without changing the form.
						if(TextUtils.isEmpty(responseString)){
							Message msg = mHandler.obtainMessage();
							msg.sendToTarget();
						}else{
							MyLog.d("malus", "requirment_detail"+json.toString()+":"+responseString);
							RequirmentDetailInfo requirmentDetailInfo = KechengJson.getRequirmentDetailInfo(responseString);
							
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_GET_DATA;
							msg.obj = requirmentDetailInfo;
							msg.sendToTarget();
						}
							
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each picker must return its matching result code, 102 for the type and 202 for the city;
		// any other result, a cancel included, leaves the fields as they are.
		if (requestCode == 101 && resultCode == 102) {
			mTypeFirst = data.getStringExtra("first");
			mTypeSecond = data.getStringExtra("second");
			mTypeThird = data.getStringExtra("third");
			// Joins the levels with spaces, unlike the dash-separated label setData builds.
			typeText.setText(mTypeFirst+" "+mTypeSecond+" "+mTypeThird);
		}

		if (requestCode == 201 && resultCode == 202) {
			cityFirst = data.getStringExtra("first");
			citySecond = data.getStringExtra("second");
			cityThird = data.getStringExtra("third");
			// Joined with single spaces, the same separator setData splits the server's city value
			// on.
			cityText.setText(cityFirst+" "+citySecond+" "+cityThird);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears every held reference after the base class teardown.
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
		mTypeFirst = null;
		mTypeSecond = null;
		mTypeThird = null;
		requirment = null;
		requirmentDetail = null;
		// With mHandler null, handleMessage returns at once for any reply still arriving, so no
		// widget is touched after destroy.
		mHandler = null;
	}
}
