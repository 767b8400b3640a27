/*
 * Sends the push library's broadcasts into the app and checks which screens each starts. An opened
 * notification whose extra JSON names a known type and an id starts the start screen and that
 * type's detail screen. That detail screen, built from the started intent alone, must show the
 * item's comment count from the backend. An unknown type starts only the start screen, and
 * registration, custom messages and arriving notifications start nothing.
 */
package com.brameria.grow.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.WelcomActivity;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** Job 4: the broadcasts the push service sends, as JPushInterface names them. */
public class JPushReceiverTest extends AppTestBase {

	private void push(String action, String extraName, String extra) {
		app.sendBroadcast(new Intent(action).putExtra(extraName, extra));
		// Broadcasts are delivered on the main looper; idling it runs the receiver before push
		// returns, so nextStarted already sees its starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openingANotificationStartsTheAppThenTheItemItNames() throws Exception {
		signIn("1");
		// Each row holds the type sent, the expected detail screen, and the backend's count for
		// item 3, which is reply_count for experiences and comment_count for the others.
		Object[][] kinds = { { "news", NewsDetailActivity.class, Backend.find("news", "news_id", "3").get("comment_count") },
				{ "jingyan", ExperienceDetailActivity.class, Backend.find("experiences", "post_id", "3").get("reply_count") },
				{ "story", StorageDetailActivity.class, Backend.find("stories", "story_id", "3").get("comment_count") },
				{ "activity", ActionDetailActivity.class, Backend.find("actions", "id", "3").get("comment_count") } };
		for (Object[] kind : kinds) {
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + kind[0] + "\",\"id\":\"3\"}");
			// the item's screen last, over the start screen
			Intent next = nextStarted();
			assertEquals(((Class<?>) kind[1]).getName(), next.getComponent().getClassName());
			assertEquals(WelcomActivity.class.getName(), nextStarted().getComponent().getClassName());
			// the screen loads the item from its id alone
			Activity detail = Robolectric.buildActivity(((Class<?>) kind[1]).asSubclass(Activity.class), next).setup().get();
			// Detail screens write a count followed by 评, so a stored count of 4 must appear as 4评
			// somewhere in the visible text.
			String comments = ((com.google.gson.JsonElement) kind[2]).getAsString() + "评";
			waitUntil(() -> visibleText(detail.getWindow().getDecorView()).contains(comments));
		}

		// a notification naming nothing the app knows only starts the app
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"other\",\"id\":\"3\"}");
		assertEquals(WelcomActivity.class.getName(), nextStarted().getComponent().getClassName());
		// After the start screen nothing further was queued.
		assertNull(nextStarted());
	}

	@Test
	public void registrationMessagesAndArrivingNotificationsOpenNothing() {
		// The registration id value itself is arbitrary; only the action matters here.
		push(JPushInterface.ACTION_REGISTRATION_ID, "cn.jpush.android.REGISTRATION_ID", "1a0018970a8e2b1c");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "新的消息");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"news\",\"id\":\"3\"}");
		// None of the three actions started a screen, not even a notification naming a known news
		// item that merely arrived.
		assertNull(nextStarted());
	}
}
