/*
 * Exercises the course detail screen end to end: what it shows for a course, where each button and
 * menu item leads, and how it behaves without a valid sign-in or a fixed price. The private open
 * helper starts the screen for a course id and owner uid, then waits until the price text is
 * filled, which the test takes as the sign that the detail load finished. collected reads the
 * favorites table for user 1 and course 501. Screens the detail launches are read back with
 * nextStarted, and where their own behaviour matters they are started with start so the test can
 * drive them too.
 */
package com.brameria.grow.kecheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.activity.EventTeacherDetailActivity;
import com.brameria.grow.kecheng.activity.ImageCheckActivity;
import com.brameria.grow.kecheng.activity.KechengAbstractActivity;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.pay.activity.KechengSetOrderActivity;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;
import com.brameria.grow.wode.model.WoDeLiaoTianDataModel;

import org.junit.Test;

public class CourseDetailTest extends CoursesTestBase {

	/**
	 * Only id and uid are set on the Kecheng; everything else shown comes from the screen's own
	 * load, which counts as finished once the price is non-empty.
	 */
	private KechengDetailActivity open(String id, String uid) {
		Kecheng kecheng = new Kecheng();
		kecheng.setId(id);
		kecheng.setUid(uid);
		final KechengDetailActivity detail = start(KechengDetailActivity.class,
				new Intent(app, KechengDetailActivity.class).putExtra("kecheng", kecheng));
		waitUntil(() -> !((TextView) detail.findViewById(R.id.kecheng_detail_price)).getText().toString().isEmpty());
		return detail;
	}

	/**
	 * True while user 1 has course 501 among the favourites under type "event".
	 */
	private boolean collected() {
		return favourite("1", "event", "501") != null;
	}

