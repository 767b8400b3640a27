/*
 * Checks the count badges on the courses tab of MainActivity: after setup the tab shows totals for
 * courses, organisers and teachers, and after a stop and restart only what was added since. The
 * badge helper returns the badge text only while the badge is visible, so a hidden badge reads as
 * empty.
 */
package com.brameria.grow.kecheng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;


import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.KeChengActivity;
import com.brameria.grow.kecheng.activity.OrganActivity;
import com.brameria.grow.kecheng.activity.TeacherActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class CoursesTabTest extends CoursesTestBase {

	private static String badge(Activity tab, int id) {
		TextView badge = (TextView) tab.findViewById(id);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	@Test
	public void badgesCountWhatIsNewSinceASectionWasOpened() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		TabHost tabs = ((TabActivity) main).getTabHost();
		tabs.setCurrentTab(1);
		// Tab index 1 hosts the activity registered under id "2".
		final Activity tab = main.getLocalActivityManager().getActivity("2");
		assertEquals(KeChengActivity.class, tab.getClass());
		waitUntil(() -> "26".equals(badge(tab, R.id.kecheng_kecheng_num)));
		assertEquals("14", badge(tab, R.id.kecheng_organ_num));
		assertEquals("15", badge(tab, R.id.kecheng_teacher_num));

		tab.findViewById(R.id.kecheng_top_teacher).performClick();
		assertEquals(TeacherActivity.class.getName(), nextStarted().getComponent().getClassName());
		tab.findViewById(R.id.kecheng_organization).performClick();
		assertEquals(OrganActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The teacher and organiser screens were opened, so their counts reset. The one teacher
		// added while stopped then shows as 1, the organiser badge hides, and courses, never
		// opened, still show 26.
		screen.pause().stop();
		JsonObject teacher = Backend.find("teachers", "id", "601").deepCopy();
		teacher.addProperty("id", "699");
		Backend.table("teachers").add(teacher);
		screen.restart().resume();
		waitUntil(() -> "1".equals(badge(tab, R.id.kecheng_teacher_num)));
		assertEquals("", badge(tab, R.id.kecheng_organ_num));
		assertEquals("26", badge(tab, R.id.kecheng_kecheng_num));
	}
}
