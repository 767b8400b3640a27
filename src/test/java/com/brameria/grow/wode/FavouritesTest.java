/*
 * Robolectric tests of the favourites screen, and of four "my" screens when no user is signed in.
 * The first test taps each of eight favourites and records the detail screen's simple class name.
 * It also records the id of the bean found under the intent's first extra key, and checks the
 * whole string at once. It then opens one course detail and checks that the list reloads when a
 * detail screen returns. The second test checks that each screen sends a signed-out user to
 * LoginActivity.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.wode.activity.WoDeFaBuActivity;
import com.brameria.grow.wode.activity.WoDeLianXiRenActivity;
import com.brameria.grow.wode.activity.WoDePingLunActivity;
import com.brameria.grow.wode.activity.WoDeShouCangActivity;
import com.brameria.grow.wode.model.WoDeShouCangModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class FavouritesTest extends AppTestBase {

	@Test
	public void favouritesOpenTheirDetailAndReloadOnReturn() {
		signIn("1");
		WoDeShouCangActivity a = Robolectric.buildActivity(WoDeShouCangActivity.class).setup().get();
		ListView list = a.findViewById(R.id.wode_shoucang_listview);
		// All eight favourites must be loaded before the loop taps them by position.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		StringBuilder opened = new StringBuilder();
		Intent news = null;
		Intent course = null;
		for (int i = 0; i < 8; i++) {
			WoDeShouCangModel row = (WoDeShouCangModel) list.getAdapter().getItem(i);
			list.performItemClick(null, i, 0);
			Intent detail = nextStarted();
			// The intents for the news row and the event row are kept: the course intent builds
			// its detail screen, and the news intent is answered as a return.
			news = "news".equals(row.getType()) ? detail : news;
			course = "event".equals(row.getType()) ? detail : course;
			opened.append(detail.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(':')
					.append(detailId(detail.getExtras().get(detail.getExtras().keySet().iterator().next()))).append(' ');
		}
		// "44/11" comes from the fallback branch of detailId, which joins the post id and the
		// group id.
		assertEquals("QunzuTieziDetailActivity:44/11 ActionDetailActivity:10 StorageDetailActivity:9 "
				+ "EvaluDetailActivity:11 NewsDetailActivity:8 OrganDetailActivity:2005 "
				+ "KechengDetailActivity:514 ExperienceDetailActivity:5 ", opened.toString());
		// a favourite names an item that exists: its detail fills in
		KechengDetailActivity shown = Robolectric.buildActivity(KechengDetailActivity.class, course).setup().get();
		waitUntil(() -> visibleText(shown.getWindow().getDecorView()).contains("精品素描提高班"));

		// the news is uncollected on its detail screen, then the user comes back
		Backend.table("favorites").remove(Backend.find("favorites", "id", "8"));
		// Answering the news intent with result 0 and no data makes the screen reload. The
		// favourite removed above drops the count from 8 to 7.
		shadowOf(a).receiveResult(news, 0, null);
		waitUntil(() -> list.getAdapter().getCount() == 7);
	}

	@Test
	public void signedOutUserIsSentToLogin() {
		// as after signing out in the settings: uid kept empty
		app.getSharedPreferences("user", 0).edit().putString("uid", "").commit();
		// Every screen in the list is checked the same way against the empty uid.
		Class<?>[] screens = { WoDeShouCangActivity.class, WoDeLianXiRenActivity.class, WoDePingLunActivity.class,
				WoDeFaBuActivity.class };
		for (Class<?> screen : screens) {
			// setup() alone is enough, because the redirect starts during creation.
			Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup();
			Intent[] login = new Intent[1];
			waitUntil(() -> (login[0] = nextStarted()) != null);
			assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), login[0].getComponent().getClassName());
			// Any further started intents are drained so the next screen's check sees only its own
			// first start.
			while (nextStarted() != null) {
			}
		}
	}

	/**
	 * Each bean type maps to the id field that its detail screen needs. Any type not named here is
	 * cast to QunZuQuanZiDataModel and answered as "id/gid", and any other type would throw
	 * ClassCastException.
	 */
	static String detailId(Object bean) {
		if (bean instanceof Experience) {
			return ((Experience) bean).getPost_id();
		} else if (bean instanceof Kecheng) {
			return ((Kecheng) bean).getId();
		} else if (bean instanceof Organ) {
			return ((Organ) bean).getUid();
		} else if (bean instanceof News) {
			return ((News) bean).getNews_id();
		} else if (bean instanceof Evalu) {
			return ((Evalu) bean).getFind_id();
		} else if (bean instanceof Storage) {
			return ((Storage) bean).getStory_id();
		} else if (bean instanceof Action) {
			return ((Action) bean).getId();
		}
		return ((QunZuQuanZiDataModel) bean).getId() + "/" + ((QunZuQuanZiDataModel) bean).getGid();
	}
}
