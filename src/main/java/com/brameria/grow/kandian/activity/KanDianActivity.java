/*
 * The tab sits inside a parent activity and sets up the parent's shared title bar on every
 * onResume. Each resume also refetches the new-item counts. It fetches the news categories once a
 * user or device id exists, provided no pages are built and no request is pending. Both requests
 * run on pool threads and end in mHandler on the main thread. The counts update four badges
 * through SPHelperForNum, and the categories build the pager and its DateScroll titles. Tapping an
 * entry stores its server count, then opens that section.
 */
package com.brameria.grow.kandian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ExperiencePagerAdapter;
import com.brameria.grow.kandian.bean.AddNum;
import com.brameria.grow.kandian.bean.AddNumInfo;
import com.brameria.grow.kandian.bean.NewsCategory;
import com.brameria.grow.kandian.bean.NewsCategoryInfo;
import com.brameria.grow.kandian.fragment.NewsFragment;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.DateScroll;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.SPHelperForNum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 看点 tab. A row of entries (news, experiences, stories, activities) with badges of the items
 * added since each was last opened, and below it the news: one NewsFragment page per news
 * category, after an "all" page.
 */
public class KanDianActivity extends BaseActivity {

	private static final int HANDLER_GET_NUM = 1;
	private static final int HANDLER_GET_CATEGORY = 2;

	/**
	 * Badge views in the order news, experiences, stories, activities, matching the four entries.
	 */
	private TextView newsNum, experienceNum, storyNum, actionNum;
	private DateScroll dateScroll;
	private ViewPager mViewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * The last counts from the server. While null, taps open the sections without storing a count.
	 */
	private AddNum addNum;
	/**
	 * True from the start of getCategoryData until its message is handled, so a resume in between
	 * does not start a second request.
	 */
	private boolean categoryLoading;

	@Override
	protected void onResume() {
		super.onResume();
		// The title bar belongs to MainActivity and is shared by the tabs.
		getParent().findViewById(R.id.main_tilte_layout).setVisibility(View.VISIBLE);
		TextView titleCenter = (TextView) getParent().findViewById(R.id.title_center);
		TextView titleRight = (TextView) getParent().findViewById(R.id.title_right);
		titleCenter.setText("看点");
		titleCenter.setTextSize(20);
		titleRight.setVisibility(View.INVISIBLE);
		// Counts refresh on every resume, so a badge changes after returning from its section.
		getNumData();
		// The news lists ask for a user or device id, so the pages are built only once there is
		// one (the tab does not send the user to the login screen by itself).
		if (fragments.isEmpty() && !categoryLoading
				&& !(TextUtils.isEmpty(SPHelper.getUId()) && TextUtils.isEmpty(SPHelper.getImei()))) {
			getCategoryData();
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_kandian);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.kandian_news).setOnClickListener(this);
		findViewById(R.id.kandian_experience).setOnClickListener(this);
		findViewById(R.id.kandian_storage).setOnClickListener(this);
		findViewById(R.id.kandian_action).setOnClickListener(this);
		newsNum = (TextView) findViewById(R.id.kandian_news_num);
		experienceNum = (TextView) findViewById(R.id.kandian_experience_num);
		storyNum = (TextView) findViewById(R.id.kandian_story_num);
		actionNum = (TextView) findViewById(R.id.kandian_action_num);

