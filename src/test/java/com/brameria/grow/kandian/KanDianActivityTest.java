/*
 * Drives the reading tab inside MainActivity, and the sections it opens, against the test backend.
 * readingTab builds the main screen, switches its tab host to the third tab, and fetches that
 * tab's embedded activity by its id "3". Tests check the count badges, the news pages the tab
 * hosts, and what each section entry starts. They also check that the story and experience screens
 * show their page again after being recreated, and survive answers that arrive after the screen is
 * destroyed.
 */
package com.brameria.grow.kandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.kandian.activity.ActionActivity;
import com.brameria.grow.kandian.activity.ExperienceNewActivity;
import com.brameria.grow.kandian.activity.KanDianActivity;
import com.brameria.grow.kandian.activity.NewsActivity;
import com.brameria.grow.kandian.activity.StorageActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.util.SPHelperForNum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the reading tab and the sections it opens, with their fragment pages. */
public class KanDianActivityTest extends KandianTestBase {

	private KanDianActivity readingTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 2 is the third tab, whose local activity is registered under "3".
		main.getTabHost().setCurrentTab(2);
		return (KanDianActivity) main.getLocalActivityManager().getActivity("3");
	}

	@Test
	public void readingTabListsItsSectionsAndOpensThem() throws Exception {
		signIn("1");
		KanDianActivity tab = readingTab();
		waitUntil(() -> tab.findViewById(R.id.kandian_news_num).getVisibility() == View.VISIBLE);
		// The badges show the counts the test backend holds for each section.
		assertEquals("18", text(tab, R.id.kandian_news_num));
		assertEquals("24", text(tab, R.id.kandian_experience_num));
		assertEquals("18", text(tab, R.id.kandian_story_num));
		assertEquals("18", text(tab, R.id.kandian_action_num));

		// news pages: "all", then one per category; a row opens its detail
		ListView news = pageList(tab, R.id.main_news_listview);
		waitUntil(() -> rows(news) == 10);
		assertTrue(visibleText(tab.getWindow().getDecorView()).contains("全部\n育儿资讯\n教育政策\n健康安全"));
		while (nextStarted() != null) {
			// the home tab's own starts are not this test's
		}
		tapRow(news, 2);
		// Data row 2 is the news item with id 3.
		assertEquals("3", ((News) nextStarted().getSerializableExtra("news")).getNews_id());

		// a search's next page holds hits only
		View page = (View) news.getParent();
		((EditText) page.findViewById(R.id.main_news_key)).setText("儿童");
		page.findViewById(R.id.main_news_search).performClick();
		// Searching narrows the page to 2 rows; a load-more then must add none.
		waitUntil(() -> rows(news) == 2);
		loadMore(news);
		// Lets the load-more's request finish before the count is checked.
		answerRequestsInFlight();
		assertEquals(2, rows(news));

		// an entry clears its badge and opens its section
		tab.findViewById(R.id.kandian_news).performClick();
		assertEquals(NewsActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Once the news entry is tapped, SPHelperForNum.getNews("18") must give 0.
		assertEquals(0, SPHelperForNum.getNews("18"));

		tab.findViewById(R.id.kandian_storage).performClick();
		Activity stories = openNext();
		ListView storyList = pageList((FragmentActivity) stories, R.id.main_story_listview);
		waitUntil(() -> rows(storyList) == 6);
		// Story row 1 opens StorageDetailActivity.
		tapRow(storyList, 1);
		assertEquals(StorageDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

		tab.findViewById(R.id.kandian_experience).performClick();
		Activity experiences = openNext();
		ListView postList = pageList((FragmentActivity) experiences, R.id.main_experience_listview);
		waitUntil(() -> rows(postList) == 10);
		tapRow(postList, 0);
		// The first post row passes the post with id 1 under "EXPERIENCE".
		assertEquals("1", ((Experience) nextStarted().getSerializableExtra("EXPERIENCE")).getPost_id());

		tab.findViewById(R.id.kandian_action).performClick();
		assertEquals(ActionActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The story and experience screens, each with the list its first page shows. */
	private static final Object[][] SECTIONS = {
			{ StorageActivity.class, R.id.main_story_listview, 6 },
			{ ExperienceNewActivity.class, R.id.main_experience_listview, 10 } };

	@Test
	public void pagesTheSystemRecreatesKeepTheirCategory() {
		signIn("1");
		// Each section is built and waited for, then recreated as the system would after a
		// configuration change, and must again show its first category's rows.
		for (Object[] section : SECTIONS) {
			ActivityController<? extends FragmentActivity> screen = Robolectric
					.buildActivity(((Class<?>) section[0]).asSubclass(FragmentActivity.class)).setup();
			// The list is looked up afresh on each check, because recreation replaces the fragment
			// and its views.
			waitUntil(() -> rows(pageList(screen.get(), (Integer) section[1])) == (Integer) section[2]);
			screen.recreate();
			// the stories' first category has 6 stories of the 18
			waitUntil(() -> rows(pageList(screen.get(), (Integer) section[1])) == (Integer) section[2]);
		}
	}

	@Test
	public void answersReachingALeftPageAreDropped() throws Exception {
		signIn("1");
		for (Object[] section : SECTIONS) {
			ActivityController<? extends FragmentActivity> screen = Robolectric
					.buildActivity(((Class<?>) section[0]).asSubclass(FragmentActivity.class)).setup();
			ListView list = pageList(screen.get(), (Integer) section[1]);
			waitUntil(() -> rows(list) == (Integer) section[2]);
			// A load-more is left pending and its answer queued, and the screen is destroyed
			// before that answer is delivered. The test passes if delivering it afterwards throws
			// nothing.
			loadMore(list);
			answersQueued();
			screen.pause().stop().destroy();
			answerRequestsInFlight();
		}
	}

	@Test
	public void withoutUserOrDeviceTheTabShowsBadgesButNoNewsPages() {
		// With no user or device id stored, the tab still shows its badges but adds no fragments.
		KanDianActivity tab = readingTab();
		waitUntil(() -> tab.findViewById(R.id.kandian_news_num).getVisibility() == View.VISIBLE);
		assertTrue(tab.getSupportFragmentManager().getFragments().isEmpty());
	}
}
