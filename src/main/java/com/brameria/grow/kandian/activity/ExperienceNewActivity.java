/*
 * initView starts getData, which fetches the boards on a pool thread and posts the parsed answer
 * to mHandler. On success the handler keeps every board and shows the first. showWeiba replaces
 * the fragment list, sets a new pager adapter and gives the matching titles to the DateScroll. Two
 * listeners keep those in step: a tap on a title moves the pager, and a page change moves the
 * highlight. Tapping the top-right text offers the other boards when there is more than one.
 */
package com.brameria.grow.kandian.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ExperiencePagerAdapter;
import com.brameria.grow.kandian.bean.ExperienceTypeInfo;
import com.brameria.grow.kandian.bean.ExperienceTypeSecond;
import com.brameria.grow.kandian.bean.ExperienceTypeThird;
import com.brameria.grow.kandian.fragment.ExperienceFragment;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.DateScroll;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Experience posts of one board (weiba): an "all" page and one ExperienceFragment page per type
 * of the board. The boards come from the server; the top right switches between them. The
 * fragments ask getWeiBa() for the board they list.
 */
public class ExperienceNewActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 1;

	private TextView rightText;
	private DateScroll dateScroll;
	private ViewPager mViewPager;
	/**
	 * Fragment i belongs to title i in dateScroll; showWeiba rebuilds both lists together.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<ExperienceTypeSecond> weibas = new ArrayList<ExperienceTypeSecond>();
	/**
	 * Null until the first successful answer.
	 */
	private ExperienceTypeSecond weiba;

	/**
	 * Id of the board shown, "" before the boards have arrived.
	 */
	public String getWeiBa() {
		// A board without an id also gives "", so callers never get null.
		if (weiba == null || weiba.getWeiba_id() == null) {
			return "";
		}
		return weiba.getWeiba_id();
	}

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experience_new);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		rightText = (TextView) findViewById(R.id.topbar_right_text);
		rightText.setOnClickListener(this);
		findViewById(R.id.topbar_left).setOnClickListener(this);
		dateScroll = (DateScroll) findViewById(R.id.experience_check_view);
		mViewPager = (ViewPager) findViewById(R.id.experience_viewpager);
		// Title position and page index are the same number, because titles and fragments are
		// built in the same order.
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
		// Loaded once per creation; coming back to this screen does not reload.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right_text:
			// With one board, or none loaded yet, there is nothing to switch to, so the tap does
			// nothing.
			if (weibas.size() > 1) {
				chooseWeiba();
			}
			break;
		default:
			break;
		}
	}

	private void chooseWeiba() {
		String[] names = new String[weibas.size()];
		for (int i = 0; i < weibas.size(); i++) {
			names[i] = weibas.get(i).getWeiba_name();
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This is a reference comparison. Picking the board already shown keeps its pages
				// instead of rebuilding them.
				if (weibas.get(which) != weiba) {
					showWeiba(weibas.get(which));
				}
			}
		}).show();
	}

	/**
	 * Rebuilds the pages for the board: "all" (empty type) first, then its types in server order.
	 */
	private void showWeiba(ExperienceTypeSecond weiba) {
		this.weiba = weiba;
		rightText.setText(weiba.getWeiba_name());
		List<String> titles = new ArrayList<String>();
		// The shared list is cleared and refilled, then a new adapter is set over it.
		fragments.clear();
		titles.add("全部");
		// The "all" page passes an empty type id. For example, a board with types A and B gives
		// pages all, A and B at 0, 1 and 2.
		fragments.add(new ExperienceFragment(""));
		if (weiba.getFenlei() != null) {
			for (ExperienceTypeThird type : weiba.getFenlei()) {
				titles.add(type.getTitle());
				fragments.add(new ExperienceFragment(type.getId()));
			}
		}
		mViewPager.setAdapter(new ExperiencePagerAdapter(getSupportFragmentManager(), fragments));
		mViewPager.setCurrentItem(0);
		dateScroll.setDate(titles);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed first, so the dialog goes away on every outcome, including an empty answer
			// that arrives with what at 0.
			dismissLoadDialog();
			// A reply that arrives after the user left is dropped.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_DATA:
				if (msg.obj instanceof ExperienceTypeInfo) {
					ExperienceTypeInfo info = (ExperienceTypeInfo) msg.obj;
					// checkOauth acts only on code 2. Any non-zero code also shows the server
					// message below.
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() != 0) {
						showToast(info.getMsg());
					} else if (info.getContent() != null && info.getContent().size() > 0) {
						weibas.clear();
						weibas.addAll(info.getContent());
						// The first board in server order is shown by default.
						showWeiba(weibas.get(0));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void getData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_CATEGORY, map);
				Message msg = mHandler.obtainMessage();
				// An empty answer only closes the loading dialog.
				if (!TextUtils.isEmpty(msgBack)) {
					MyLog.d("malus", "experience category " + msgBack);
					msg.what = HANDLER_GET_DATA;
					// Parsing happens on the pool thread; only the parsed object is handed to the
					// main-thread handler.
					msg.obj = KechengJson.getExperienceTypeInfo(msgBack);
				}
				msg.sendToTarget();
			}
		});
	}
}
