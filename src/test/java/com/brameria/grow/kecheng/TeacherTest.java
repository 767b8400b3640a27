/*
 * Drives the teacher screens against the Backend "teachers" store. The first test pages the
 * teacher list, filters it and sorts it. It also applies types from TeacherTypeActivity, whose
 * answer comes back in a "type" extra as a first-level label and a second-level id joined by a
 * comma, then searches by name. The second test opens two detail screens for teacher 601. It then
 * checks the sex, honours, photo viewer, introduction and the teacher's paged course list,
 * including a refresh.
 */
package com.brameria.grow.kecheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.EventTeacherDetailActivity;
import com.brameria.grow.kecheng.activity.TeacherAbstractActivity;
import com.brameria.grow.kecheng.activity.TeacherActivity;
import com.brameria.grow.kecheng.activity.TeacherDetailActivity;
import com.brameria.grow.kecheng.activity.TeacherKechengActivity;
import com.brameria.grow.kecheng.activity.TeacherSearchActivity;
import com.brameria.grow.kecheng.activity.TeacherTypeActivity;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.bean.TeacherContent;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;

import backend.Backend;

public class TeacherTest extends CoursesTestBase {

	/**
	 * Reports whether every listed teacher has the given field equal to value. Each row's id is
	 * looked up in the Backend "teachers" store and the field is compared as a string. An empty
	 * list gives false, so a filter that empties the list cannot pass.
	 */
	private static boolean all(ListView list, String field, String value) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			String id = ((Teacher) rows(list).getItem(i)).getId();
			if (!value.equals(Backend.find("teachers", "id", id).get(field).getAsString())) {
				return false;
			}
		}
		return rows(list).getCount() > 0;
	}

	/**
	 * Text of the TextView with the given id on the screen.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void teachersPageByTypeSortAndFilterAndSearchByName() {
		final TeacherActivity teachers = start(TeacherActivity.class, null);
		final ListView list = (ListView) teachers.findViewById(R.id.teacher_list_listview);
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		// The first page holds ten teachers, and the next page brings the total to 14.
		waitUntil(() -> rows(list).getCount() == 14);

		teachers.findViewById(R.id.teacher_list_select).performClick();
		tapPopup(2);
		// Popup row 2 of the filter keeps the seven teachers whose stored sex is "2".
		waitUntil(() -> rows(list).getCount() == 7 && all(list, "sex", "2"));
		teachers.findViewById(R.id.teacher_list_sort).performClick();
		tapPopup(1);
		// Sort row 1 puts the teacher with school age 11 first.
		waitUntil(() -> "11".equals(((Teacher) rows(list).getItem(0)).getSchool_age()));
		teachers.findViewById(R.id.teacher_list_type).performClick();
		Intent pick = nextStarted();
		TeacherTypeActivity type = start(TeacherTypeActivity.class, pick);
		tap((ListView) type.findViewById(R.id.teacher_type_second), 1);
		// Tapping only second-level row 1 returns "艺术,12": the current first-level label, then the
		// chosen second-level id.
		assertEquals("艺术,12", shadowOf(type).getResultIntent().getStringExtra("type"));
		shadowOf(teachers).receiveResult(pick, 202, shadowOf(type).getResultIntent());
		// Type 12 leaves two teachers with jgsid 12, and the type label shows the first-level name
		// 艺术.
		waitUntil(() -> rows(list).getCount() == 2 && all(list, "jgsid", "12"));
		assertEquals("艺术", text(teachers, R.id.teacher_list_type_text));
		tap(list, 1);
		// A row of this list opens EventTeacherDetailActivity.
		assertEquals(EventTeacherDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
		teachers.findViewById(R.id.teacher_list_type).performClick();
		pick = nextStarted();
		type = start(TeacherTypeActivity.class, pick);
		tap((ListView) type.findViewById(R.id.teacher_type_first), 1);
		tap((ListView) type.findViewById(R.id.teacher_type_second), 0);
		shadowOf(teachers).receiveResult(pick, 202, shadowOf(type).getResultIntent());
		// First-level row 1 with its second-level row 0 is type 21, matched by one teacher.
		waitUntil(() -> rows(list).getCount() == 1 && all(list, "jgsid", "21"));
		teachers.findViewById(R.id.teacher_list_type).performClick();
		type = startNext(TeacherTypeActivity.class);
		tap((ListView) type.findViewById(R.id.teacher_type_second), 0);
		// The picker reopens on first-level 学科, so a lone second-level tap returns "学科,21".
		assertEquals("学科,21", shadowOf(type).getResultIntent().getStringExtra("type"));

		TeacherSearchActivity search = start(TeacherSearchActivity.class, null);
		final ListView found = (ListView) search.findViewById(R.id.teacher_search_listview);
		((EditText) search.findViewById(R.id.teacher_search_edit)).setText("游泳");
		search.findViewById(R.id.teacher_search_search).performClick();
		// 游泳 matches one teacher, 杨帆.
		waitUntil(() -> rows(found).getCount() == 1 && "杨帆".equals(((Teacher) rows(found).getItem(0)).getUname()));
	}

	@Test
	public void teacherDetailsShowHonoursPhotosIntroductionAndCourses() {
		Teacher teacher = new Teacher();
		teacher.setId("601");
		final EventTeacherDetailActivity event = start(EventTeacherDetailActivity.class,
				new Intent(app, EventTeacherDetailActivity.class).putExtra("teacher", teacher));
		// Only the id is passed; the screen loads the name and shows the sex as 女.
		waitUntil(() -> "王丽".equals(text(event, R.id.event_detail_title)));
		assertEquals("女", text(event, R.id.event_detail_sex));
		event.findViewById(R.id.event_detail_abstract).performClick();
		TeacherAbstractActivity feature = startNext(TeacherAbstractActivity.class);
		// The abstract link of the event detail opens a teaching-features page titled 教学特点.
		assertTrue(visibleText(feature.findViewById(R.id.topbar)).contains("教学特点"));

		// TeacherDetailActivity: nothing in the app starts it; the host passes a teacher as its sibling takes one
		TeacherContent content = new TeacherContent();
		content.setId("601");
		content.setUid("3001");
		Intent intent = new Intent(app, TeacherDetailActivity.class).putExtra("teacher", content);
		start(TeacherDetailActivity.class, intent);
		// TeacherDetailActivity needs a signed-in user, so the first start leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		signIn("2");
		final TeacherDetailActivity detail = start(TeacherDetailActivity.class, intent);
		waitUntil(() -> "王丽".equals(text(detail, R.id.teacher_detail_title)));
		assertEquals("女", text(detail, R.id.teacher_detail_sex));
		// Teacher 601 has honours, so that view is shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.teacher_detail_honor).getVisibility());
		detail.findViewById(R.id.teacher_detail_personal3).performClick();
		Intent photos = nextStarted();
		assertEquals(3, photos.getStringArrayListExtra("imgs").size());
		// personal3 is the third photo: the viewer gets all three image URLs and starts at index
		// 2.
		assertEquals(2, photos.getIntExtra("index", 0));
		detail.findViewById(R.id.teacher_detail_abstract).performClick();
		TeacherAbstractActivity intro = startNext(TeacherAbstractActivity.class);
		// The introduction is loaded as HTML through loadDataWithBaseURL.
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.teacher_abstract_webview)).getLastLoadDataWithBaseURL().data
				.contains("王丽老师从事钢琴教学3年"));

		detail.findViewById(R.id.teacher_detail_check).performClick();
		TeacherKechengActivity courses = startNext(TeacherKechengActivity.class);
		final ListView list = (ListView) courses.findViewById(R.id.teacher_kecheng_listview);
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		// The course list pages ten, then twelve.
		waitUntil(() -> rows(list).getCount() == 12);
		refresh(list);
		// A refresh drops back to the first ten, and loading more again brings twelve, so paging
		// restarts after the refresh instead of going on from page three.
		waitUntil(() -> rows(list).getCount() == 10);
		loadMore(list);
		waitUntil(() -> rows(list).getCount() == 12);
	}
}
