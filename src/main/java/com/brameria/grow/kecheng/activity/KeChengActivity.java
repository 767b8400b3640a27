/*
 * Shows five course-section tiles, each with a number badge, and opens the matching screen when
 * one is tapped. getData posts to the course-count endpoint on a pooled worker thread, parses the
 * reply with KechengJson and sends it to mHandler, which calls setData on the main thread to fill
 * the badges. setData keeps the latest AddNum in addNum so that onClickEvent can pass each
 * section's server value to SPHelperForNum before navigating. The back key needs two presses
 * within two seconds to exit the app.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.bean.AddNum;
import com.brameria.grow.kandian.bean.AddNumInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelperForNum;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class KeChengActivity extends BaseActivity {

	private TextView titleCenter, titleRight;
	private View kecheng, organization, topTeacher, requirment, evalument;
	private View tilteLayout;
	/**
	 * Message code that tags the parsed count reply so that mHandler routes it to setData.
	 */
	private static final int HANDLER_GET_DATA = 1;

	private TextView kechengNum, organNum, teacherNum, evaluNum, requirmentNum;

	@Override
	protected void onResume() {
		super.onResume();

		
		// 动态设置标题
		tilteLayout = getParent().findViewById(R.id.main_tilte_layout);
		tilteLayout.setVisibility(View.VISIBLE);
		titleCenter = (TextView) getParent().findViewById(R.id.title_center);
		titleRight = (TextView) getParent().findViewById(R.id.title_right);
		titleCenter.setText("课程");
		titleCenter.setTextSize(20);
		titleRight.setVisibility(View.INVISIBLE);
		getData();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_kecheng);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing mHandler here lets both the worker thread and handleMessage drop replies that
		// arrive after the activity is gone.
		titleCenter = null;
		titleRight = null;
		kecheng = null;
		organization = null;
		topTeacher = null;
		requirment = null;
		evalument = null;
		tilteLayout = null;
		kechengNum = null;
		organNum = null;
		teacherNum = null;
		evaluNum = null;
		requirmentNum = null;
		mHandler = null;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		
		kecheng = findViewById(R.id.kecheng_kecheng);
		organization = findViewById(R.id.kecheng_organization);
		topTeacher = findViewById(R.id.kecheng_top_teacher);
		requirment = findViewById(R.id.kecheng_requirment);
		evalument = findViewById(R.id.kecheng_evaluating);

		kecheng.setOnClickListener(this);
		organization.setOnClickListener(this);
		topTeacher.setOnClickListener(this);
		requirment.setOnClickListener(this);
		evalument.setOnClickListener(this);

		kechengNum = (TextView) findViewById(R.id.kecheng_kecheng_num);
		organNum = (TextView) findViewById(R.id.kecheng_organ_num);
		teacherNum = (TextView) findViewById(R.id.kecheng_teacher_num);
		evaluNum = (TextView) findViewById(R.id.kecheng_evalu_num);
		requirmentNum = (TextView) findViewById(R.id.kecheng_requirment_num);

		
		// initView must run before any reply is handled, because setData writes to the badge views
		// found here.
		getData();
	}
	
	/**
	 * Latest counts from the server. It stays null until the first successful reply, and until
	 * then taps open their screens without calling SPHelperForNum.
	 */
	AddNum addNum;
	
	/**
	 * All five sections follow the same rule. An empty server value hides the badge; otherwise
	 * SPHelperForNum turns the value into a count. A count of 0 or less is hidden, a count up to
	 * 99 is shown as is, and a count above 99 is shown as "99+". For example, 150 shows "99+", 7
	 * shows "7" and 0 hides the badge. A null addNum leaves every badge unchanged.
	 */
	public void setData(AddNum addNum){
		this.addNum=addNum;
		if (addNum != null) {
			if (TextUtils.isEmpty(addNum.getKecheng())) {
				kechengNum.setVisibility(View.INVISIBLE);
			} else {
				int num = SPHelperForNum.getKecheng(addNum.getKecheng());
				if (num <= 0) {
					kechengNum.setVisibility(View.INVISIBLE);
				} else {
					kechengNum.setVisibility(View.VISIBLE);
					if (num > 99) {
						kechengNum.setText("99+");
					} else {
						kechengNum.setText(num + "");
					}
				}

			}

			if (TextUtils.isEmpty(addNum.getJigou())) {
				organNum.setVisibility(View.INVISIBLE);
			} else {
				int num = SPHelperForNum.getJigou(addNum.getJigou());
				if (num <= 0) {
					organNum.setVisibility(View.INVISIBLE);
				} else {
					organNum.setVisibility(View.VISIBLE);
					if (num > 99) {
						organNum.setText("99+");
					} else {
						organNum.setText(num + "");
					}
				}

			}

			if (TextUtils.isEmpty(addNum.getTeacher())) {
				teacherNum.setVisibility(View.INVISIBLE);
			} else {
				int num = SPHelperForNum.getTeacher(addNum.getTeacher());
				if (num <= 0) {
					teacherNum.setVisibility(View.INVISIBLE);
				} else {
					teacherNum.setVisibility(View.VISIBLE);
					if (num > 99) {
						teacherNum.setText("99+");
					} else {
						teacherNum.setText(num + "");
					}
				}

			}

			if (TextUtils.isEmpty(addNum.getCeping())) {
				evaluNum.setVisibility(View.INVISIBLE);
			} else {
				int num = SPHelperForNum.getCeping(addNum.getCeping());
				if (num <= 0) {
					evaluNum.setVisibility(View.INVISIBLE);
				} else {
					evaluNum.setVisibility(View.VISIBLE);
					if (num > 99) {
						evaluNum.setText("99+");
					} else {
						evaluNum.setText(num + "");
					}
				}

			}

			if (TextUtils.isEmpty(addNum.getRequest())) {
				requirmentNum.setVisibility(View.INVISIBLE);
			} else {
				int num = SPHelperForNum.getRequirment(addNum.getRequest());
				if (num <= 0) {
					requirmentNum.setVisibility(View.INVISIBLE);
				} else {
					requirmentNum.setVisibility(View.VISIBLE);
					if (num > 99) {
						requirmentNum.setText("99+");
					} else {
						requirmentNum.setText(num + "");
					}
				}

			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Before a section opens, its current server value is passed to the matching SPHelperForNum
	 * setter, but only after a reply has set addNum.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.kecheng_kecheng:

			if(addNum!=null){
				SPHelperForNum.setKecheng(addNum.getKecheng());
			}
			
			startActivity(new Intent(KeChengActivity.this,
					KechengFindActivity.class));

			break;
		case R.id.kecheng_organization:
			if(addNum!=null){
				SPHelperForNum.setJigou(addNum.getJigou());
			}

			startActivity(new Intent(KeChengActivity.this, OrganActivity.class));

			break;
		case R.id.kecheng_top_teacher:
			if(addNum!=null){
				SPHelperForNum.setTeacher(addNum.getTeacher());
			}
			startActivity(new Intent(KeChengActivity.this, TeacherActivity.class));

			break;
		case R.id.kecheng_evaluating:

			if(addNum!=null){
				SPHelperForNum.setCeping(addNum.getCeping());
			}
			
			startActivity(new Intent(KeChengActivity.this, EvaluActivity.class));

			break;
		case R.id.kecheng_requirment:
			if(addNum!=null){
				SPHelperForNum.setRequirment(addNum.getRequest());
			}
			
			startActivity(new Intent(KeChengActivity.this, RequitmentListActivity.class));

			break;

		default:
			break;
		}
	}
	/**
	 * 获取课程数量
	 */
	private void getData() {
		// With no connection, no request is made and only a toast is shown, so the badges keep
		// their previous state.
		if (isConnected()) {
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					// Posts with an empty parameter map. A null or empty reply is dropped without
					// any message.
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.KECHENG_NUM, map);
					if (!TextUtils.isEmpty(msgBack)) {
						MyLog.e("malus", "kecheng." + msgBack);
						AddNumInfo addNumInfo = KechengJson
								.getAddNumInfo(msgBack);
						// mHandler is copied to a local so that the null check and the send use
						// the same reference, even if onDestroy clears the field in between.
						Handler handler = mHandler;
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.obj = addNumInfo;
							msg.what = HANDLER_GET_DATA;
							handler.sendMessage(msg);
						}
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The handler is created on the thread that builds the activity, so handleMessage runs on the
	 * main thread and may update views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// A message queued before onDestroy can still be delivered afterwards; this check
			// skips it.
			if (mHandler == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_DATA:
				Object object = msg.obj;
				if (object != null && object instanceof AddNumInfo) {
					AddNumInfo addNumInfo = (AddNumInfo) object;
					// checkOauth receives every error code, including 0, before success is
					// decided. Only code 0 updates the badges; any other code shows the server's
					// message.
					checkOauth(addNumInfo.getErrorCode());
					if (addNumInfo.getErrorCode() == 0) {
						setData(addNumInfo.getContent());
					} else {
						Toast.makeText(KeChengActivity.this,
								addNumInfo.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 计算上一次退出程序按钮的时间
	 */
	private long mLastBackTime = 0;
	
	/** 处理返回键，双击退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is consumed by default. Only other keys and the confirming second back press
		// reach the base class.
		boolean rtnVal = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:{

			long currentTime=new Date().getTime();
			// Example: a press at 10000 ms stores that time and shows the hint. A second press at
			// 11500 ms comes 1500 ms later, under 2000, so the app exits. A press at 12500 ms
			// would instead store the new time and show the hint again.
			if((currentTime-mLastBackTime)<2000){//双击退出
				App.exitApp();
				rtnVal=super.onKeyDown(keyCode, event);
			}else{
				mLastBackTime=currentTime;
				Toast.makeText(KeChengActivity.this, "连续点击两次退出应用!!!", Toast.LENGTH_SHORT).show();
				rtnVal=true;
			}
			
		}
			break;

		default:
			rtnVal = super.onKeyDown(keyCode, event);
			break;
		}
		return rtnVal;

	}
}
