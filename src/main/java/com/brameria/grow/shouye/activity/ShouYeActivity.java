/*
 * Runs the home screen: onStart starts seven background requests through ThreadPools, and each one
 * posts a parsed result object to mHandler, whose handleMessage runs on the UI thread and fills
 * the news, group and recommendation pagers, the evaluation card, the slide show, the shortcut
 * badges and the notice ticker. The three tabbed sections each pair a CustomViewPager of fragments
 * with a row of tab labels. The selectXBar methods keep the pager page and the highlighted tab in
 * step, whether the user swipes or taps. The lists lunbos and notifies and the field evalu are
 * written only inside mHandler and read by click listeners, so a click before the first response
 * finds an empty list or null. onResume shows the saved city and shows or hides the extra section
 * markers according to SPHelper.getCityUserful(), then broadcasts which mode it chose.
 */
package com.brameria.grow.shouye.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.ActionActivity;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceNewActivity;
import com.brameria.grow.kandian.activity.NewsActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.ActionInfo;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.activity.EvaluDetailActivity;
import com.brameria.grow.kecheng.activity.EventTeacherDetailActivity;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.KechengFindActivity;
import com.brameria.grow.kecheng.activity.OrganActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.activity.RequirmentDetailActivity;
import com.brameria.grow.kecheng.activity.RequirmentIssueActivity;
import com.brameria.grow.kecheng.activity.TeacherActivity;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluInfo;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.TeacherContent;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.login.activity.UserInfoActivity;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.myview.PublicNoticeView;
import com.brameria.grow.myview.PullToRefreshView;
import com.brameria.grow.myview.ScrollListenerScroll;
import com.brameria.grow.myview.SlideShowView;
import com.brameria.grow.shouye.adapter.HomeFragmentPagerAdapter;
import com.brameria.grow.shouye.constant.Interface;
import com.brameria.grow.shouye.fragment.NewsFirstFragment;
import com.brameria.grow.shouye.fragment.NewsFourFragment;
import com.brameria.grow.shouye.fragment.NewsSecondFragment;
import com.brameria.grow.shouye.fragment.NewsThirdFragment;
import com.brameria.grow.shouye.fragment.QunzuFirstFragment;
import com.brameria.grow.shouye.fragment.QunzuFourFragment;
import com.brameria.grow.shouye.fragment.QunzuSecondFragment;
import com.brameria.grow.shouye.fragment.QunzuThirdFragment;
import com.brameria.grow.shouye.fragment.TuijianFirstFragment;
import com.brameria.grow.shouye.fragment.TuijianSecondFragment;
import com.brameria.grow.shouye.fragment.TuijianThirdFragment;
import com.brameria.grow.shouye.jsontool.HomeJson;
import com.brameria.grow.shouye.model.NewsInfo;
import com.brameria.grow.shouye.model.Notify;
import com.brameria.grow.shouye.model.NotifyInfo;
import com.brameria.grow.shouye.model.QunzuInfo;
import com.brameria.grow.shouye.model.ShowIcon;
import com.brameria.grow.shouye.model.ShowIconInfo;
import com.brameria.grow.shouye.model.TuijianInfo;
import com.brameria.grow.sortcity.SortCityActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.widget.CustomViewPager;
import com.brameria.grow.wode.activity.PersonMsgActivity;
import com.brameria.grow.wode.activity.WoDeJiLuActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnHeaderRefreshListener with an onHeaderRefresh that reloads only the news section.
 * initView also registers an anonymous listener that reloads four sections.
 */
