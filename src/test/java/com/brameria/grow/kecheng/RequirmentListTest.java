/*
 * Exercises the public requirement list and its search screen for user 2. The list test sorts,
 * filters, switches to nearby and applies a type picked in RequirmentTypeActivity, then opens a
 * detail. The picker saves its pick as three ids through TypeSPHelper and returns result code 202.
 * The list filters by the saved pick when it starts, and the picker reopens on it. The last test
 * checks that the saved ids always match the rows the picker shows as chosen.
 */
package com.brameria.grow.kecheng;

import static com.brameria.grow.kecheng.Screens.more;
import static com.brameria.grow.kecheng.Screens.popup;
import static com.brameria.grow.kecheng.Screens.rows;
import static com.brameria.grow.kecheng.Screens.start;
import static com.brameria.grow.kecheng.Screens.tap;
import static com.brameria.grow.kecheng.Screens.topRight;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.RequirmentDetailActivity;
import com.brameria.grow.kecheng.activity.RequirmentSearchActivity;
import com.brameria.grow.kecheng.activity.RequirmentTypeActivity;
import com.brameria.grow.kecheng.activity.RequitmentListActivity;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.TypeSPHelper;

import java.util.Arrays;

import org.junit.Test;

public class RequirmentListTest extends AppTestBase {

	/**
	 * Title of data row i, with the header already skipped by Screens.item.
	 */
	private static String title(ListView lv, int i) {
		return Screens.<Requirment>item(lv, i).getTitle();
	}

	@Test
	public void listSortsFiltersGoesNearbyAndPicksATypeThenOpensTheDetail() {
		signIn("2");
		// A stored location lets the nearby mode measure distances from this point.
		LocationSPHelper.setLocation(45.7540, 126.6420);
		RequitmentListActivity list = start(RequitmentListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.requirment_find_listview);
		waitUntil(() -> rows(lv) == 10);
		more(lv);
		// The first page holds ten rows and the next page adds three, for 13.
		waitUntil(() -> rows(lv) == 13);

		list.findViewById(R.id.requirment_find_sort).performClick();
		// Popup row 2 sorts by lowest fee and goes back to a ten-row first page led by 暑假游泳班.
		tap((ListView) popup(), 2); // 课时费最低
		waitUntil(() -> rows(lv) == 10 && "暑假游泳班".equals(title(lv, 0)));
		assertEquals("课时费最低", ((TextView) list.findViewById(R.id.requirment_find_sort_text)).getText().toString());

		list.findViewById(R.id.requirment_find_select).performClick();
		// Popup row 3 keeps requirements with a public phone, nine on the page.
		tap((ListView) popup(), 3); // 公开电话
		waitUntil(() -> rows(lv) == 9);

		list.findViewById(R.id.requirment_find_near).performClick();
		// Nearby mode shows seven rows; the first has distance "0", a requirement stored at the
		// set location.
		waitUntil(() -> rows(lv) == 7 && "0".equals(Screens.<Requirment>item(lv, 0).getDistance()));

		list.findViewById(R.id.requirment_find_type).performClick();
		Intent toType = nextStarted();
		RequirmentTypeActivity type = start(RequirmentTypeActivity.class, toType);
		tap((ListView) type.findViewById(R.id.requirment_type_first), 1); // 艺术培训
		// No second-level row is tapped, so the second level defaults to the first one under 艺术培训;
		// the saved ids below are 2, 21, 211.
		tap((ListView) type.findViewById(R.id.requirment_type_third), 0); // 音乐 - 钢琴
		assertEquals(202, shadowOf(type).getResultCode());
		assertEquals(Arrays.asList("2", "21", "211"), TypeSPHelper.getRequirmentType());
		shadowOf(list).receiveResult(toType, 202, shadowOf(type).getResultIntent());
		// The piano type leaves two requirements, led by 钢琴启蒙找老师.
		waitUntil(() -> rows(lv) == 2 && "钢琴启蒙找老师".equals(title(lv, 0)));
		assertEquals("艺术培训", ((TextView) list.findViewById(R.id.requirment_find_type_text)).getText().toString());

		// Data row 1 is the second row, 钢琴考级陪练, which arrives in the detail intent under
		// Constact.INTENT_DETAIL.
		tap(lv, 1);
		Intent toDetail = nextStarted();
		assertEquals(RequirmentDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("钢琴考级陪练", ((Requirment) toDetail.getSerializableExtra(Constact.INTENT_DETAIL)).getTitle());
	}

	@Test
	public void searchPagesByTitleAndOpensTheDetail() {
		signIn("2");
		RequitmentListActivity list = start(RequitmentListActivity.class, null);
		topRight(list, R.id.topbar);
		RequirmentSearchActivity search = start(RequirmentSearchActivity.class, nextStarted());
		ListView lv = (ListView) search.findViewById(R.id.requirment_search_listview);
		// Searching with an empty box lists every requirement by pages: ten, then 16 after the
		// next page.
		search.findViewById(R.id.requirment_search_search).performClick();
		waitUntil(() -> rows(lv) == 10);
		more(lv);
		waitUntil(() -> rows(lv) == 16);

		((EditText) search.findViewById(R.id.requirment_search_edit)).setText("钢琴");
		search.findViewById(R.id.requirment_search_search).performClick();
		// 钢琴 matches two titles, and 钢琴考级陪练 comes first in the search results.
		waitUntil(() -> rows(lv) == 2);
		tap(lv, 0);
		assertEquals("钢琴考级陪练", ((Requirment) nextStarted().getSerializableExtra(Constact.INTENT_DETAIL)).getTitle());
	}

	@Test
	public void typePickerReturnsTheIdsOfTheRowsItShowsChosen() {
		// The pick is saved before the list starts, so the first load is already filtered to one
		// row, 初二物理补习.
		TypeSPHelper.setRequirmentType("1", "12", "122");
		signIn("2");
		RequitmentListActivity list = start(RequitmentListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.requirment_find_listview);
		waitUntil(() -> rows(lv) == 1 && "初二物理补习".equals(title(lv, 0)));

		// reopened on the stored pick (学科辅导 - 初中辅导 - 物理)
		list.findViewById(R.id.requirment_find_type).performClick();
		RequirmentTypeActivity type = start(RequirmentTypeActivity.class, nextStarted());
		tap((ListView) type.findViewById(R.id.requirment_type_third), 0); // 数学
		// Only the third id changes, from 122 to 121, because the picker reopened on the saved
		// first and second levels.
		assertEquals(Arrays.asList("1", "12", "121"), TypeSPHelper.getRequirmentType());

		// a second level chosen, then another first level: its first second level is the one shown
		list.findViewById(R.id.requirment_find_type).performClick();
		type = start(RequirmentTypeActivity.class, nextStarted());
		tap((ListView) type.findViewById(R.id.requirment_type_second), 1); // 初中辅导
		tap((ListView) type.findViewById(R.id.requirment_type_first), 1); // 艺术培训
		tap((ListView) type.findViewById(R.id.requirment_type_third), 0); // 音乐 - 钢琴
		// The earlier second-level tap is dropped: a new first level brings its own first second
		// level, giving 2, 21, 211.
		assertEquals(Arrays.asList("2", "21", "211"), TypeSPHelper.getRequirmentType());
	}
}
