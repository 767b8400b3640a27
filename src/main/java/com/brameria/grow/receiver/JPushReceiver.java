/*
 * Receives JPush broadcasts and acts only when the user opens a notification. It then parses the
 * notification's extra JSON into a JPushBean and starts the welcome screen. If the bean carries
 * both a type and an id, it also starts the matching detail screen with a bean that holds only
 * that id. Registration broadcasts are accepted without action, received messages and
 * notifications are only printed, and other actions are logged.
 */
package com.brameria.grow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brameria.grow.WelcomActivity;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.shouye.jsontool.HomeJson;
import com.brameria.grow.shouye.model.JPushBean;

public class JPushReceiver extends BroadcastReceiver {
	private static String TAG = "JPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");
			// 判断是不是跳转到详情
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JPushBean jPushBean = HomeJson.getJPushBean(json);
			String type = jPushBean.getType();
			String _id = jPushBean.getId();

			// 先启动主界面
			Intent i = new Intent(context, WelcomActivity.class);
			// A receiver context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
			// start one from here; the same flag is set on every detail intent.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The welcome screen is always launched on an opened notification, even when the type
			// is unknown or the id is empty.
			context.startActivity(i);
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(_id)) {
				// Type strings map to screens: news, jingyan, story and activity. Each uses its
				// own extra key and id setter, and any other type opens only the welcome screen.
				if ("news".equals(type)) {
					Intent it_news = new Intent(context, NewsDetailActivity.class);
					News mnews = new News();
					it_news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mnews.setNews_id(_id);
					it_news.putExtra("news", mnews);
					context.startActivity(it_news);
				} else if ("jingyan".equals(type)) {
					Intent it_news = new Intent(context, ExperienceDetailActivity.class);
					it_news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Experience experience = new Experience();
					experience.setPost_id(_id);
					it_news.putExtra("EXPERIENCE", experience);
					context.startActivity(it_news);
				} else if ("story".equals(type)) {
					Intent it_news = new Intent(context,StorageDetailActivity.class);
					it_news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Storage storage = new Storage();
					storage.setStory_id(_id);
					it_news.putExtra("storage", storage);
					context.startActivity(it_news);
				} else if ("activity".equals(type)) {
					Intent it_news = new Intent(context,ActionDetailActivity.class);
					it_news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Action action = new Action();
					action.setId(_id);
					it_news.putExtra("action", action);
					context.startActivity(it_news);
				}
			}
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
}
