/*
 * Shows story categories as swipeable pages with a matching tab strip. On view setup it fetches
 * the category list from the server on a pool thread, parses it there, and passes the result to
 * the main-thread handler. The handler builds one StoryFragment per category and fills the strip
 * with the titles in the same order, so strip index and page index line up. Strip clicks move the
 * pager, and page selection moves the strip highlight. onDestroy nulls the handler field, which
 * both the worker and the handler check, so a late reply is ignored.
 */
package com.brameria.grow.kandian.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ExperiencePagerAdapter;
import com.brameria.grow.kandian.bean.Category;
import com.brameria.grow.kandian.bean.CategoryInfo;
import com.brameria.grow.kandian.fragment.StoryFragment;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.DateScroll;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private static final int HANDLER_GET_DATA = 1;
	private ViewPager mViewPager;
	private List<Fragment> fragments;
	private DateScroll dataScroll;
	private Topbar topbar;
	/**
	 * Last parsed reply; resetDataScroll reads its titles, and onDestroy clears it.
	 */
	private CategoryInfo categoryInfo;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_storage);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		fragments = new ArrayList<Fragment>();
		dataScroll = (DateScroll) findViewById(R.id.story_check_view);
		topbar = (Topbar) findViewById(R.id.topbar);
		dataScroll
				.setOnScrollItemClickListener(new DateScroll.OnScrollItemClickListener() {

					@Override
					public void onScrollItemClick(int position) {
						mViewPager.setCurrentItem(position);
					}
				});
		mViewPager = (ViewPager) findViewById(R.id.story_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				dataScroll.setIndex(pos);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		// The load dialog shown here is dismissed by the handler for every message it gets while
		// the activity is alive.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void resetDataScroll() {
		// Without a parsed reply or a category list, the strip keeps whatever titles it had.
		if (categoryInfo == null || categoryInfo.getContent() == null) {
			return;
		}
		// Titles are added in list order, matching the fragment order the handler builds.
		List<String> checkData = new ArrayList<String>();
		for (Category category : categoryInfo.getContent()) {
			checkData.add(category.getTitle());
		}
		dataScroll.setDate(checkData);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mHandler is nulled in onDestroy; a message already queued then returns here before
			// touching the views.
			if (mHandler == null) {
				return;
			}
			dismissLoadDialog();
			// A message with what 0, sent when the reply is empty, matches no case, so only the
			// dialog is dismissed.
			switch (msg.what) {
			case HANDLER_GET_DATA:

				Object obj = msg.obj;
				if (obj != null && obj instanceof CategoryInfo) {
					categoryInfo = (CategoryInfo) obj;
					// checkOauth gets the code before the error check, so it sees failures as well
					// as successes.
					checkOauth(categoryInfo.getErrorCode());
					if (categoryInfo.getErrorCode() != 0) {
						Toast.makeText(StorageActivity.this,
								categoryInfo.getMsg(), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// When content is null the fragment list is not cleared, so the adapter below
					// gets whatever list it held, which is empty on the first load.
					if (categoryInfo.getContent() != null) {
						fragments.clear();
						for (int i = 0; i < categoryInfo.getContent().size(); i++) {
							// Each page is keyed by its category's story_category_id, so page i
							// belongs to category i.
							StoryFragment fragment = new StoryFragment(
									categoryInfo.getContent().get(i)
											.getStory_category_id());
							fragments.add(fragment);
						}
					}
					mViewPager.setAdapter(new ExperiencePagerAdapter(
							getSupportFragmentManager(), fragments));
					// Each reload returns to the first category.
					mViewPager.setCurrentItem(0);
					resetDataScroll();
				}
				break;
			}
		}
	};

	@Override
	public void onClickEvent(View v) {

	}

	private void getData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				// The category request sends an empty parameter map.
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.STORAGE_CATEGORY, map);
				// Copied to a local so that the null check and the later sends use the same
				// reference, even if onDestroy clears the field in the meantime.
				Handler handler = mHandler;
				if (handler == null) {
					return;
				}
				if (TextUtils.isEmpty(msgBack)) {
					Message msg = handler.obtainMessage();
					msg.sendToTarget();
				} else {
					MyLog.d("malus", "STORAGE_CATEGORY " + msgBack);
					// Parsing runs on the worker thread; if it yields null, the handler's
					// instanceof check drops it after dismissing the dialog.
					CategoryInfo categoryInfo = KechengJson
							.getCategoryInfo(msgBack);
					Message msg = handler.obtainMessage();
					msg.what = HANDLER_GET_DATA;
					msg.obj = categoryInfo;
					msg.sendToTarget();
				}
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		categoryInfo = null;
		mViewPager = null;
		fragments = null;
		dataScroll = null;
		mHandler = null;
	}

}