public class ShouYeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Ticker filled with notice titles by HANDLER_NOTIFY_DATA; the index it reports on click is
	 * used directly as an index into notifies.
	 */
	PublicNoticeView publicNoticeView;
	/**
	 * titleRight and topbarUserInfo are both looked up from shouye_title_center, so they refer to
	 * the same view.
	 */
	private TextView cityTitle, titleRight;
	private NewsFirstFragment newsFirstFragment;
	private NewsSecondFragment newsSecondFragment;
	private NewsThirdFragment newsThirdFragment;

	private NewsFourFragment newsFourFragment;
	private TextView newsFirst, newsSecond, newsThird, newsFour;
	private View newsFirstView, newsSecondView, newsThirdView, newsFourView;
	/**
	 * Fragments in tab order, so list index, pager page and selectNewsBar argument minus one all
	 * name the same tab.
	 */
	private ArrayList<Fragment> newsFragmentsList;
	private CustomViewPager newsPager;

	private QunzuFirstFragment qunzuFirstFragment;
	private QunzuSecondFragment qunzuSecondFragment;
	private QunzuThirdFragment qunzuThirdFragment;

	private QunzuFourFragment qunzuFourFragment;
	private TextView qunzuFirst, qunzuSecond, qunzuThird, qunzuFour;
	private View qunzuFirstView, qunzuSecondView, qunzuThirdView, qunzuFourView;
	/**
	 * Same pattern as the news pager, with four group fragments whose data comes from
	 * HANDLER_GET_QUNZU_DATA.
	 */
	private ArrayList<Fragment> qunzuFragmentsList;
	private CustomViewPager qunzuPager;
	private TextView tuijianFirst, tuijianSecond, tuijianThird;
	private View tuijianFirstView, tuijianSecondView, tuijianThirdView;
	/**
	 * Three recommendation fragments, indexed like the other pagers; onResume hides this pager
	 * entirely in the reduced mode.
	 */
	private ArrayList<Fragment> tuijianFragmentsList;
	private CustomViewPager tuijianPager;

	private TuijianFirstFragment tuijianFirstFragment;
	private TuijianSecondFragment tuijianSecondFragment;
	private TuijianThirdFragment tuijianThirdFragment;

	private SlideShowView slideShowView;
	/**
	 * Actions behind the slide show, replaced wholesale on each successful response; positions
	 * match the image URL array so a tapped slide index maps back to its action.
	 */
	private List<Action> lunbos = new ArrayList<Action>();
	/**
	 * Notices behind the ticker, replaced wholesale on each successful response; their order
	 * matches the titles passed to bindNotices.
	 */
	private List<Notify> notifies = new ArrayList<Notify>();

	private LinearLayout cepingLayout;
	private TextView evaluTitle, evaluContent;
	/**
	 * The three card thumbnails, home_page_evalu_icon1 to icon3 in that order, paired by index
	 * with evalu.getSmallimage().
	 */
	private List<ImageView> evaluImgViews = new ArrayList<ImageView>();

	/**
	 * Last parsed responses, kept after the handler has pushed their content into the fragments.
	 */
	private NewsInfo newsInfo;
	private QunzuInfo qunzuInfo;
	private TuijianInfo tuijianInfo;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Badge images on the shortcut grid, switched to a hot, fire or recommend drawable by
	 * HANDLER_GET_ICON_DATA.
	 */
	private ImageView kcIcon, orgIcon, teacherIcon, requirmentIcon, newsIcon, experienceIcon, qunzuIcon, actionIcon;
	/**
	 * Marker views shown or hidden as a group in onResume; evaluPoint is looked up from the same
	 * id as cepingLayout, so hiding it hides the whole evaluation card.
	 */
	View lineOne;
	View kcOne, kcTwo;
	View qunzuPointOne, qunzuPointTwo, qunzuPointThree, qunzuPointFour;
	View tuijianPointOne, tuijianPointTwo, tuijianPointThree;
	View evaluPoint;

	/**
	 * Message codes for mHandler. A request that gets an empty response posts a message with what
	 * left at 0, which matches no case, so the handler only dismisses the loading dialog.
	 */
	private final static int HANDLER_GET_NEWS_DATA = 0x1;
	private final static int HANDLER_GET_QUNZU_DATA = 0x2;
	private final static int HANDLER_GET_TUIJIAN_DATA = 0x3;
	private final static int HANDLER_GET_EVALU_DATA = 0x4;
	private final static int HANDLER_GET_LUNBO_DATA = 0x5;
	private final static int HANDLER_GET_ICON_DATA = 0x6;
	private final static int HANDLER_NOTIFY_DATA = 0x7;

	/**
	 * First entry of the last successful evaluation response, or null after a city change; handed
	 * as-is to EvaluDetailActivity when the card is tapped.
	 */
	private Evalu evalu;

	/**
	 * Scroll view whose vertical offset drives the fading of the top bar in the listener set up in
	 * initView.
	 */
	private ScrollListenerScroll homeScroll;
	/**
	 * Top bar pieces recoloured when the scroll offset crosses 150 pixels; topbarLine is shown
	 * only past that point.
	 */
	private View topbar, topbarLine;
	private View topbarSearch;
	private TextView topbarTextSearch;
	private TextView topbarUserInfo;

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the city label every time the screen returns, because another screen may have
		// changed the saved city; an empty saved city leaves the label as it was.
		if (!TextUtils.isEmpty(SPHelper.getCity())) {
			String city;
			// Names longer than four characters are cut to their first three plus "...": a
			// five-character name shows as three characters and the ellipsis, while a
			// four-character name is shown whole.
			if (SPHelper.getCity().length() > 4) {
				city = SPHelper.getCity().substring(0, 3);
				city = city + "...";
			} else {
				city = SPHelper.getCity();
			}
			cityTitle.setText(city);
		}
		// Hides the title layout of the hosting parent activity, since this screen draws its own
		// top bar.
		getParent().findViewById(R.id.main_tilte_layout).setVisibility(View.GONE);
		// The true branch shows all the section markers and the recommendation pager, apart from
		// qunzuPointOne, which stays hidden in both modes; the false branch hides them all.
		if (SPHelper.getCityUserful()) {
			lineOne.setVisibility(View.VISIBLE);
			kcOne.setVisibility(View.VISIBLE);
			kcTwo.setVisibility(View.VISIBLE);
			qunzuPointOne.setVisibility(View.GONE);
			qunzuPointTwo.setVisibility(View.VISIBLE);
			qunzuPointThree.setVisibility(View.VISIBLE);
			qunzuPointFour.setVisibility(View.VISIBLE);
			tuijianPointOne.setVisibility(View.VISIBLE);
			tuijianPointTwo.setVisibility(View.VISIBLE);
			tuijianPointThree.setVisibility(View.VISIBLE);
			tuijianPager.setVisibility(View.VISIBLE);
			evaluPoint.setVisibility(View.VISIBLE);
			// Broadcast on the action "android.intent.action.main" telling its receiver that the
			// home tab is in the "all" mode.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.main");
			intent.putExtra("type", "shouye");
			intent.putExtra("val", "all");
			sendBroadcast(intent);
		} else {
			lineOne.setVisibility(View.GONE);
			kcOne.setVisibility(View.GONE);
			kcTwo.setVisibility(View.GONE);
			qunzuPointOne.setVisibility(View.GONE);
			qunzuPointTwo.setVisibility(View.GONE);
			qunzuPointThree.setVisibility(View.GONE);
			qunzuPointFour.setVisibility(View.GONE);
			tuijianPointOne.setVisibility(View.GONE);
			tuijianPointTwo.setVisibility(View.GONE);
			tuijianPointThree.setVisibility(View.GONE);
			tuijianPager.setVisibility(View.GONE);
			evaluPoint.setVisibility(View.GONE);
			// Same broadcast as above, but with the value "jingjian" for the reduced layout.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.main");
			intent.putExtra("type", "shouye");
			intent.putExtra("val", "jingjian");
			sendBroadcast(intent);
		}
	}

	@Override
	public void setContentLayout() {
		// requestWindowFeature has to run before setContentView, or the platform throws when the
		// feature is requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_shouye);
	}

	/**
	 * Hook left empty; no setup is needed before the views are looked up.
	 */
	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		publicNoticeView = (PublicNoticeView) findViewById(R.id.home_page_notifys);
		cityTitle = (TextView) findViewById(R.id.shouye_title_city_title);
		titleRight = (TextView) findViewById(R.id.shouye_title_center);
		titleRight.setOnClickListener(this);
		homeScroll=(ScrollListenerScroll) findViewById(R.id.home_page_scroll);
		homeScroll.setOnScrollListener(new ScrollListenerScroll.OnScrollListener() {
			
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// Only vertical movement matters; a horizontal-only scroll leaves the top bar
				// alone.
				if(oldt!=t){
					// The top bar grows more opaque as the page scrolls. For example, t = 30 gives
					// alpha 20, and from t = 383 on the value is capped at 255, fully opaque.
					int alpha=t*2/3;
					if(alpha>255){
						alpha=255;
					}
					String hex=Integer.toHexString(alpha);
		    		// Pads a one-digit hex value, so alpha 8 becomes "08" and the colour string
		    		// stays in #AARRGGBB form, here "#08ffffff".
		    		if(hex.length()==1){
		    			hex=0+hex;
		    		}
		    		StringBuffer color=new StringBuffer();
		    		color.append("#");
		    		color.append(hex);
		    		color.append("ffffff");
		    		// Alpha 0 to 255 always gives a 9-character string. A negative offset, such as
		    		// t = -3 giving alpha -2, turns into eight hex digits, and the length check
		    		// skips parsing it.
		    		if(color.length()<=9){
		    			topbar.setBackgroundColor(Color.parseColor(color.toString()));
		    			// The styles switch only when t crosses 150 in either direction, not on
		    			// every scroll event, so the resources are set once per crossing.
		    			if(t<=150 && oldt>150){
		    				topbarSearch.setBackgroundResource(R.drawable.shouye_shape_white);
							topbarTextSearch.setTextColor(getResources().getColor(R.color.text_gray));
							topbarUserInfo.setTextColor(getResources().getColor(R.color.white));
							topbarLine.setVisibility(View.INVISIBLE);
							cityTitle.setTextColor(getResources().getColor(R.color.white));
		    			}else if(t>150 && oldt<=150){
		    				topbarSearch.setBackgroundResource(R.drawable.shouye_shape_gray);
							topbarTextSearch.setTextColor(getResources().getColor(R.color.black));
							topbarUserInfo.setTextColor(getResources().getColor(R.color.text_gray));
							cityTitle.setTextColor(getResources().getColor(R.color.text_gray));
							topbarLine.setVisibility(View.VISIBLE);
		    			}
		    		}
				}
			}
		});
		// Debug log of the saved city at view setup.
		Log.e("wang", "SPHelper.getCity()=" + SPHelper.getCity());
		
		// These fields are assigned after the scroll listener is registered; the listener reads
		// them only when a scroll happens, after initView has finished.
		topbar=findViewById(R.id.topbar);
		topbarSearch=findViewById(R.id.shouye_title_search);
		topbarTextSearch=(TextView) findViewById(R.id.shouye_title_search_title);
		topbarUserInfo=(TextView) findViewById(R.id.shouye_title_center);
		topbarLine=findViewById(R.id.topbar_line);

		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_pullToRefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		// Pull-down refresh reloads news, groups, recommendations and evaluation; the slide show,
		// badges and notices are reloaded only by onStart.
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Shows the refresh time text returned by TimeHelper in the pull header before the
				// requests start.
				mPullToRefreshView.setLastUpdated(TimeHelper.getInstance().getRefreshRingBbsTime());
				getNewsData();
				getQunzuData();
				getTuijianData();
				geEvaluData();
			}
		});
		// Registers the ticker click handler now; the notices themselves arrive later through
		// mHandler.
		initNotifyMsg();
		cepingLayout = (LinearLayout) findViewById(R.id.home_page_evalu_view);
		findViewById(R.id.home_page_experience).setOnClickListener(this);
		findViewById(R.id.home_page_kc).setOnClickListener(this);
		findViewById(R.id.home_page_news).setOnClickListener(this);
		findViewById(R.id.home_page_org).setOnClickListener(this);
		findViewById(R.id.home_page_qunzu).setOnClickListener(this);
		findViewById(R.id.home_page_record).setOnClickListener(this);
		findViewById(R.id.home_page_requirment).setOnClickListener(this);
		findViewById(R.id.home_page_teacher).setOnClickListener(this);
		// cepingLayout is disabled by mHandler when the evaluation request returns a non-zero
		// error code, which stops these clicks.
		cepingLayout.setOnClickListener(this);
		findViewById(R.id.home_page_action).setOnClickListener(this);
		findViewById(R.id.home_page_story).setOnClickListener(this);
		findViewById(R.id.shouye_title_city).setOnClickListener(this);
		findViewById(R.id.shouye_title_search).setOnClickListener(this);
		slideShowView = (SlideShowView) findViewById(R.id.home_page_slide);
		slideShowView.setOnImageListener(new SlideShowView.OnImageListener() {
			@Override
			public void onImageClick(int index) {
				// Guards against a tap before the slide data arrives, or when the slide view
				// reports an index past the current list.
				if (index < lunbos.size()) {
					Intent intent = new Intent(ShouYeActivity.this, ActionDetailActivity.class);
					// Action is cast to Serializable for the intent extra, and
					// ActionDetailActivity receives the full object from the slide response.
					intent.putExtra("action", (Serializable) lunbos.get(index));
					startActivity(intent);
				}
			}

			@Override
			public void onImageChange(int index) {
			}
		});
		kcIcon = (ImageView) findViewById(R.id.home_page_kc_icon);
		orgIcon = (ImageView) findViewById(R.id.home_page_org_icon);
		teacherIcon = (ImageView) findViewById(R.id.home_page_teacher_icon);
		requirmentIcon = (ImageView) findViewById(R.id.home_page_requirment_icon);
		newsIcon = (ImageView) findViewById(R.id.home_page_news_icon);
		experienceIcon = (ImageView) findViewById(R.id.home_page_experience_icon);
		qunzuIcon = (ImageView) findViewById(R.id.home_page_qunzu_icon);
		actionIcon = (ImageView) findViewById(R.id.home_page_action_icon);

		newsFirst = (TextView) findViewById(R.id.home_page_news_first);
		newsSecond = (TextView) findViewById(R.id.home_page_news_second);
		newsThird = (TextView) findViewById(R.id.home_page_news_third);
		newsFour = (TextView) findViewById(R.id.home_page_news_four);
		newsFirstView = findViewById(R.id.home_page_news_first_view);
		newsSecondView = findViewById(R.id.home_page_news_second_view);
		newsThirdView = findViewById(R.id.home_page_news_third_view);
		newsFourView = findViewById(R.id.home_page_news_four_view);
		newsFirst.setOnClickListener(this);
		newsSecond.setOnClickListener(this);
		newsThird.setOnClickListener(this);
		newsFour.setOnClickListener(this);
		newsFirstFragment = new NewsFirstFragment();
		newsSecondFragment = new NewsSecondFragment();
		newsThirdFragment = new NewsThirdFragment();
		newsFourFragment = new NewsFourFragment();
		newsFragmentsList = new ArrayList<Fragment>();
		newsFragmentsList.add(newsFirstFragment);
		newsFragmentsList.add(newsSecondFragment);
		newsFragmentsList.add(newsThirdFragment);
		newsFragmentsList.add(newsFourFragment);
		newsPager = (CustomViewPager) findViewById(R.id.home_page_news_viewpager);
		// All three pagers use the same adapter type and the same support FragmentManager, each
		// with its own fragment list.
		newsPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), newsFragmentsList));
		newsPager.setCurrentItem(0);
		// Returning false leaves the touch unconsumed, so the pager still handles swipes itself.
		newsPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		newsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions are zero-based and the tab selector is one-based, so page 0
				// highlights tab 1.
				selectNewsBar(position + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		qunzuFirst = (TextView) findViewById(R.id.home_page_qunzu_first);
		qunzuSecond = (TextView) findViewById(R.id.home_page_qunzu_second);
		qunzuThird = (TextView) findViewById(R.id.home_page_qunzu_third);
		qunzuFour = (TextView) findViewById(R.id.home_page_qunzu_four);
		qunzuFirstView = findViewById(R.id.home_page_qunzu_first_view);
		qunzuSecondView = findViewById(R.id.home_page_qunzu_second_view);
		qunzuThirdView = findViewById(R.id.home_page_qunzu_third_view);
		qunzuFourView = findViewById(R.id.home_page_qunzu_four_view);
		qunzuFirst.setOnClickListener(this);
		qunzuSecond.setOnClickListener(this);
		qunzuThird.setOnClickListener(this);
		qunzuFour.setOnClickListener(this);
		qunzuFirstFragment = new QunzuFirstFragment();
		qunzuSecondFragment = new QunzuSecondFragment();
		qunzuThirdFragment = new QunzuThirdFragment();
		qunzuFourFragment = new QunzuFourFragment();
		qunzuFragmentsList = new ArrayList<Fragment>();
		qunzuFragmentsList.add(qunzuFirstFragment);
		qunzuFragmentsList.add(qunzuSecondFragment);
		qunzuFragmentsList.add(qunzuThirdFragment);
		qunzuFragmentsList.add(qunzuFourFragment);
		qunzuPager = (CustomViewPager) findViewById(R.id.home_page_qunzu_viewpager);
		qunzuPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), qunzuFragmentsList));
		qunzuPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
		// Swipes in the group pager update the tab highlight in the same way as taps on the tab
		// labels.
		qunzuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectQunzuBar(position + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Set after the page listener is attached, so the change from page 0 to page 1 fires
		// onPageSelected and the second group tab is highlighted from the start.
		qunzuPager.setCurrentItem(1);

		tuijianFirst = (TextView) findViewById(R.id.home_page_tuijian_first);
		tuijianSecond = (TextView) findViewById(R.id.home_page_tuijian_second);
		tuijianThird = (TextView) findViewById(R.id.home_page_tuijian_third);
		tuijianFirstView = findViewById(R.id.home_page_tuijian_first_view);
		tuijianSecondView = findViewById(R.id.home_page_tuijian_second_view);
		tuijianThirdView = findViewById(R.id.home_page_tuijian_third_view);
		tuijianFirst.setOnClickListener(this);
		tuijianSecond.setOnClickListener(this);
		tuijianThird.setOnClickListener(this);
		tuijianFirstFragment = new TuijianFirstFragment();
		tuijianSecondFragment = new TuijianSecondFragment();
		tuijianThirdFragment = new TuijianThirdFragment();
		tuijianFragmentsList = new ArrayList<Fragment>();
		tuijianFragmentsList.add(tuijianFirstFragment);
		tuijianFragmentsList.add(tuijianSecondFragment);
		tuijianFragmentsList.add(tuijianThirdFragment);
		tuijianPager = (CustomViewPager) findViewById(R.id.home_page_tuijian_viewpager);
		tuijianPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), tuijianFragmentsList));
		// The recommendation pager starts on its first page; only three tabs exist, so
		// selectTuijianBar ignores 4.
		tuijianPager.setCurrentItem(0);
		tuijianPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		tuijianPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTuijianBar(position + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		evaluTitle = (TextView) findViewById(R.id.home_page_evalu_title);
		evaluContent = (TextView) findViewById(R.id.home_page_evalu_content);
		// Order matters: index i here is matched with thumbnail URL i in setEvaluData.
		evaluImgViews.add((ImageView) findViewById(R.id.home_page_evalu_icon1));
		evaluImgViews.add((ImageView) findViewById(R.id.home_page_evalu_icon2));
		evaluImgViews.add((ImageView) findViewById(R.id.home_page_evalu_icon3));
		// Markers toggled by onResume depending on the saved city mode.
		lineOne = findViewById(R.id.home_page_point_line_one);
		kcOne = findViewById(R.id.home_page_point_kc_one);
		kcTwo = findViewById(R.id.home_page_point_kc_two);
		qunzuPointOne = findViewById(R.id.home_page_point_qunzu_one);
		qunzuPointTwo = findViewById(R.id.home_page_point_qunzu_two);
		qunzuPointThree = findViewById(R.id.home_page_point_qunzu_three);
		qunzuPointFour = findViewById(R.id.home_page_point_qunzu_four);
		tuijianPointOne = findViewById(R.id.home_page_point_tuijian_one);
		tuijianPointTwo = findViewById(R.id.home_page_point_tuijian_two);
		tuijianPointThree = findViewById(R.id.home_page_point_tuijian_three);
		evaluPoint = findViewById(R.id.home_page_evalu_view);
	}

	/**
	 * Maps a tapped notice to a detail screen by its type id. Each branch builds a bean holding
	 * only the ids and title copied from the notice, and a type id matching no branch does
	 * nothing.
	 */
	private void initNotifyMsg() {
		publicNoticeView.setOnNoticeClickListener(new PublicNoticeView.OnNoticeClickListener() {
			@Override
			public void noticeClick(int postionId) {
				// An empty list means no notices have loaded yet, so the tap is ignored; otherwise
				// postionId is used as an index into notifies.
				if (notifies.size() > 0) {
					Notify notice = notifies.get(postionId);
					String flag = notice.getType_id();
					if (flag.equals("84")) {
						// Course detail needs the title, the detail id as the course id, and the
						// notice's uid.
						Kecheng kc = new Kecheng();
						kc.setTitle(notice.getInfo_title());
						kc.setId(notice.getDetailid());
						kc.setUid(notice.getUid());
						Intent intent = new Intent(ShouYeActivity.this, KechengDetailActivity.class);
						intent.putExtra("kecheng", kc);
						startActivity(intent);
					} else if (flag.equals("85")) {
						// For this type the notice's detail id goes into the organ's uid field,
						// not an id field.
						Organ organ = new Organ();
						organ.setUid(notice.getDetailid());
						Intent intent = new Intent(ShouYeActivity.this, OrganDetailActivity.class);
						intent.putExtra("organ", organ);
						startActivity(intent);
					} else if (flag.equals("86")) {
						TeacherContent teacher = new TeacherContent();
						teacher.setId(notice.getDetailid());
						Intent intent = new Intent(ShouYeActivity.this, EventTeacherDetailActivity.class);
						intent.putExtra(Constact.INTENT_TEACHER, teacher);
						startActivity(intent);
					} else if (flag.equals("87")) {
						Requirment requirment = new Requirment();
						requirment.setId(notice.getDetailid());
						Intent intent = new Intent(ShouYeActivity.this, RequirmentDetailActivity.class);
						intent.putExtra("detail", requirment);
						startActivity(intent);
					} else if (flag.equals("89")) {
						// News detail is keyed by news_id and gets the notice title as its intro
						// text.
						News news = new News();
						news.setTitle_intro(notice.getInfo_title());
						news.setNews_id(notice.getDetailid());
						news.setUid(notice.getUid());
						Intent intent = new Intent(ShouYeActivity.this, NewsDetailActivity.class);
						intent.putExtra("news", news);
						startActivity(intent);
					} else if (flag.equals("91")) {
						Experience experience = new Experience();
						experience.setPost_id(notice.getDetailid());
						Intent intent = new Intent(ShouYeActivity.this, ExperienceDetailActivity.class);
						intent.putExtra("EXPERIENCE", experience);
						startActivity(intent);
					} else if (flag.equals("92")) {
						// Story detail receives both the story id and the uid from the notice.
						Storage story = new Storage();
						story.setStory_id(notice.getDetailid());
						story.setUid(notice.getUid());
						Intent intent = new Intent(ShouYeActivity.this, StorageDetailActivity.class);
						intent.putExtra("storage", story);
						startActivity(intent);
					} else if (flag.equals("93")) {
						Action action = new Action();
						action.setId(notice.getDetailid());
						Intent intent = new Intent(ShouYeActivity.this, ActionDetailActivity.class);
						intent.putExtra("action", action);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Reloads all seven sections every time the screen becomes visible, including after returning
	 * from the city picker.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		MyLog.e("malus", "main : 首页 onStart");
		getNewsData();
		getQunzuData();
		getTuijianData();
		geEvaluData();
		getLunboData();
		getShowIcon();
		getNotifyInfo();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Fills the evaluation card from evalu. When evalu is null, all three thumbnails are blanked
	 * and the title and text are left untouched.
	 */
	public void setEvaluData() {
		if (evalu != null) {
			// An empty title or summary keeps the previous text instead of clearing it;
			// onCityChanged clears them explicitly.
			if (!TextUtils.isEmpty(evalu.getFind_title())) {
				evaluTitle.setText(evalu.getFind_title());
			}
			List<String> urls = evalu.getSmallimage();
			// The loop always covers all three image views, whatever the length of the URL list.
			for (int i = 0; i < evaluImgViews.size(); i++) {
				ImageView img = evaluImgViews.get(i);
				// If the URL list is null or shorter than three, get throws, and the catch blanks
				// that image; a list of one URL shows one thumbnail and blanks two.
				try {
					imageLoader.displayImage(urls.get(i), img);
					Log.e("wang", "..do..here..2..");
					// A null or blank URL also removes the background, so no empty frame is left
					// around that thumbnail.
					if(urls.get(i)==null||urls.get(i).trim().length()==0){
						Log.e("wang", "..do..here....");
						img.setBackgroundResource(0);
					}
				} catch (Exception e) {
					imageLoader.displayImage("", img);
					img.setBackgroundResource(0);
				}
			}
			if (!TextUtils.isEmpty(evalu.getZhaiyao())) {
				evaluContent.setText(evalu.getZhaiyao());
			}
		} else {
			// With no evaluation, every thumbnail is given an empty URL and no background.
			for (int i = 0; i < evaluImgViews.size(); i++) {
				ImageView img = evaluImgViews.get(i);
				try {
					imageLoader.displayImage("", img);
					img.setBackgroundResource(0);
					Log.e("wang", "..do..here..3..");
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.home_page_kc:
			startActivity(new Intent(this, KechengFindActivity.class));
			break;
		case R.id.home_page_org:
			startActivity(new Intent(this, OrganActivity.class));
			break;
		case R.id.home_page_teacher:
			startActivity(new Intent(this, TeacherActivity.class));
			break;
		case R.id.home_page_requirment:
			startActivity(new Intent(this, RequirmentIssueActivity.class));
			break;
		case R.id.home_page_news:
			startActivity(new Intent(this, NewsActivity.class));
			break;
		case R.id.home_page_experience:
			startActivity(new Intent(this, ExperienceNewActivity.class));
			break;
		case R.id.home_page_story:
			startActivity(new Intent(this, StorageActivity.class));
			break;
		case R.id.home_page_qunzu:
			// The group shortcut opens no activity; it sends the "qunzu" broadcast on the same
			// action as onResume.
			Intent intentQunZu = new Intent();
			intentQunZu.setAction("android.intent.action.main");
			intentQunZu.putExtra("type", "qunzu");
			sendBroadcast(intentQunZu);
			break;
		case R.id.home_page_action:
			startActivity(new Intent(this, ActionActivity.class));
			break;
		case R.id.home_page_record:
			// The user's records, as the Me tab's 记录 entry opens them.
			Intent jiluIntent = new Intent(this, WoDeJiLuActivity.class);
			jiluIntent.putExtra("uid", SPHelper.getUId());
			startActivity(jiluIntent);
			break;

		case R.id.home_page_news_first:
			selectNewsBar(1);
			break;
		case R.id.home_page_news_second:
			selectNewsBar(2);
			break;
		case R.id.home_page_news_third:
			selectNewsBar(3);
			break;
		case R.id.home_page_news_four:
			selectNewsBar(4);
			break;
		case R.id.home_page_qunzu_first:
			selectQunzuBar(1);
			break;
		case R.id.home_page_qunzu_second:
			selectQunzuBar(2);
			break;
		case R.id.home_page_qunzu_third:
			selectQunzuBar(3);
			break;
		case R.id.home_page_qunzu_four:
			selectQunzuBar(4);
			break;
		case R.id.home_page_tuijian_first:
			selectTuijianBar(1);
			break;
		case R.id.home_page_tuijian_second:
			selectTuijianBar(2);
			break;
		case R.id.home_page_tuijian_third:
			selectTuijianBar(3);
			break;

		case R.id.home_page_evalu_view:
			Intent intent = new Intent(this, EvaluDetailActivity.class);
			// evalu may be null here if the card is tapped before data arrives or after a city
			// change.
			intent.putExtra(Constact.INTENT_EVALU, evalu);
			startActivity(intent);
			break;
		case R.id.shouye_title_city:
			intent = new Intent(this, SortCityActivity.class);
			// Request code 101 is matched in onActivityResult together with result code 102.
			startActivityForResult(intent, 101);
			break;
		case R.id.shouye_title_search:
			 intent = new Intent(this,ShouyeSearchActivity.class);
			startActivity(intent);
			break;
			
		case R.id.shouye_title_center:
			// No saved uid means no logged-in user, so the guide variant of the user info screen
			// opens instead of the personal message screen.
			if (SPHelper.getUId().isEmpty()) {
				Intent msgIntent = new Intent(ShouYeActivity.this, UserInfoActivity.class);
				msgIntent.putExtra("type", "guide");
				startActivity(msgIntent);
			} else {
				Intent msgIntent = new Intent(ShouYeActivity.this, PersonMsgActivity.class);
				startActivity(msgIntent);
			}
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city picker's request and its result code 102 are handled; any other result,
		// such as a cancel, leaves the screen unchanged.
		if (requestCode == 101 && resultCode == 102) {
			HotCity city = (HotCity) data.getSerializableExtra("city");
			if (city != null) {
				onCityChanged(city);
			}
		}
	}

	/**
	 * Shows the new city with the same four-character truncation as onResume and empties every
	 * fragment and the evaluation card, so old-city content is not shown until the next load.
	 */
	public void onCityChanged(HotCity city) {
		String title;
		if (city.getTitle().length() > 4) {
			title = city.getTitle().substring(0, 3);
			title = title + "...";
		} else {
			title = city.getTitle();
		}
		cityTitle.setText(title);
		if (newsFirstFragment != null) {
			newsFirstFragment.clear();
		}
		if (newsSecondFragment != null) {
			newsSecondFragment.clear();
		}
		if (newsThirdFragment != null) {
			newsThirdFragment.clear();
		}
		if (newsFourFragment != null) {
			newsFourFragment.clear();
		}
		if (qunzuFirstFragment != null) {
			qunzuFirstFragment.clear();
		}
		if (qunzuSecondFragment != null) {
			qunzuSecondFragment.clear();
		}
		if (qunzuThirdFragment != null) {
			qunzuThirdFragment.clear();
		}
		if (qunzuFourFragment != null) {
			qunzuFourFragment.clear();
		}

		if (tuijianFirstFragment != null) {
			tuijianFirstFragment.clear();
		}
		if (tuijianSecondFragment != null) {
			tuijianSecondFragment.clear();
		}
		if (tuijianThirdFragment != null) {
			tuijianThirdFragment.clear();
		}
		// evalu is set to null before setEvaluData, so that call takes its branch that blanks the
		// thumbnails.
		evalu = null;
		evaluTitle.setText("");
		evaluContent.setText("");
		setEvaluData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getNewsData();
	}

	/**
	 * Highlights tab index (1 to 4) in red and moves the pager to page index - 1 after greying all
	 * tabs; any other index does nothing.
	 */
	private void selectNewsBar(int index) {
		switch (index) {
		case 1:
			resetNewsBar();
			newsPager.setCurrentItem(0);
			newsFirst.setTextColor(getResources().getColor(R.color.home_page_red));
			newsFirstView.setBackgroundColor(getResources().getColor(R.color.home_page_red));
			break;
		case 2:
			resetNewsBar();
			newsPager.setCurrentItem(1);
			newsSecond.setTextColor(getResources().getColor(R.color.home_page_red));
			newsSecondView.setBackgroundColor(getResources().getColor(R.color.home_page_red));
			break;
		case 3:
			resetNewsBar();
			newsPager.setCurrentItem(2);
			newsThird.setTextColor(getResources().getColor(R.color.home_page_red));
			newsThirdView.setBackgroundColor(getResources().getColor(R.color.home_page_red));
			break;
		case 4:
			resetNewsBar();
			newsPager.setCurrentItem(3);
			newsFour.setTextColor(getResources().getColor(R.color.home_page_red));
			newsFourView.setBackgroundColor(getResources().getColor(R.color.home_page_red));
			break;
		default:
			break;
		}
	}

	/**
	 * Same as selectNewsBar for the group tabs, highlighted in pink.
	 */
	private void selectQunzuBar(int index) {
		switch (index) {
		case 1:
			resetQunzuBar();
			qunzuPager.setCurrentItem(0);
			qunzuFirst.setTextColor(getResources().getColor(R.color.home_page_pink));
			qunzuFirstView.setBackgroundColor(getResources().getColor(R.color.home_page_pink));
			break;
		case 2:
			resetQunzuBar();
			qunzuPager.setCurrentItem(1);
			qunzuSecond.setTextColor(getResources().getColor(R.color.home_page_pink));
			qunzuSecondView.setBackgroundColor(getResources().getColor(R.color.home_page_pink));
			break;
		case 3:
			resetQunzuBar();
			qunzuPager.setCurrentItem(2);
			qunzuThird.setTextColor(getResources().getColor(R.color.home_page_pink));
			qunzuThirdView.setBackgroundColor(getResources().getColor(R.color.home_page_pink));
			break;
		case 4:
			resetQunzuBar();
			qunzuPager.setCurrentItem(3);
			qunzuFour.setTextColor(getResources().getColor(R.color.home_page_pink));
			qunzuFourView.setBackgroundColor(getResources().getColor(R.color.home_page_pink));
			break;
		default:
			break;
		}
	}

	/**
	 * Same as selectNewsBar for the three recommendation tabs, highlighted in green; indexes other
	 * than 1 to 3 are ignored.
	 */
	private void selectTuijianBar(int index) {
		switch (index) {
		case 1:
			resetTuijianBar();
			tuijianPager.setCurrentItem(0);
			tuijianFirst.setTextColor(getResources().getColor(R.color.home_page_green));
			tuijianFirstView.setBackgroundColor(getResources().getColor(R.color.home_page_green));
			break;
		case 2:
			resetTuijianBar();
			tuijianPager.setCurrentItem(1);
			tuijianSecond.setTextColor(getResources().getColor(R.color.home_page_green));
			tuijianSecondView.setBackgroundColor(getResources().getColor(R.color.home_page_green));
			break;
		case 3:
			resetTuijianBar();
			tuijianPager.setCurrentItem(2);
			tuijianThird.setTextColor(getResources().getColor(R.color.home_page_green));
			tuijianThirdView.setBackgroundColor(getResources().getColor(R.color.home_page_green));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns all four news tabs to black text and a grey underline before one is highlighted.
	 */
	private void resetNewsBar() {
		newsFirst.setTextColor(Color.BLACK);
		newsSecond.setTextColor(Color.BLACK);
		newsThird.setTextColor(Color.BLACK);
		newsFour.setTextColor(Color.BLACK);
		newsFirstView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		newsSecondView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		newsThirdView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		newsFourView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
	}

	private void resetQunzuBar() {
		qunzuFirst.setTextColor(Color.BLACK);
		qunzuSecond.setTextColor(Color.BLACK);
		qunzuThird.setTextColor(Color.BLACK);
		qunzuFour.setTextColor(Color.BLACK);
		qunzuFirstView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		qunzuSecondView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		qunzuThirdView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		qunzuFourView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
	}

	private void resetTuijianBar() {
		tuijianFirst.setTextColor(Color.BLACK);
		tuijianSecond.setTextColor(Color.BLACK);
		tuijianThird.setTextColor(Color.BLACK);
		tuijianFirstView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		tuijianSecondView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
		tuijianThirdView.setBackgroundColor(getResources().getColor(R.color.kandian_gray));
	}

	/**
	 * Requests the first five news items only when checkUidAndImei() passes, on a pool thread, and
	 * posts the parsed NewsInfo to mHandler.
	 */
	private void getNewsData() {
		if (checkUidAndImei()) {
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						// Page 1 with 5 rows per page; the whole JSON goes in a single "info" form
						// field.
						json.put("p", "1");
						json.put("listrow", "5");
						// Sends the uid when a user is saved and the device imei otherwise, never
						// both.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						json.put("lng", LocationSPHelper.getLng());
						json.put("localcity", SPHelper.getCity());
						json.put("lat", LocationSPHelper.getLat());

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOME_PAGE_NEWS, map);
						// An empty response still posts a message so the handler dismisses the
						// loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							MyLog.d("malus", "homeNews " + map.toString());
							MyLog.d("malus", "homeNews " + msgBack);
							// Parsing happens on the pool thread, so the handler only has to copy
							// the lists into the fragments.
							NewsInfo info = HomeJson.getNewsInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_GET_NEWS_DATA;
							message.obj = info;
							message.sendToTarget();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Requests the group lists with the same uid-or-imei rule and page size as news, but sends no
	 * coordinates.
	 */
	private void getQunzuData() {
		if (checkUidAndImei()) {
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("p", "1");
						json.put("localcity", SPHelper.getCity());
						json.put("listrow", "5");
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOME_PAGE_QUNZU, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							Log.e("malus", "homeQunzu " + map.toString());
							Log.e("malus", "homeQunzu " + msgBack);
							QunzuInfo info = HomeJson.getQunzuInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_GET_QUNZU_DATA;
							message.obj = info;
							message.sendToTarget();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Requests recommendations with location, city and the uid-or-imei rule, and posts a
	 * TuijianInfo.
	 */
	private void getTuijianData() {
		if (checkUidAndImei()) {
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("p", "1");
						json.put("listrow", "5");
						json.put("lat", LocationSPHelper.getLat());
						json.put("lng", LocationSPHelper.getLng());

						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
						json.put("localcity", SPHelper.getCity());

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOME_PAGE_RECOMMENT, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							MyLog.d("malus", "homeTuijian " + map.toString());
							MyLog.d("malus", "homeTuijian " + msgBack);
							TuijianInfo info = HomeJson.getTuijianInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_GET_TUIJIAN_DATA;
							message.obj = info;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Runs without the checkUidAndImei() gate and sends only the saved city as "area".
	 */
	private void geEvaluData() {
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// If the put fails, the request still goes out with an empty JSON object.
					json.put("area", SPHelper.getCity());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOME_PAGE_CEPING, map);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "homeTuijian " + map.toString());
					MyLog.d("malus", "homeTuijian " + msgBack);
					EvaluInfo info = HomeJson.getEvaluInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_EVALU_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * Requests three slides; unlike the other loaders, p and listrow are sent as separate form
	 * fields rather than inside "info".
	 */
	private void getLunboData() {
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("p", "1");
				map.put("listrow", "3");
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_LUNBO, map);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "action lunbo:" + msgBack);
					ActionInfo info = KechengJson.getActionInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_LUNBO_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * Sends an empty JSON object, "{}", as "info", so the badge list depends on no user or city
	 * value.
	 */
	private void getShowIcon() {
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOME_SHOW_ICON, map);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "action icon:" + map.toString());
					MyLog.d("malus", "action icon:" + msgBack);
					ShowIconInfo info = KechengJson.getShowIconInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_ICON_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * Requests ten notices for the ticker and posts the parsed NotifyInfo.
	 */
	private void getNotifyInfo() {
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("p", "1");
					json.put("listrow", "10");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOME_NOTIFY_INFO, map);
				if (TextUtils.isEmpty(msgBack)) {
					Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "action icon:" + map.toString());
					MyLog.d("malus", "action icon:" + msgBack);
					NotifyInfo info = KechengJson.getNotifyInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_NOTIFY_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs on the UI
	 * thread and can touch the views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including the empty-response ones with what 0, first dismisses the
			// loading dialog.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_NEWS_DATA:
				Object obj1 = msg.obj;
				if (obj1 != null && obj1 instanceof NewsInfo) {
					newsInfo = (NewsInfo) obj1;
					// Only error code 0 updates the fragments; other codes keep whatever each
					// fragment already holds.
					if (newsInfo.getErrorCode() == 0) {
						if (newsFirstFragment != null) {
							// The news content holds four lists, one per tab: news, experience,
							// events and activities, in pager order.
							newsFirstFragment.setData(newsInfo.getContent().getNews());
						}
						if (newsSecondFragment != null) {
							newsSecondFragment.setData(newsInfo.getContent().getJingyan());
						}
						if (newsThirdFragment != null) {
							newsThirdFragment.setData(newsInfo.getContent().getEvent());
						}
						if (newsFourFragment != null) {
							newsFourFragment.setData(newsInfo.getContent().getActivity());
						}
					}
				}
				break;
			case HANDLER_GET_QUNZU_DATA:
				Object obj2 = msg.obj;
				if (obj2 != null && obj2 instanceof QunzuInfo) {
					qunzuInfo = (QunzuInfo) obj2;
					if (qunzuInfo.getErrorCode() == 0) {
						if (qunzuFirst != null) {
							// The group content is split into hot, local, parent and course lists
							// for the four tabs.
							qunzuFirstFragment.setData(qunzuInfo.getContent().getHot());
						}
						if (qunzuSecondFragment != null) {
							qunzuSecondFragment.setData(qunzuInfo.getContent().getLocal());
						}
						if (qunzuThirdFragment != null) {
							qunzuThirdFragment.setData(qunzuInfo.getContent().getJiazhang());
						}
						if (qunzuFourFragment != null) {
							qunzuFourFragment.setData(qunzuInfo.getContent().getKecheng());
						}
					}
				}
				break;
			case HANDLER_GET_TUIJIAN_DATA:
				Object obj3 = msg.obj;
				if (obj3 != null && obj3 instanceof TuijianInfo) {
					tuijianInfo = (TuijianInfo) obj3;
					if (tuijianInfo.getErrorCode() == 0) {
						if (tuijianFirst != null) {
							// The recommendation content gives events, organisations and teachers
							// to the three tabs.
							tuijianFirstFragment.setData(tuijianInfo.getContent().getEvent());
						}
						if (tuijianSecondFragment != null) {
							tuijianSecondFragment.setData(tuijianInfo.getContent().getJigou());
						}
						if (tuijianThirdFragment != null) {
							tuijianThirdFragment.setData(tuijianInfo.getContent().getTeachers());
						}
					}
				}
				break;
			case HANDLER_GET_EVALU_DATA:
				Object obj4 = msg.obj;
				if (obj4 != null && obj4 instanceof EvaluInfo) {
					EvaluInfo info = (EvaluInfo) obj4;
					if (info.getErrorCode() == 0) {
						// Only the first evaluation entry is shown; an empty or null list with
						// code 0 leaves the card unchanged.
						if (info.getContent() != null && !info.getContent().isEmpty() && info.getContent().get(0) != null) {
							cepingLayout.setEnabled(true);
							evalu = info.getContent().get(0);
							setEvaluData();
						}
					} else {
						// A non-zero error code disables the card and blanks its thumbnails, but
						// keeps the previous title, summary and evalu.
						cepingLayout.setEnabled(false);
						for (int i = 0; i < evaluImgViews.size(); i++) {
							ImageView img = evaluImgViews.get(i);
							try {
								imageLoader.displayImage("", img);
								img.setBackgroundResource(0);
								Log.e("wang", "..do..here..3..");
							} catch (Exception e) {
							}
						}
					}
				}
				break;
			case HANDLER_GET_LUNBO_DATA:
				Object obj5 = msg.obj;
				if (obj5 != null && obj5 instanceof ActionInfo) {
					ActionInfo info = (ActionInfo) obj5;
					if (info.getErrorCode() == 0 && info.getContent() != null) {
						// The list is replaced, not appended, so the slide indices always match
						// the latest response.
						lunbos.clear();
						lunbos.addAll(info.getContent());
						// The array has one slot per action; a null action or an empty image
						// leaves its slot null.
						String[] imageUrl = new String[lunbos.size()];
						for (int i = 0; i < lunbos.size(); i++) {
							if (lunbos.get(i) != null) {
								if (!TextUtils.isEmpty(lunbos.get(i).getImage())) {
									imageUrl[i] = lunbos.get(i).getImage();
								}
							}
						}
						slideShowView.setImageUrl(imageUrl);
					}
				}
				break;
			case HANDLER_GET_ICON_DATA:
				Object obj6 = msg.obj;
				if (obj6 != null && obj6 instanceof ShowIconInfo) {
					ShowIconInfo info = (ShowIconInfo) obj6;
					if (info.getErrorCode() == 0 && info.getContent() != null) {
						List<ShowIcon> showIcons = info.getContent();
						// Each badge is chosen by the title text of its entry; titles that match
						// no branch are skipped.
						for (ShowIcon showIcon : showIcons) {
							if (showIcon.getTitle().equals("课程")) {
								// Priority is fire, then hot, then recommend: an entry with isfire
								// "1" and ishot "1" gets the fire icon. If all three flags are "0"
								// the icon is left as it was.
								if (!showIcon.getIsfire().equals("0")) {
									kcIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									kcIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									kcIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("机构")) {
								if (!showIcon.getIsfire().equals("0")) {
									orgIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									orgIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									orgIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("名师")) {
								if (!showIcon.getIsfire().equals("0")) {
									teacherIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									teacherIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									teacherIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("需求")) {
								if (!showIcon.getIsfire().equals("0")) {
									requirmentIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									requirmentIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									requirmentIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("活动")) {
								if (!showIcon.getIsfire().equals("0")) {
									actionIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									actionIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									actionIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("资讯")) {
								if (!showIcon.getIsfire().equals("0")) {
									newsIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									newsIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									newsIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("经验")) {
								if (!showIcon.getIsfire().equals("0")) {
									experienceIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									experienceIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									experienceIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("故事")) {
							} else if (showIcon.getTitle().equals("群组")) {
								if (!showIcon.getIsfire().equals("0")) {
									qunzuIcon.setImageResource(R.drawable.shouye_re_icon);
								} else if (!showIcon.getIshot().equals("0")) {
									qunzuIcon.setImageResource(R.drawable.shouye_huo_icon);
								} else if (!showIcon.getIsrecom().equals("0")) {
									qunzuIcon.setImageResource(R.drawable.shouye_jian_icon);
								}
							} else if (showIcon.getTitle().equals("记录")) {

							}
						}
					}
				}
				break;
			case HANDLER_NOTIFY_DATA:
				Object obj7 = msg.obj;
				if (obj7 != null && obj7 instanceof NotifyInfo) {
					NotifyInfo info = (NotifyInfo) obj7;
					if (info.getErrorCode() == 0 && info.getContent() != null) {
						// The list is replaced and a title array is built in the same order, so a
						// ticker index points at the matching notice.
						notifies.clear();
						notifies.addAll(info.getContent());
						String[] notics = new String[notifies.size()];
						for (int i = 0; i < notifies.size(); i++) {
							notics[i] = notifies.get(i).getInfo_title();
						}
						publicNoticeView.bindNotices(notics);
					}
				}
			default:
				break;
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long mLastBackTime = 0l;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key needs two presses to exit; other keys are passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
			boolean result;
			long mNowBackTime = new Date().getTime();
			// A second press within 2000 ms exits the app through App.exitApp. For example,
			// presses at 10 000 ms and 11 500 ms exit, while a second press at 12 500 ms only
			// shows the toast again.
			if (mNowBackTime - mLastBackTime < 2000) {// 2秒内连按两次退出程序
				App.exitApp();
				result = super.onKeyDown(keyCode, event);
			} else {
				mLastBackTime = mNowBackTime;
				Toast.makeText(this, "连续点击两次退出应用!!!", Toast.LENGTH_SHORT).show();
				// Returning true consumes the first press, so the activity is not closed by the
				// default back handling.
				result = true;
			}
			return result;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * Only logs after the default teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("wang", "...destory...");
	}
	
}