		dateScroll = (DateScroll) findViewById(R.id.kandian_news_check_view);
		mViewPager = (ViewPager) findViewById(R.id.kandian_news_viewpager);
		dateScroll.setOnScrollItemClickListener(new DateScroll.OnScrollItemClickListener() {
			@Override
			public void onScrollItemClick(int position) {
				mViewPager.setCurrentItem(position);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				dateScroll.setIndex(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		// The count seen now is stored before the section opens, so its badge goes away.
		switch (v.getId()) {
		case R.id.kandian_news:
			if (addNum != null) {
				SPHelperForNum.setNews(addNum.getNews());
			}
			startActivity(new Intent(this, NewsActivity.class));
			break;
		case R.id.kandian_experience:
			if (addNum != null) {
				SPHelperForNum.setJingyan(addNum.getJingyan());
			}
			startActivity(new Intent(this, ExperienceNewActivity.class));
			break;
		case R.id.kandian_storage:
			if (addNum != null) {
				SPHelperForNum.setStory(addNum.getStory());
			}
			startActivity(new Intent(this, StorageActivity.class));
			break;
		case R.id.kandian_action:
			if (addNum != null) {
				SPHelperForNum.setActivity(addNum.getActivity());
			}
			startActivity(new Intent(this, ActionActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * A badge shows the items added since the section was last opened: hidden at 0 or less or
	 * when the server sent nothing, "99+" above 99.
	 */
	private void setNumData(AddNum addNum) {
		this.addNum = addNum;
		if (addNum == null) {
			return;
		}
		// The second argument only tells whether the server sent a value. The number shown is the
		// one SPHelperForNum returns for that value.
		showNum(newsNum, addNum.getNews(), SPHelperForNum.getNews(addNum.getNews()));
		showNum(experienceNum, addNum.getJingyan(), SPHelperForNum.getJingyan(addNum.getJingyan()));
		showNum(storyNum, addNum.getStory(), SPHelperForNum.getStory(addNum.getStory()));
		showNum(actionNum, addNum.getActivity(), SPHelperForNum.getActivity(addNum.getActivity()));
	}

	private void showNum(TextView view, String server, int num) {
		// For example, 0 or -3 hides the badge, 5 shows "5" and 150 shows "99+". INVISIBLE keeps
		// the badge's space, so the row does not shift.
		if (TextUtils.isEmpty(server) || num <= 0) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(num > 99 ? "99+" : num + "");
		}
	}

	/**
	 * Builds the news pages: "all" (empty category) first, then one page per category.
	 */
	private void setCategoryData(List<NewsCategory> categories) {
		List<String> titles = new ArrayList<String>();
		fragments.clear();
		titles.add("全部");
		// Page 0 is "all" with an empty category. Category k of the list becomes page k+1,
		// matching title k+1.
		fragments.add(new NewsFragment(""));
		for (NewsCategory category : categories) {
			titles.add(category.getTitle());
			fragments.add(new NewsFragment(category.getNews_category_id()));
		}
		mViewPager.setAdapter(new ExperiencePagerAdapter(getSupportFragmentManager(), fragments));
		mViewPager.setCurrentItem(0);
		dateScroll.setDate(titles);
	}

	private void getNumData() {
		// When offline, the badges keep their old values and the toast appears on every resume.
		if (!isConnected()) {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			return;
		}
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KANDIAN, map);
				// An empty answer leaves the badges as they are.
				if (!TextUtils.isEmpty(msgBack)) {
					MyLog.d("malus", "kandian num " + msgBack);
					// Parsed on the pool thread; only the result is posted to the handler.
					AddNumInfo info = KechengJson.getAddNumInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_NUM;
					msg.obj = info;
					msg.sendToTarget();
				}
			}
		});
	}

	private void getCategoryData() {
		categoryLoading = true;
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.NEWS_CATEGORY, map);
				NewsCategoryInfo info = null;
				if (!TextUtils.isEmpty(msgBack)) {
					MyLog.d("malus", "kandian news category " + msgBack);
					info = KechengJson.getNewsCategoryInfo(msgBack);
				}
				// Sent also without an answer, so the next resume can try again.
				Message msg = mHandler.obtainMessage();
				msg.what = HANDLER_GET_CATEGORY;
				msg.obj = info;
				msg.sendToTarget();
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive while the tab is finishing are dropped.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_NUM:
				if (msg.obj instanceof AddNumInfo) {
					AddNumInfo info = (AddNumInfo) msg.obj;
					// Only code 2 clears the login. Other errors leave the badges unchanged
					// without a message.
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {
						setNumData(info.getContent());
					}
				}
				break;
			case HANDLER_GET_CATEGORY:
				// Reset whatever the outcome. After an error no pages exist, so the
				// fragments.isEmpty() check in onResume lets the next resume request again.
				categoryLoading = false;
				if (msg.obj instanceof NewsCategoryInfo) {
					NewsCategoryInfo info = (NewsCategoryInfo) msg.obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() != 0) {
						showToast(info.getMsg());
					} else if (info.getContent() != null) {
						setCategoryData(info.getContent());
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Time of the last back press that did not exit, in milliseconds since the epoch. It starts at
	 * 0, so the first press can never exit.
	 */
	private long mLastBackTime = 0;

	/** Two back presses within 2 seconds leave the app, as on the other tabs. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = new Date().getTime();
			// For example, presses at 10000 and 11500 ms are 1500 apart, under 2000, so the second
			// one exits. A press at 12500 instead would only show the toast again and restart the
			// window.
			if (now - mLastBackTime < 2000) {
				// All tracked activities are finished, then the key goes on to the normal back
				// handling.
				App.exitApp();
				return super.onKeyDown(keyCode, event);
			}
			mLastBackTime = now;
			Toast.makeText(this, "连续点击两次退出应用!!!", Toast.LENGTH_SHORT).show();
			// Returning true consumes the first press, so the activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
