/*
 * Exercises the home tab hosted inside MainActivity against the Backend tables. open stores
 * whether the current city is open, builds the main screen and takes its current child activity as
 * the home. The other helpers find a section's ListView inside its fragment, read texts and badge
 * resource ids, and read backend fields, so expectations come from the same rows the screen loads.
 * The tests cover sections, notices and the evaluation card loading, shortcuts and items opening
 * screens with the right extras, pull to refresh, a signed-out device, and a city where the app is
 * not open reducing both the home and the main tabs.
 */
package com.brameria.grow.shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.kandian.activity.ActionActivity;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceNewActivity;
import com.brameria.grow.kandian.activity.NewsActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageActivity;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kecheng.activity.EvaluDetailActivity;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.KechengFindActivity;
import com.brameria.grow.kecheng.activity.OrganActivity;
import com.brameria.grow.kecheng.activity.RequirmentIssueActivity;
import com.brameria.grow.kecheng.activity.TeacherActivity;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.myview.PublicNoticeView;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.shouye.activity.ShouYeActivity;
import com.brameria.grow.shouye.activity.ShouyeSearchActivity;
import com.brameria.grow.shouye.fragment.NewsFirstFragment;
import com.brameria.grow.shouye.fragment.QunzuSecondFragment;
import com.brameria.grow.shouye.fragment.TuijianFirstFragment;
import com.brameria.grow.sortcity.SortCityActivity;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.activity.PersonMsgActivity;
import com.brameria.grow.wode.activity.WoDeJiLuActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** Job 1: the home tab inside the main screen: its sections, shortcuts, notices, refresh and city. */
@Config(qualifiers = "w360dp-h1600dp")
public class ShouYeActivityTest extends AppTestBase {

	/**
	 * Kept so a test can drive the main screen's lifecycle around the city picker's result.
	 */
	private ActivityController<MainActivity> mainScreen;
	private MainActivity main;

	/**
	 * The city flag is stored before the build; the last test shows open(false) leaving the
	 * courses tab hidden from the first start.
	 */
	private ShouYeActivity open(boolean cityOpen) {
		SPHelper.setCityUseful(cityOpen);
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainScreen.get();
		return (ShouYeActivity) main.getCurrentActivity();
	}

