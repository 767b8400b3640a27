/*
 * Shows the signed-in user's coupon list, titled 我的优惠劵, which is fetched from the server on a pool
 * thread. initView reads the stored uid and either opens LoginActivity or calls getData. getData
 * posts the uid and parses the reply into a WoDeYouHuiJuanResult, which it hands to mHandler.
 * mHandler runs on the thread that created the activity, so it can safely close the loading
 * dialog, fill the ListView through WoDeYouHuiJuanAdapter, or toast the server's message.
 */
package com.brameria.grow.wode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.adapter.WoDeYouHuiJuanAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeYouHuiJuanResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeYouHuiJuanActivity extends BaseActivity{

	private List<String> listVal;
	private ListView listView;
	private TextView titleLeft,titleCenter;
	/**
	 * Value of Message.what for a parsed reply; any other value only closes the loading dialog.
	 */
	private static final int YOUHUIJUANSIGN = 1;
	private String uId;
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity, and the pool thread's results are handled there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so the dialog also closes for the empty-reply message, which
			// carries what 0 and no result.
			dismissLoadDialog();
			switch (msg.what) {
			case YOUHUIJUANSIGN:
				//显示界面
				WoDeYouHuiJuanResult youhuiJuanResult = (WoDeYouHuiJuanResult) msg.obj;
				if (youhuiJuanResult!=null) {
					// Error code "0" means the content list is shown; a fresh adapter replaces any
					// earlier one.
					if (youhuiJuanResult.getErrorCode().trim().equals("0")) {
						WoDeYouHuiJuanAdapter wdyhjAdapter = new WoDeYouHuiJuanAdapter(WoDeYouHuiJuanActivity.this,
								youhuiJuanResult.getContent());
						listView.setAdapter(wdyhjAdapter);
					}else if(youhuiJuanResult.getErrorCode().trim().equals("2")){
						// Error code "2" calls checkOauth(2) and also shows the server's message.
						checkOauth(2);
						Toast.makeText(WoDeYouHuiJuanActivity.this, youhuiJuanResult.getMsg(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WoDeYouHuiJuanActivity.this, youhuiJuanResult.getMsg(), Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_wode_youhuijuan);

	}

	@Override
	public void dealLogicBeforeInitView() {
	
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.wode_youhuijuan_listview);
		
		titleLeft=(TextView) findViewById(R.id.title_left);
		titleCenter=(TextView) findViewById(R.id.title_center);
		
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("我的优惠劵");
		titleCenter.setTextSize(20);
		titleLeft.setOnClickListener(this);
		
		// Reads key "uid" from the private "user" preferences file; null means no stored login.
		String uid = getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", null);
		uId = uid;
		// Without a uid, no request is made and the login screen is started on top of this
		// activity.
		if (uId==null) {
			Intent loginIntent = new Intent(WoDeYouHuiJuanActivity.this, LoginActivity.class);
			startActivity(loginIntent);
		}else{
			getData(uId);
		}
		
		
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing on the network path when offline, apart from a toast; otherwise it shows the
	 * loading dialog, which mHandler closes when a message arrives.
	 */
	private void getData(final String uid){
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					// 发送请求
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						// Reads the field uId, which initView sets to the same value as the
						// parameter just before its only call.
						obj.put("uid", uId);
						// The request body is one form field, info, whose value is JSON text, for
						// example {"uid":"42"}.
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_YOUHUIJUAN_URL, map);
						MyLog.e("wode", "youhuijuan." + msgBack);
						// An empty or null reply still sends a message so the handler closes the
						// loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
								WoDeYouHuiJuanResult youhuiJuanResult = WoDeJson.getYouHuiJuanResult(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj=youhuiJuanResult;
								msg.what=YOUHUIJUANSIGN;
								mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(WoDeYouHuiJuanActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}
	
}
