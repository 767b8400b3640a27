/*
 * initView turns each entry of PAGE_TEXTS into a centred TextView page and gives the list to a
 * pager adapter that adds and removes those same views. showPage keeps the page counter and the
 * start button in step; it runs for the first page and on each page change. The start button
 * stores the guide flag, opens UserInfoActivity with a "type" extra and closes this screen.
 */
package com.brameria.grow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.login.activity.UserInfoActivity;
import com.brameria.grow.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：几页可左右滑动的说明，最后一页有"开始使用"。
 * 点开始后记下"guide"/"val"，以后欢迎页不再打开这里，然后去完善资料页
 */
public class MyGuideActivity extends BaseActivity {

	/** 每页一句说明 */
	private static final int[] PAGE_TEXTS = { R.string.guide_page_one, R.string.guide_page_two,
			R.string.guide_page_three };

	private ViewPager pager;
	private TextView startView;
	private TextView indicator;
	/**
	 * Built once in initView. The adapter adds and removes these same instances whenever the pager
	 * asks for a page.
	 */
	private List<View> pages = new ArrayList<View>();

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_guide);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		pager = (ViewPager) findViewById(R.id.guide_pager);
		startView = (TextView) findViewById(R.id.guide_start);
		indicator = (TextView) findViewById(R.id.guide_indicator);
		// 32 dp is converted to pixels for the left and right padding of each page.
		int padding = DensityUtil.dip2px(this, 32);
		for (int text : PAGE_TEXTS) {
			TextView page = new TextView(this);
			page.setText(text);
			page.setTextColor(getResources().getColor(R.color.white));
			// The value 20 is in sp, the unit setTextSize uses by default.
			page.setTextSize(20);
			page.setGravity(Gravity.CENTER);
			page.setPadding(padding, 0, padding, 0);
			pages.add(page);
		}
		pager.setAdapter(new GuidePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		startView.setOnClickListener(this);
		// The page listener fires only on changes, so the counter and button for page 0 are set
		// here.
		showPage(0);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.guide_start:
			// 记下已看过引导，欢迎页读到的不再是"no"
			getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putString("val", "yes").commit();
			Intent intent = new Intent(this, UserInfoActivity.class);
			// The extra "type" with the value "guide" marks this launch for UserInfoActivity.
			intent.putExtra("type", "guide");
			startActivity(intent);
			// Finishing here means back from the next screen does not return to the guide.
			finish();
			break;
		default:
			break;
		}
	}

	/** 页码"2/3"，只在最后一页显示开始按钮 */
	private void showPage(int position) {
		indicator.setText((position + 1) + "/" + pages.size());
		// GONE, rather than INVISIBLE, keeps the button from taking space on the earlier pages.
		// With three pages only position 2 shows it.
		startView.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