	/** The list of a section's page, once the page has its view. */
	private static ListView list(ShouYeActivity home, Class<? extends Fragment> page) {
		// Returns null when no fragment of that class has a view yet; callers use the result
		// directly, so the section must exist after setup.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.only_list);
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int badge(ShouYeActivity home, int id) {
		ImageView icon = (ImageView) home.findViewById(id);
		// An icon without a drawable counts as 0; otherwise the resource id the drawable was
		// created from is returned, to compare with R.drawable ids.
		return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static void tap(ListView list, int row) {
		// The row view comes from the adapter and row serves as both position and id, so no header
		// rows are allowed for.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private String started() {
		Intent next = nextStarted();
		// Returns null once nothing is left queued, which is what the while loops draining the
		// queue rely on.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String field(String table, int row, String name) {
		// row is a 0-based index into the table's stored order.
		return Backend.table(table).get(row).get(name).getAsString();
	}

	/** The newest evaluation, which the card shows. */
	private static String newestEvaluation() {
		// Keeps the row with the largest created value; the strict comparison keeps the earlier
		// row on a tie.
		JsonObject newest = null;
		for (JsonObject e : Backend.table("evaluations")) {
			if (newest == null || e.get("created").getAsLong() > newest.get("created").getAsLong()) {
				newest = e;
			}
		}
		// The evaluations table must not be empty, or newest is still null here.
		return newest.get("find_title").getAsString();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsEverySectionFromTheBackend() {
		signIn("1");
		ShouYeActivity home = open(true);
		ListView news = list(home, NewsFirstFragment.class);
		ListView groups = list(home, QunzuSecondFragment.class);
		ListView courses = list(home, TuijianFirstFragment.class);
		PublicNoticeView notices = (PublicNoticeView) home.findViewById(R.id.home_page_notifys);
		// Waits until every section is filled: three rows each, ten notices and a non-empty
		// evaluation title.
		waitUntil(() -> news.getAdapter().getCount() == 3 && groups.getAdapter().getCount() == 3
				&& courses.getAdapter().getCount() == 3 && notices.getChildCount() == 10
				&& !text(home, R.id.home_page_evalu_title).isEmpty());

		// each section shows rows 2 to 4 of its first page of five
		assertEquals(field("news", 1, "news_title"), ((News) news.getAdapter().getItem(0)).getNews_title());
		QunZuQuanZiDataModel post = (QunZuQuanZiDataModel) groups.getAdapter().getItem(0);
		// The group post shown belongs to a group whose city is the signed-in user's city.
		assertEquals("哈尔滨市", Backend.find("groups", "id", post.getGid()).get("city").getAsString());
		assertEquals(newestEvaluation(), text(home, R.id.home_page_evalu_title));
		assertEquals(field("notices", 0, "info_title"), ((TextView) notices.getChildAt(0)).getText().toString());
		// a city of four characters shows whole
		assertEquals("哈尔滨市", text(home, R.id.shouye_title_city_title));
		// it opens at its top: no list inside takes the first focus and scrolls the page to itself
		assertEquals(0, home.findViewById(R.id.home_page_scroll).getScrollY());

		// the badges: isfire before ishot before isrecom; none keeps the icon empty
		assertEquals(R.drawable.shouye_re_icon, badge(home, R.id.home_page_kc_icon));
		assertEquals(R.drawable.shouye_huo_icon, badge(home, R.id.home_page_org_icon));
		assertEquals(R.drawable.shouye_jian_icon, badge(home, R.id.home_page_teacher_icon));
		// The requirement item carries none of the three flags, so its icon has no drawable and
		// badge returns 0.
		assertEquals(0, badge(home, R.id.home_page_requirment_icon));
		assertEquals(R.drawable.shouye_huo_icon, badge(home, R.id.home_page_news_icon));
		assertEquals(R.drawable.shouye_re_icon, badge(home, R.id.home_page_action_icon));

		// the full home: the main screen shows the courses tab, the home its course shortcuts
		waitUntil(() -> main.getTabWidget().getChildTabViewAt(1).getVisibility() == View.VISIBLE);
		// With an open city the course shortcuts and the course pager are visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_page_point_kc_one).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_page_tuijian_viewpager).getVisibility());
	}

	@Test
	public void shortcutsAndItemsOpenTheirScreens() {
		signIn("1");
		ShouYeActivity home = open(true);
		ListView news = list(home, NewsFirstFragment.class);
		ListView groups = list(home, QunzuSecondFragment.class);
		ListView courses = list(home, TuijianFirstFragment.class);
		waitUntil(() -> news.getAdapter().getCount() == 3 && groups.getAdapter().getCount() == 3
				&& courses.getAdapter().getCount() == 3 && !text(home, R.id.home_page_evalu_title).isEmpty());
		// Drains screens started while loading, so each shortcut check sees only its own start.
		while (nextStarted() != null) {
		}

		// Each pair is a view id and the screen its click must start; the clicks run in order and
		// each must start exactly that screen.
		Object[][] shortcuts = { { R.id.home_page_kc, KechengFindActivity.class }, { R.id.home_page_org, OrganActivity.class },
				{ R.id.home_page_teacher, TeacherActivity.class }, { R.id.home_page_requirment, RequirmentIssueActivity.class },
				{ R.id.home_page_news, NewsActivity.class }, { R.id.home_page_experience, ExperienceNewActivity.class },
				{ R.id.home_page_story, StorageActivity.class }, { R.id.home_page_action, ActionActivity.class },
				{ R.id.shouye_title_search, ShouyeSearchActivity.class }, { R.id.shouye_title_center, PersonMsgActivity.class },
				{ R.id.home_page_record, WoDeJiLuActivity.class } };
		for (Object[] s : shortcuts) {
			home.findViewById((Integer) s[0]).performClick();
			assertEquals(((Class<?>) s[1]).getName(), started());
		}

		tap(news, 0);
		Intent next = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The news extra carries the id of table row 1, the first row shown.
		assertEquals(field("news", 1, "news_id"), ((News) next.getSerializableExtra("news")).getNews_id());
		tap(groups, 1);
		next = nextStarted();
		assertEquals(QunzuTieziDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((QunZuQuanZiDataModel) groups.getAdapter().getItem(1)).getId(),
				((QunZuQuanZiDataModel) next.getSerializableExtra("detail")).getId());
		tap(courses, 2);
		next = nextStarted();
		assertEquals(KechengDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((Kecheng) courses.getAdapter().getItem(2)).getId(), ((Kecheng) next.getSerializableExtra("kecheng")).getId());
		home.findViewById(R.id.home_page_evalu_view).performClick();
		next = nextStarted();
		assertEquals(EvaluDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newestEvaluation(), ((Evalu) next.getSerializableExtra("evalu")).getFind_title());

		// the slide show opens the activity it shows
		View slides = home.findViewById(R.id.home_page_slide);
		// Waits until the slide view's first child holds pages before clicking the first one.
		waitUntil(() -> ((ViewGroup) ((ViewGroup) slides).getChildAt(0)).getChildCount() > 0);
		((ViewGroup) ((ViewGroup) slides).getChildAt(0)).getChildAt(0).performClick();
		next = nextStarted();
		assertEquals(ActionDetailActivity.class.getName(), next.getComponent().getClassName());

		// the groups shortcut switches the main screen to the groups tab
		home.findViewById(R.id.home_page_qunzu).performClick();
		// Index 3 of the main tab host is the groups tab.
		waitUntil(() -> main.getTabHost().getCurrentTab() == 3);
	}

	@Test
	public void noticesOpenTheirDetailScreens() throws Exception {
		signIn("1");
		ShouYeActivity home = open(true);
		PublicNoticeView notices = (PublicNoticeView) home.findViewById(R.id.home_page_notifys);
		// Ten notices load, but only the first eight are checked, in the order of the shown array.
		waitUntil(() -> notices.getChildCount() == 10);
		// what each notice's screen shows of its item: a title, or the count of comments
		String[] shown = { field("courses", 0, "title"), field("organs", 0, "company"), field("teachers", 0, "uname"),
				field("requirements", 0, "title"), field("news", 0, "comment_count") + "评",
				field("experiences", 0, "reply_count") + "评", field("stories", 0, "comment_count") + "评",
				field("actions", 0, "comment_count") + "评" };
		// Notice i shows the item from row 0 of its table, and the detail class is taken from the
		// started intent itself.
		for (int i = 0; i < shown.length; i++) {
			// Drained before each click so next is this notice's start.
			while (nextStarted() != null) {
			}
			notices.setDisplayedChild(i);
			notices.performClick();
			Intent next = nextStarted();
			Activity detail = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			String expected = shown[i];
			waitUntil(() -> visibleText(detail.getWindow().getDecorView()).contains(expected));
		}
	}

	@Test
	public void pullingDownReloadsTheSections() {
		signIn("1");
		ShouYeActivity home = open(true);
		ListView news = list(home, NewsFirstFragment.class);
		waitUntil(() -> news.getAdapter().getCount() == 3);
		// A copy of row 0 with a new id and title is inserted at index 1, the first row the news
		// section shows.
		JsonObject fresh = Backend.table("news").get(0).deepCopy();
		fresh.addProperty("news_id", "900");
		fresh.addProperty("news_title", "刚发布的资讯");
		Backend.table("news").add(1, fresh);

		View pull = home.findViewById(R.id.home_page_pullToRefresh);
		long t = SystemClock.uptimeMillis();
		// A press at y 10 dragged to y 600 and released pulls the view 590 pixels down, enough to
		// trigger the refresh.
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
		waitUntil(() -> "刚发布的资讯".equals(((News) news.getAdapter().getItem(0)).getNews_title()));
	}

	@Test
	public void aDeviceWithoutUserOrImeiIsSentToSignIn() {
		// Without signIn the home starts LoginActivity yet still loads its notices, while the news
		// section stays empty.
		ShouYeActivity home = open(true);
		assertEquals(LoginActivity.class.getName(), started());
		PublicNoticeView notices = (PublicNoticeView) home.findViewById(R.id.home_page_notifys);
		waitUntil(() -> notices.getChildCount() == 10);
		assertEquals(0, list(home, NewsFirstFragment.class).getAdapter().getCount());
		// without a user the message button opens the profile guide
		while (nextStarted() != null) {
		}
		// Drained first so the message button's start is the next one.
		home.findViewById(R.id.shouye_title_center).performClick();
		Intent next = nextStarted();
		// Without a user the started screen carries type guide.
		assertEquals("guide", next.getStringExtra("type"));
	}

	@Test
	public void choosingACityWhereTheAppIsNotOpenGivesTheReducedHome() {
		signIn("1");
		ShouYeActivity home = open(true);
		ListView news = list(home, NewsFirstFragment.class);
		waitUntil(() -> news.getAdapter().getCount() == 3 && !text(home, R.id.home_page_evalu_title).isEmpty());
		home.findViewById(R.id.shouye_title_city).performClick();
		// The city tap starts the picker for a result; its request code is kept to answer it
		// later.
		ShadowActivity.IntentForResult request = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivityForResult();
		assertEquals(SortCityActivity.class.getName(), request.intent.getComponent().getClassName());
		// The main screen is paused and stopped, as when the picker covers it.
		mainScreen.pause().stop();

		// the city screen stores the pick and its check, and answers with the city
		SPHelper.setCity("呼和浩特市");
		SPHelper.setCityUseful(false);
		// The picker's answer is delivered straight to the home with result code 102 and a HotCity
		// extra.
		HotCity city = new HotCity();
		city.setTitle("呼和浩特市");
		((ShadowActivity) Shadow.extract(home)).callOnActivityResult(request.requestCode, 102, new Intent().putExtra("city", city));
		// cut to three characters; the old city's items go
		assertEquals("呼和浩...", text(home, R.id.shouye_title_city_title));
		// The evaluation title and news rows of the old city are cleared as soon as the result
		// arrives.
		assertEquals("", text(home, R.id.home_page_evalu_title));
		assertEquals(0, news.getAdapter().getCount());

		// back on the home: the reduced home, the main screen without the courses tab
		mainScreen.restart().resume();
		// After restart and resume the main screen rereads the stored flag and hides the courses
		// tab.
		waitUntil(() -> main.getTabWidget().getChildTabViewAt(1).getVisibility() == View.GONE);
		assertEquals(View.GONE, home.findViewById(R.id.home_page_point_kc_one).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_page_tuijian_viewpager).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_page_evalu_view).getVisibility());
		// today's evaluation is refused there (the card is disabled); the news come again
		waitUntil(() -> !home.findViewById(R.id.home_page_evalu_view).isEnabled() && news.getAdapter().getCount() == 3);

		// the next start in that city has no courses tab from the first
		open(false);
		// A fresh main screen built with the flag already false hides the courses tab from its
		// first start.
		waitUntil(() -> main.getTabWidget().getChildTabViewAt(1).getVisibility() == View.GONE);
	}

	@Test
	public void aCityWithoutEvaluationsLeavesTheCardEmpty() {
		// Evaluations are cleared before signing in, so no load can fill the card.
		Backend.table("evaluations").clear();
		signIn("1");
		ShouYeActivity home = open(true);
		ListView news = list(home, NewsFirstFragment.class);
		waitUntil(() -> news.getAdapter().getCount() == 3);
		// Pending responses are answered first, so the empty title is the final state rather than
		// one not yet loaded.
		answerRequestsInFlight();
		assertEquals("", text(home, R.id.home_page_evalu_title));
	}
}
