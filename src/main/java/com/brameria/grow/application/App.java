/*
 * Runs before any activity. It stores the singleton and configures the global ImageLoader to use
 * the default image while loading, on failure and for an empty URI, with memory and disk caching.
 * It starts JPush and stops it again when the setting says so, and creates the Baidu location
 * client whose listener saves each fix. Two static lists track screens: every BaseActivity is in
 * activities, while order-flow screens are also put in orderActivities. exitApp and
 * exitOrderActivity finish them in bulk.
 */
package com.brameria.grow.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.brameria.grow.R;
import com.brameria.grow.sharepre.SettingSphelper;
import com.brameria.grow.util.LocationSPHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口：图片加载、推送、定位，以及退出时要关闭的界面
 */
public class App extends Application {

	/**
	 * Set in onCreate and null before that.
	 */
	private static App instance;
	private static final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Filled only by addOrderActivity. removeActivity drops entries here too, so a destroyed
	 * screen does not stay listed.
	 */
	private static final List<Activity> orderActivities = new ArrayList<Activity>();

	/**
	 * Created and given a listener here, but not started in this class.
	 */
	public LocationClient mLocationClient;
	/** 欢迎页交来的定位结果显示框 */
	public TextView mLocationResult;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// init always runs, even when push is turned off in the settings; stopPush then suspends
		// it.
		if (SettingSphelper.getStopJPush()) {
			JPushInterface.stopPush(this);
		}
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Latitude and longitude are saved on every fix. The city is saved only when the
				// fix has one, as "curcity" in "weidu", and the view is updated only if one was
				// handed in.
				LocationSPHelper.setLocation(location.getLatitude(), location.getLongitude());
				if (location.getCity() != null) {
					getSharedPreferences("weidu", Context.MODE_PRIVATE).edit().putString("curcity", location.getCity()).commit();
					if (mLocationResult != null) {
						mLocationResult.setText(location.getCity());
					}
				}
			}
		});
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
		orderActivities.remove(activity);
	}

	/** 关闭所有界面 */
	public static void exitApp() {
		// A copy is iterated, so removeActivity changing the list during the loop cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Both lists are cleared right away instead of waiting for each onDestroy to remove its
		// own entry.
		activities.clear();
		orderActivities.clear();
	}

	/** 下单、支付流程中的界面 */
	public static void addOrderActivity(Activity activity) {
		orderActivities.add(activity);
	}

	public static void exitOrderActivity() {
		for (Activity activity : new ArrayList<Activity>(orderActivities)) {
			activity.finish();
		}
		orderActivities.clear();
	}
}
