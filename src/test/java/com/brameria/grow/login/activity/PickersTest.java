/*
 * Checks what each profile picker shows and what it hands back. The district picker loads a city's
 * areas and then the bounds of the chosen area, and refuses to load without a city. The age and
 * occupation pickers tick the id chosen before and return the picked row. The city picker returns
 * a hot city with its id and row index. Each pick is read through the finishing flag, the result
 * code and the result intent.
 */
package com.brameria.grow.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.model.Bound;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile's pickers run from the host with the extras their callers pass. */
public class PickersTest extends AppTestBase {

	/**
	 * Builds a fresh row view from the adapter and passes the position as both position and id, so
	 * the item listener gets a real row rather than null.
	 */
	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Lets any further request the screen makes run its course. */
	private void settle() throws InterruptedException {
		// The fixed real-time sleep gives a late answer time to replace the list. The check that
		// follows then proves the list still holds what it showed, not only what it showed first.
		Thread.sleep(300);
		waitUntil(() -> true);
	}

	private static Intent result(Activity picker, int code) {
		assertTrue(picker.isFinishing());
		assertEquals(code, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	private static List<String> bounds(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is expected to be a Bound; any other item type fails the cast.
			out.add(((Bound) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	@Test
	public void aDistrictIsPickedFromTheCitysAreasThenBounds() throws Exception {
		Intent i = new Intent(app, BoundSelectActivity.class).putExtra("cityId", "230100");
		BoundSelectActivity b = Robolectric.buildActivity(BoundSelectActivity.class, i).setup().get();
		ListView areas = b.findViewById(R.id.bound_select_first);
		ListView bounds = b.findViewById(R.id.bound_select_second);
		// the first area's bounds show with the areas, and stay
		waitUntil(() -> areas.getAdapter().getCount() == 6 && bounds.getAdapter().getCount() == 4);
		settle();
		assertEquals("[学府路, 哈西, 果戈里大街, 秋林]", bounds(bounds).toString());
		click(areas, 1);
		waitUntil(() -> bounds(bounds).contains("中央大街"));
		settle();
		assertEquals("[中央大街, 群力, 安静街]", bounds(bounds).toString());
		click(bounds, 1);
		Intent picked = result(b, 402);
		assertEquals("道里区", picked.getStringExtra("area"));
		assertEquals("群力", picked.getStringExtra("bound"));

		// without a city the areas are refused
		Robolectric.buildActivity(BoundSelectActivity.class).setup();
		waitUntil(() -> "请先选择城市".equals(lastToast()));
	}

	@Test
	public void theAgeAndOccupationPickersTickTheIdChosenBeforeAndReturnThePick() {
		Intent i = new Intent(app, ZhiYeSelectActivity.class).putExtra("index", "3");
		ZhiYeSelectActivity z = Robolectric.buildActivity(ZhiYeSelectActivity.class, i).setup().get();
		ListView jobs = z.findViewById(R.id.age_select_list);
		waitUntil(() -> jobs.getAdapter() != null);
		assertEquals(10, jobs.getAdapter().getCount());
		for (int p = 0; p < 4; p++) {
			ImageView check = jobs.getAdapter().getView(p, null, jobs).findViewById(R.id.item_zhi_ye_select_check);
			// Index "3" ticks only row 2, and clicking row 4 returns id "5": in this data each
			// occupation id is one above its row position.
			assertEquals(p == 2, shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.checked_icon);
		}
		click(jobs, 4);
		Intent picked = result(z, 402);
		assertEquals("5", picked.getStringExtra("id"));
		assertEquals("企业职员", picked.getStringExtra("title"));

		AgeSelectActivity fixed = Robolectric.buildActivity(AgeSelectActivity.class).setup().get();
		ListView ages = fixed.findViewById(R.id.age_select_list);
		assertEquals(19, ages.getAdapter().getCount());
		click(ages, 3);
		// The age list is fixed: its 19 rows exist at setup with no wait, and row 3 returns its
		// age text under code 202.
		assertEquals("3-4岁", result(fixed, 202).getStringExtra("age"));
	}

	@Test
	public void aHotCityIsPickedWithItsId() {
		CitySelectActivity c = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
		ListView cities = c.findViewById(R.id.city_select_list);
		waitUntil(() -> cities.getAdapter().getCount() == 9);
		click(cities, 1);
		Intent picked = result(c, 502);
		assertEquals("北京市", picked.getStringExtra("city"));
		assertEquals("110100", picked.getStringExtra("cityId"));
		assertEquals(1, picked.getIntExtra("index", -1));
	}
}
