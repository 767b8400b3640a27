package com.brameria.grow.wode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The wode demand screens as the code has them: nothing starts them and they pass no extras,
 * and they read no data (the list holds the screen's own ten rows).
 */
public class XuQiuTest extends AppTestBase {

	@Test
	public void theDemandListOpensItsDetailAndAddScreensAndTheEditScreenShows() {
		Activity screen = Robolectric.buildActivity(WoDeXuQiuActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.wode_xuqiu_listview);
		// ten rows between the refresh header and the footer
		assertEquals(12, list.getCount());
		screen.findViewById(R.id.wode_xuqiu_zhongbiao).performClick();
		assertEquals(screen.getResources().getColor(R.color.green_new),
				((TextView) screen.findViewById(R.id.wode_xuqiu_zhongbiao_text)).getCurrentTextColor());
		list.performItemClick(null, 1, 1);
		assertEquals(WoDeXuQiuDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.title_right).performClick();
		assertEquals(WoDeXuQiuAddActivity.class.getName(), nextStarted().getComponent().getClassName());

		Activity edit = Robolectric.buildActivity(WoDeXuQiuUpdateActivity.class).setup().get();
		assertTrue(visibleText(edit.getWindow().getDecorView()).contains("修改需求"));
		edit.findViewById(R.id.title_left).performClick();
		assertTrue(edit.isFinishing());
	}
}
