/*
 * Hosts the app's five bottom tabs, each running its own activity inside a TabHost, and reacts to
 * in-app broadcasts that switch or hide tabs. onCreate builds the layout, reads a saved ip from
 * the "config" preferences, adds the tabs and registers MyReceiver, which onDestroy unregisters.
 * The receiver changes tab state according to a "type" extra on each broadcast. Exiting takes two
 * back presses within two seconds and goes through App.
 */
package com.brameria.grow;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.application.App;
import com.brameria.grow.kandian.activity.KanDianActivity;
import com.brameria.grow.kecheng.activity.KeChengActivity;
import com.brameria.grow.qunzu.activity.QunZuActivity;
import com.brameria.grow.shouye.activity.ShouYeActivity;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.activity.WoDeActivity;

import java.util.Date;

@SuppressLint("NewApi") 
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener{
	private TabHost tabHost;
	private TabHost.TabSpec newTabOne;
	private TabHost.TabSpec newTabTwo;
	private TabHost.TabSpec newTabThree;
	private TabHost.TabSpec newTabFour;
	private TabHost.TabSpec newTabFive;
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView titleRight;
	/**
	 * Opened on the "config" file in onCreate; only the "ip" key is read here.
	 */
	public SharedPreferences sp;
	private String Ip;
	long lastPressTime;
	/**
	 * Epoch milliseconds of the last back press that showed the exit toast; starting at 0 means
	 * the first press can never count as a double press.
	 */
	private long mLastBackTime = 0;
	TimeHelper timeHelper = TimeHelper.getInstance();
	
	  /**
	   * Created and registered once in onCreate and unregistered in onDestroy, so its lifetime
	   * follows the activity.
	   */
	  private MyReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		sp=getSharedPreferences("config",Context.MODE_PRIVATE);
		// Ip falls back to an empty string when no "ip" has been saved.
		Ip=sp.getString("ip", "");
		tabHost=(TabHost) findViewById(android.R.id.tabhost);
		 tabHost.setOnTabChangedListener(this);  
		tabHost.setup();
		initView();
		aadTabItem();
		
		  if (receiver == null) {
              receiver = new MyReceiver();
              IntentFilter filter = new IntentFilter();
              filter.addAction("android.intent.action.main");
              // From API 33 a runtime-registered receiver must declare whether it is exported;
              // registering it as not exported keeps other apps' broadcasts out.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                  registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
              } else {
                  registerReceiver(receiver, filter);
              }
          }
		
	}

	private void initView() {
		titleLeft=(TextView) findViewById(R.id.title_left);
		titleCenter=(TextView) findViewById(R.id.title_center);
		titleRight=(TextView) findViewById(R.id.title_right);
		
		
	}
	  /**
	   * Returns the versionCode from the PackageManager entry for this app's own package name.
	   */
	  private int getVersionCode() {
		    PackageManager packageManager = getPackageManager();
		    PackageInfo packInfo = null;
		    try {
		      packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		    } catch (PackageManager.NameNotFoundException e) {
		      e.printStackTrace();
		    }
		    int version = packInfo.versionCode;
		    return version;
		  }
	/**
	 * 添加标签页
	 */
	private void aadTabItem(){
		 // Tags "1" to "5" pair in order with ShouYeActivity, KeChengActivity, KanDianActivity,
		 // QunZuActivity and WoDeActivity, so tab indices 0 to 4 follow that order; MyReceiver
		 // addresses tabs 0, 1 and 3 by these indices.
		 newTabOne=tabHost.newTabSpec("1");
		 newTabTwo=tabHost.newTabSpec("2");
		 newTabThree=tabHost.newTabSpec("3");
		 newTabFour=tabHost.newTabSpec("4");
		 newTabFive=tabHost.newTabSpec("5");
		 // Each indicator is a fresh view from getTabView that carries only that tab's icon.
		 newTabOne.setIndicator(getTabView(R.drawable.shouye_selector));
		 newTabTwo.setIndicator(getTabView(R.drawable.kecheng_selector));
		 newTabThree.setIndicator(getTabView(R.drawable.kandian_selector));
		 newTabFour.setIndicator(getTabView(R.drawable.qunzu_selector));
		 newTabFive.setIndicator(getTabView(R.drawable.wode_selector));
		 Intent shouye=new Intent(this, ShouYeActivity.class);
		 newTabOne.setContent(shouye);
		 Intent kecheng=new Intent(this, KeChengActivity.class);
		 newTabTwo.setContent(kecheng);
		 Intent kandian=new Intent(this, KanDianActivity.class);
		 newTabThree.setContent(kandian);
		 Intent qunzu=new Intent(this, QunZuActivity.class);
		 newTabFour.setContent(qunzu);
		 Intent wode=new Intent(this, WoDeActivity.class);
		 newTabFive.setContent(wode);
		 
		 tabHost.addTab(newTabOne);
		 tabHost.addTab(newTabTwo);
		 tabHost.addTab(newTabThree);
		 tabHost.addTab(newTabFour);
		 tabHost.addTab(newTabFive);
		 // Opens on index 0, the ShouYeActivity tab.
		 tabHost.setCurrentTab(0);
	}
	/**
	 * Inflates indicator_layout with no parent and sets iv_icon to the given drawable; a new view
	 * is needed per tab, since a view can have only one parent.
	 */
	private View getTabView(int id){
		View view=View.inflate(this, R.layout.indicator_layout, null);
		ImageView iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setImageResource(id);
		return view;
	}
	
	  /**
	   * Returns this package's versionName, or the empty string when the package lookup throws.
	   */
	  public String getVersion() {
          String versionName = "";
          try {
                  // ---get the package info---
                  PackageManager pm = this.getPackageManager();
                  PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                  versionName = pi.versionName;
                  
                  
          } catch (PackageManager.NameNotFoundException e) {
                  e.printStackTrace();
                  }
          
          return versionName;
  }
	  /**
	   * Returns true only when an active network exists, reports itself connected and is in the
	   * CONNECTED state; a missing service, no active network or any exception gives false.
	   */
	  private boolean isConnected() {
	        try {
	            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (null != connectivity) {
	                NetworkInfo info = connectivity.getActiveNetworkInfo();
	                if (null != info) {
	                    if (info.isConnected()) {
	                        if (info.getState() == NetworkInfo.State.CONNECTED) {
	                            return true;
	                        }
	                    }
	                }
	            }
	        } catch (Exception e) {
	        }
	        return false;
	    }

	/**
	 * Registered in onCreate but does no work when the tab changes.
	 */
	@Override
	public void onTabChanged(String tabId) { 

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		  // Unregisters only a receiver that onCreate actually created.
		  if (receiver != null) {
			    unregisterReceiver(receiver);
	        }
	 
	}
	     @Override 
	     public boolean onKeyDown(int keyCode, KeyEvent event) { 
	         if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        	 
	         // Example: a press at time t sets mLastBackTime to t and shows a toast; a second
	         // press at t+1500 gives 1500 < 2000, so App.exitApp runs and the key goes on to
	         // default handling; a second press at t+2500 only restarts the window.
	         long now = new Date().getTime(); 
	         if(now - mLastBackTime < 2000) { 

	            App.exitApp();
	         
	            return super.onKeyDown(keyCode, event); 
	         } else { 
	            mLastBackTime = now; 
	            Toast.makeText(this, "连续点击两次退出应用!!!", Toast.LENGTH_SHORT).show (); 
	             // Returning true consumes the first press so the activity stays open.
	             return true; 
	         } 
	         } 
	         
	         
	         // Keys other than back get default handling.
	         return super.onKeyDown(keyCode, event); 
	     }
	     
	     /**
	      * Receives the "android.intent.action.main" action and branches on the "type" extra; a
	      * "shouye" broadcast also carries a "val" extra.
	      */
	     class MyReceiver extends BroadcastReceiver{

	    	  @Override
	    	  public void onReceive(Context context, Intent intent) {
	    		  Log.e("key", "........maintable........do.....");
	    	     String type= intent.getStringExtra("type");
	    	     if(type.equals("shouye")){
	    	    	String str= intent.getStringExtra("val");
	    	    	// A val of "all" shows tab 1 (KeChengActivity); any other value hides it with
	    	    	// GONE, so it takes no space in the tab bar.
	    	    	if(str.equals("all"))  getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
	    	    	else
	    	    		getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
	    	     }
	    	     else if(type.equals("qunzu")){
	    	    	  // Switches to tab 3 (QunZuActivity), marks its indicator activated and
	    	    	  // selected, then rebroadcasts with action "android.intent.action.qunzu" and
	    	    	  // type "qunzu" so listeners for that action learn of the switch.
	    	    	  tabHost.setCurrentTab(3);
	    	    	  getTabWidget().getChildTabViewAt(3).setActivated(true);
	    	    	  getTabWidget().getChildTabViewAt(3).setSelected(true);
	    	    	 
	    	    		Intent intentQunZu = new Intent();
	    	    		intentQunZu.setAction ("android.intent.action.qunzu");
	    	    		intentQunZu.putExtra("type", "qunzu");
	    	    		sendBroadcast(intentQunZu); 
	    	     }
	    	     else if(type.equals("login")){
	    	    	 // After login the home tab, index 0, is brought to the front.
	    	    	 tabHost.setCurrentTab(0);
   	    	    	  getTabWidget().getChildTabViewAt(0).setActivated(true);
   	    	    	  getTabWidget().getChildTabViewAt(0).setSelected(true);
	    	     }
	    	     else if(type.equals("out")){
	    	    	 // Same as "login": returns to tab 0; types not listed here are ignored.
	    	    	 tabHost.setCurrentTab(0);
  	    	    	  getTabWidget().getChildTabViewAt(0).setActivated(true);
  	    	    	  getTabWidget().getChildTabViewAt(0).setSelected(true);
	    	     }
	    	  }
	    	  
	    	 }
}
