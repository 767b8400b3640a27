/*
 * Tests NewsActivity: its first page of ten, load-more to 18, and the slide show's first item. It
 * then checks a type picked in NewsTypeActivity and handed back with result code 202, and a search
 * within that type. A signed-out open and a signed-out search both start LoginActivity.
 */
package com.brameria.grow.kandian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.grow.R;
import com.brameria.grow.kandian.activity.NewsActivity;
import com.brameria.grow.kandian.activity.NewsTypeActivity;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.util.TypeSPHelper;

import org.junit.Test;

/** Job 2: the news list, its slide show, the type picked in NewsTypeActivity, and search. */
public class NewsActivityTest extends KandianTestBase {

	@Test
	public void newsPagesFollowThePickedTypeAndSearch() throws Exception {
		signIn("1");
		NewsActivity a = open(NewsActivity.class, new Intent(app, NewsActivity.class));
		ListView list = (ListView) a.findViewById(R.id.main_news_listview);
		waitUntil(() -> rows(list) == 10 && text(a, R.id.main_news_title).equals("宝宝辅食添加的顺序"));
		loadMore(list);
		waitUntil(() -> rows(list) == 18);
		tapSlide(a.findViewById(R.id.main_news_autoscroll));
		// Tapping the first slide starts the detail for news id 1.
		assertEquals("1", ((News) nextStarted().getSerializableExtra("news")).getNews_id());

		// the type picker hands back "教育政策"; the list then shows that type only, and keeps it
		a.findViewById(R.id.topbar_right).performClick();
		Intent pick = nextStarted();
		NewsTypeActivity types = open(NewsTypeActivity.class, pick);
		ListView typeList = (ListView) types.findViewById(R.id.news_type_list);
		waitUntil(() -> typeList.getAdapter().getCount() == 3);
		// Data row 1 of the picker's three entries is the type whose id is "2".
		tapRow(typeList, 1);
		assertEquals(202, shadowOf(types).getResultCode());
		shadowOf(a).receiveResult(pick, 202, shadowOf(types).getResultIntent());
		waitUntil(() -> rows(list) == 6);
		assertEquals("教育政策", text(a, R.id.topbar_right_text));
		assertEquals("2", TypeSPHelper.getNewsTypeId());
		// getItem(1) is the first data row, since the list's header takes position 0.
		assertEquals("今年幼升小报名时间公布", ((News) list.getAdapter().getItem(1)).getNews_title());

		// search within the type; an emptied box brings the list back
		EditText key = (EditText) a.findViewById(R.id.main_news_key);
		key.setText("入学");
		a.findViewById(R.id.main_news_btn_search).performClick();
		// The search within the type leaves a single hit.
		waitUntil(() -> rows(list) == 1);
		assertEquals("义务教育划片入学说明", ((News) list.getAdapter().getItem(1)).getNews_title());
		key.setText("");
		// Clearing the key brings back the type's 6 rows without pressing search again.
		waitUntil(() -> rows(list) == 6);
	}

	@Test
	public void signedOutUserIsSentToLogin() {
		NewsActivity a = open(NewsActivity.class, new Intent(app, NewsActivity.class));
		// Opening without a signed-in user starts LoginActivity at once, and the search button
		// then does the same.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.main_news_btn_search).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