	@Test
	public void detailShowsTheCourseAndEveryActionOpensItsScreen() {
		signIn("1");
		KechengDetailActivity detail = open("501", "2001");
		String text = visibleText(detail.getWindow().getDecorView());
		// The message argument is the whole visible text, so a failure shows what was rendered.
		assertTrue(text, text.contains("少儿钢琴启蒙班") && text.contains("¥ 80/课时") && text.contains("王校长"));
		assertTrue(text, text.contains("王丽") && text.contains("教龄：3年") && text.contains("老师很有耐心，孩子很喜欢"));
		// The order list's own adapter, headers left out, holds two rows for course 501.
		assertEquals(2, rows((ListView) detail.findViewById(R.id.kecheng_detail_order_list)).getCount());

		// Tapping the second picture opens the picture viewer with all three images, starting on
		// index 1, the picture that was tapped.
		detail.findViewById(R.id.kecheng_detail_vista2).performClick();
		Intent pictures = nextStarted();
		assertEquals(3, pictures.getStringArrayListExtra("imgs").size());
		final ImageCheckActivity check = start(ImageCheckActivity.class, pictures);
		final ViewPager pager = (ViewPager) check.findViewById(R.id.zoom_image_pager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// The page gets its click listener only once the pager has laid it out, so the test waits
		// before taking the last child.
		waitUntil(() -> pager.getChildAt(pager.getChildCount() - 1).hasOnClickListeners());
		View page = pager.getChildAt(pager.getChildCount() - 1);
		// One tap on a picture leaves the viewer open and a second tap finishes it, as the two
		// isFinishing checks show.
		page.performClick();
		assertTrue(!check.isFinishing());
		page.performClick();
		assertTrue(check.isFinishing());

		detail.findViewById(R.id.kecheng_detail_intro).performClick();
		KechengAbstractActivity intro = startNext(KechengAbstractActivity.class);
		String url = shadowOf((WebView) intro.findViewById(R.id.kecheng_abstract_webview)).getLastLoadedUrl();
		// The intro WebView only records its URL, so the page is fetched to check the course
		// description.
		assertTrue(HttpApi.sendDataByHttpClientGet(url).contains("钢琴课程，适合3-5岁的孩子"));

		// Menu item 2 is collect: the first tap stores the favourite and the second removes it,
		// each with its own toast.
		menu(detail, 2);
		waitUntil(() -> collected() && "收藏成功".equals(lastToast()));
		menu(detail, 2);
		waitUntil(() -> !collected() && "取消收藏成功".equals(lastToast()));
		menu(detail, 0);
		// Menu item 0 is share: the started Intent wraps the share Intent in EXTRA_INTENT, and its
		// text carries the course page for id 501.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("kechengjianjie?id=501"));

		detail.findViewById(R.id.kecheng_detail_call).performClick();
		Intent dial = nextStarted();
		// The call button opens the dialler with a tel: URI instead of placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900002001", dial.getDataString());
		detail.findViewById(R.id.kecheng_detail_ask).performClick();
		Intent ask = nextStarted();
		assertEquals(WoDeMsgContentActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("2001", ask.getStringExtra("id"));
		// The conversation id joins the signed-in uid and the owner uid with an underscore: user 1
		// and owner 2001 give 1_2001.
		assertEquals("1_2001", ask.getStringExtra("listid"));
		// a message to the organiser is kept in that conversation and shows when it is opened again
		WoDeMsgContentActivity chat = start(WoDeMsgContentActivity.class, ask);
		// The message is only typed once the chat list has an adapter.
		waitUntil(() -> ((ListView) chat.findViewById(R.id.listview)).getAdapter() != null);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周末有课吗");
		chat.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> "发送成功".equals(lastToast()));
		// A fresh chat screen on the same Intent reloads the conversation; a single line holding
		// the sent message shows it was stored under 1_2001.
		ListView lines = (ListView) start(WoDeMsgContentActivity.class, ask).findViewById(R.id.listview);
		waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		assertEquals("周末有课吗", ((WoDeLiaoTianDataModel) lines.getAdapter().getItem(0)).getContent());
		detail.findViewById(R.id.kecheng_detail_buy).performClick();
		Intent buy = nextStarted();
		assertEquals(KechengSetOrderActivity.class.getName(), buy.getComponent().getClassName());
		// Buying hands the order screen a KechengInfo for course 501.
		assertEquals("501", ((KechengInfo) buy.getSerializableExtra("kecheng_set_order")).getId());

		// Position 2 counts the list's header rows, as tap expects, and lands on teacher 601.
		tap((ListView) detail.findViewById(R.id.kecheng_detail_teacher_list), 2);
		assertEquals("601", ((Teacher) nextStarted().getSerializableExtra("teacher")).getId());
		// the list's "老师" heading above the teachers opens nothing
		tap((ListView) detail.findViewById(R.id.kecheng_detail_teacher_list), 1);
		// nextStarted gives null when nothing was launched.
		assertNull(nextStarted());
		detail.findViewById(R.id.kecheng_detail_icon).performClick();
		Intent organ = nextStarted();
		assertEquals(OrganDetailActivity.class.getName(), organ.getComponent().getClassName());
		// The course icon opens the organiser screen for owner uid 2001.
		assertEquals("2001", ((Organ) organ.getSerializableExtra("organ")).getUid());
	}

	@Test
	public void buyAndCollectNeedASignedInUserAndAPrice() {
		// no user and no device id: nothing is loaded, sign in first
		start(KechengDetailActivity.class, new Intent(app, KechengDetailActivity.class).putExtra("kecheng", new Kecheng()));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// signed out on a device that saved its profile: the course shows, buying and collecting sign in first
		app.getSharedPreferences("user", 0).edit().putString("imei", "860000000000001").commit();
		KechengDetailActivity detail = open("501", "2001");
		detail.findViewById(R.id.kecheng_detail_buy).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		menu(detail, 2);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Each refused action launched LoginActivity exactly once, so no further start is pending.
		assertNull(nextStarted());

		// a token the server no longer knows: refused, the user is signed out and sent to sign in
		signIn("1");
		// Overwriting oauth_token after signIn leaves the uid set but the token stale.
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		menu(detail, 2);
		waitUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The refusal clears the stored uid to the empty string.
		assertEquals("", app.getSharedPreferences("user", 0).getString("uid", ""));
		assertTrue(!collected());

		// a price to be agreed is not bought here; a teacher's own course opens the teacher
		signIn("2");
		KechengDetailActivity agreed = open("508", "2010");
		// Course 508 has no price and shows 面议 in its place.
		assertEquals("面议", ((TextView) agreed.findViewById(R.id.kecheng_detail_price)).getText().toString());
		agreed.findViewById(R.id.kecheng_detail_buy).performClick();
		// Buying it only shows a toast and starts nothing.
		assertEquals("该课程价格需要面议", lastToast());
		assertNull(nextStarted());
		// For course 506 with owner 3007 the icon opens EventTeacherDetailActivity with teacher
		// 607 rather than the organiser screen.
		KechengDetailActivity own = open("506", "3007");
		own.findViewById(R.id.kecheng_detail_icon).performClick();
		Intent teacher = nextStarted();
		assertEquals(EventTeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
		assertEquals("607", ((Teacher) teacher.getSerializableExtra("teacher")).getId());
	}
}
