/*
 * Shows a splash screen while it starts location updates and checks on a worker thread whether the
 * saved city is usable, then opens the next screen after 1.5 seconds. initView reuses the
 * LocationClient held by App, hands App a TextView for location results, starts the city check and
 * posts the delayed routing message. Both the routing message and the city result are handled in
 * handler on the main thread. The city result is stored through SPHelper, and the routing depends
 * on the "guide" and "user" preferences.
 */
package com.brameria.grow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.login.activity.UserInfoActivity;
import com.brameria.grow.sortcity.CityUserinfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面，启动定位并在延时后跳转到引导页、完善资料页或主页
 * 
 */
public class WelcomActivity extends BaseActivity {

	/**
	 * Shared client owned by App; this activity only configures and starts it.
	 */
	private  LocationClient mLocationClient;
	/**
	 * Never added to the layout; created only to be stored on App as mLocationResult.
	 */
	private   TextView    LocationResult;
	/**
	 * High-accuracy mode and gcj02 coordinates, both applied in InitLocation.
	 */
	private   LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private   String tempcoor = "gcj02";
	/**
	 * Message code for the city check result, posted by the worker thread in getCityUserful.
	 */
	private static final int HANDLER_HOT_CITY_USERFUL = 0x02;
	
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcom);
	}

	
	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		
		 
		// InitLocation must run before start so the client begins with these options.
		mLocationClient = ((App) getApplication()).mLocationClient;
		
		LocationResult=new TextView(this);
		((App) getApplication()).mLocationResult = LocationResult;
		InitLocation();
		mLocationClient.start();
		
		// Runs asynchronously, so its result may arrive before or after the 0x01 message fires
		// 1500 ms later.
		getCityUserful();
		
		handler.sendEmptyMessageDelayed(0x01, 1500);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending 0x01 so a destroyed splash screen does not start another activity.
		handler.removeMessages(0x01);
		super.onDestroy();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and worker results posted here may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x01:
				// A missing "val" in "guide" counts as "no", so a first launch goes to
				// MyGuideActivity.
				SharedPreferences guid=getSharedPreferences("guide",Context.MODE_PRIVATE);
		             guid.edit();
				  
		           if(guid.getString("val", "no").equals("no")){
		        	   Intent i=new Intent(WelcomActivity.this,MyGuideActivity.class);
			    		startActivity(i);
			    		finish();
		        	   }
			    	else{
			    		SharedPreferences sp=getSharedPreferences("user", Context.MODE_PRIVATE);
			    		
			    		// Users whose "wanshan" flag is absent or "no" go to UserInfoActivity with
			    		// type "guide", others to MainActivity; each branch finishes the splash so
			    		// back does not return to it.
			    		if(sp.getString("wanshan", "no").equals("no")){
			    			Intent i=new Intent(WelcomActivity.this,UserInfoActivity.class);
			    			i.putExtra("type", "guide");
				    		startActivity(i);
				    		finish();
			    		}
						else {
				    			Intent i=new Intent(WelcomActivity.this,MainActivity.class);
				    		startActivity(i);
				    		finish();
				    		}
			    		} 
				break;
			case HANDLER_HOT_CITY_USERFUL:
				Object obj = msg.obj;
				// Error code 0 means success: content 1 marks the city usable and any other
				// content unusable; on a non-zero code the server's message is toasted and the
				// stored flag stays unchanged.
				if (obj != null && obj instanceof CityUserinfo) {
					CityUserinfo info = (CityUserinfo) obj;
					if (info.getErrorCode() == 0) {
						if (info.getContent() == 1) {
							SPHelper.setCityUseful(true);
						} else {
							SPHelper.setCityUseful(false);
						}
					} else {
						Toast.makeText(WelcomActivity.this, info.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}

		};
	};
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置坐标类型为gcj02
		option.setAddrType("all");//返回的定位结果包含地址信息
		// Parsing "5000" succeeds, so span becomes 5000 ms; 1000 applies only if parsing threw.
		int span=1000;
		try {
			span = Integer.valueOf("5000");
		} catch (Exception e) {
		}
		option.setScanSpan(span);//设置发起定位请求的间隔时间为5000ms
		mLocationClient.setLocOption(option);
		
	}
	
	//检查当前城市是否可用
		private  void getCityUserful(){
		      ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
				     // The request body is one form field, "info", holding JSON such as {"title":
				     // <city from SPHelper>}.
				     HashMap<String, String> map = new HashMap<String, String>();
				    
				     JSONObject object =new JSONObject();
				     try {
					 object.put("title", SPHelper.getCity());
				     } catch (JSONException e) {
					 e.printStackTrace();
				     }
				     map.put("info", object.toString());
				     String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.HOT_CITY_USERFUL, map);
						MyLog.e("malus", map.toString());
						// An empty reply is only logged, so no message is sent and the stored city
						// flag keeps its previous value.
						if (TextUtils.isEmpty(msgBack)) {
							MyLog.e("malus", msgBack);
						} else {
							
							final CityUserinfo	info = KechengJson.getCityUserinfo(msgBack);
							// obtainMessage takes a pooled Message aimed at handler, and
							// sendToTarget queues it for handleMessage on the main thread.
							Message message = handler.obtainMessage();
							message.what = HANDLER_HOT_CITY_USERFUL;
							message.obj = info;
							message.sendToTarget();
						}
				}
			});
		}
}
