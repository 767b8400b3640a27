/*
 * Runs a city-picker screen. On creation it starts two background posts, one for the full city
 * list and one for hot cities, and their replies come back to mHandler on the main thread. The
 * city reply fills allCities and cityDateList with three header placeholders plus the cities,
 * sorts them with PinyinComparator, and requests hot cities again. Each hot-city reply rebuilds
 * the SortAdapter over cityDateList. Typing filters cityDateList from allCities. Picking a city
 * stores it through SPHelper, sets result 102 with the city as the "city" extra, and posts a check
 * whose reply records the outcome and closes the screen.
 */
package com.brameria.grow.sortcity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.login.model.HotCityInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SortCityActivity extends BaseActivity {
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	Topbar topbar;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Unfiltered headers plus cities from the last successful city reply; filterData and
	 * getHisData both read from it.
	 */
	private List<HotCity> allCities = new ArrayList<HotCity>();
	/**
	 * The list the adapter shows. It is cleared and refilled in place, so the reference held by
	 * the adapter stays the one being updated.
	 */
	private List<HotCity> cityDateList = new ArrayList<HotCity>();
	/**
	 * Hot cities for the 热门 grid, refilled in place from each successful hot-city reply so the
	 * adapter's reference sees the new items.
	 */
	private List<HotCity> hotCities = new ArrayList<HotCity>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Three placeholder rows with empty fields, whose capitals mark the header groups. The
	 * comparator sorts them to positions 0 to 2, and the list click handler skips those positions
	 * when no search is active.
	 */
	public List<HotCity> getHeadData() {
		List<HotCity> datas = new ArrayList<HotCity>();
		HotCity bodyView = null;
		bodyView = new HotCity("", "", "", "", "当前");
		datas.add(bodyView);

		bodyView = null;
		bodyView = new HotCity("", "", "", "", "历史选择");
		datas.add(bodyView);

		bodyView = null;
		bodyView = new HotCity("", "", "", "", "热门");
		datas.add(bodyView);
		return datas;
	}

	/**
	 * Items for the 当前 grid: a fixed "当前位置" item, then the city saved under "curcity" in the
	 * "weidu" preferences, or a fixed default name when none is saved. A new list is built on each
	 * call.
	 */
	public List<HotCity> getCurrentData() {
		List<HotCity> dates = new ArrayList<HotCity>();
		dates.add(new HotCity("", "当前位置", "", "", "当前"));
		SharedPreferences sprence = getSharedPreferences("weidu",
				Context.MODE_PRIVATE);
		String currentCity = sprence.getString("curcity", "哈尔滨市");
		HotCity hotCity = new HotCity("", currentCity, "", "", "当前");
		dates.add(hotCity);
		return dates;
	}

	/**
	 * Maps each saved name from SPHelper.getCities(), in the order it returns them, to the first
	 * allCities entry with that title. Empty names and names not found are dropped, so the result
	 * is empty until the city list has loaded.
	 */
	public List<HotCity> getHisData() {
		List<HotCity> dates = new ArrayList<HotCity>();
		for (String cityname : SPHelper.getCities()) {
			if (TextUtils.isEmpty(cityname))
				continue;
			for (HotCity city : allCities) {
				if (city.getTitle().equals(cityname)) {
					dates.add(city);
					break;
				}
			}
		}
		return dates;
	}

	/**
	 * Message codes for mHandler. A message sent without a code has what 0, so it only dismisses
	 * the loading dialog.
	 */
	private static final int HANDLER_HOT_CITY = 1;
	private static final int HANDLER_CITY = 2;
    private static final int HANDLER_HOT_CITY_USERFUL = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sort_city);
		initViews();
	}

	@Override
	public void setContentLayout() {
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * Must run after setContentView because it looks up views. The network requests start last,
	 * once the list view that the handler uses has been found.
	 */
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Jumps to the first row whose capital starts with the touched letter; -1
					// means no such row, so the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// During a search, positions index the filtered list directly; otherwise rows 0 to
				// 2 are header rows, whose own grids handle clicks.
				if (isInSearch) { // 如有搜索
					Intent intent = new Intent();
					intent.putExtra("city", (Serializable) cityDateList.get(position));
					// The city is saved through SPHelper before getCityUserful runs, because that
					// request reads it back with SPHelper.getCity().
					SPHelper.addCity(cityDateList.get(position));
					SPHelper.setCity(cityDateList.get(position).getTitle());
					getCityUserful();
					// Sets result 102 with the city under "city"; the screen closes later, when
					// the check reply arrives.
					setResult(102, intent);
				} else {
					// 前三项为当前、历史选择、热门的头部
					if (position <= 2) {
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("city", (Serializable) cityDateList.get(position));
					SPHelper.addCity(cityDateList.get(position));
					SPHelper.setCity(cityDateList.get(position).getTitle());
					getCityUserful();
					setResult(102, intent);
				}
			}
		});

		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			public void onSearchButtonClick() {
			}

			public void onRightButtonClick() {
			}

			public void onLeftButtonClick() {
				finish();
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
		getCity();
		// Runs alongside getCity, so an adapter may be built before the city list arrives; it is
		// built again after getHotCities replies.
		getHotCity();
	}

	public void doFinish() {
		finish();
	}

	private List<HotCity> filledData(List<String> date) {
		List<HotCity> mSortList = new ArrayList<HotCity>();

		for (int i = 0; i < date.size(); i++) {
			HotCity sortModel = new HotCity();
			sortModel.setTitle(date.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSpelling(date.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setCapital(sortString.toUpperCase());
			} else {
				sortModel.setCapital("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * True while the search box holds text; it changes how a list click maps its position.
	 */
	boolean isInSearch;

	/**
	 * Refills cityDateList in place from allCities. Empty text restores every entry, including
	 * headers; otherwise it keeps entries whose title contains the text or whose spelling starts
	 * with it, using case-sensitive matching. The result is then re-sorted so the group order
	 * holds.
	 */
	private void filterData(String filterStr) {
		if (TextUtils.isEmpty(filterStr)) {
			cityDateList.clear();
			cityDateList.addAll(allCities);
			isInSearch = false;
		} else {
			isInSearch = true;
			cityDateList.clear();
			for (HotCity sortModel : allCities) {
				String name = sortModel.getTitle();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSpelling(name).startsWith(filterStr.toString())) {
					cityDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(cityDateList, pinyinComparator);
		// The adapter exists only after the first hot-city reply; before that, only the list
		// contents change.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply, including one sent without a code after a failed request, closes the
			// loading dialog first.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_HOT_CITY:
				Object object = msg.obj;
				if (object != null && object instanceof HotCityInfo) {
					HotCityInfo hotCityInfo = (HotCityInfo) object;
					if (hotCityInfo.getErrorCode() != 0) {
						Toast.makeText(SortCityActivity.this, hotCityInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						hotCities.clear();
						hotCities.addAll(hotCityInfo.getContent());
					}
				}
				// The adapter is rebuilt on every hot-city reply, even one with an error code. It
				// takes current and history data as they are at that moment, so history is empty
				// if the city list has not loaded yet.
				adapter = new SortAdapter(SortCityActivity.this, cityDateList, getCurrentData(), getHisData(), hotCities);
				adapter.setOnCityItemClickListener(new SortAdapter.OnCityItemClickListener() {

					public void onHotItemClick(int position) {
						Intent intent = new Intent();
						intent.putExtra("city", (Serializable) hotCities.get(position));
						SPHelper.addCity(hotCities.get(position));
						SPHelper.setCity(hotCities.get(position).getTitle());
						getCityUserful();
						setResult(102, intent);
					}

					public void onHistoryItemClick(int position) {
						Intent intent = new Intent();
						// History is rebuilt from SPHelper and allCities on each of these calls
						// rather than taken from the grid's own list.
						intent.putExtra("city", (Serializable) getHisData().get(position));
						SPHelper.addCity(getHisData().get(position));
						SPHelper.setCity(getHisData().get(position).getTitle());
						getCityUserful();
						setResult(102, intent);
					}

					public void onCurrentItemClick(int position) {
						Intent intent = new Intent();
						HotCity hotcity = getCurrentData().get(position);
						// Item 0 is the "当前位置" label, so its title is replaced with the saved
						// current city before it is stored and returned.
						if (position == 0) {
							SharedPreferences sprence = getSharedPreferences("weidu", Context.MODE_PRIVATE);
							hotcity.setTitle(sprence.getString("curcity", "哈尔滨市"));
						}
						intent.putExtra("city", (Serializable) hotcity);
						SPHelper.addCity(hotcity);
						SPHelper.setCity(hotcity.getTitle());
						getCityUserful();
						setResult(102, intent);
					}
				});
				sortListView.setAdapter(adapter);
				break;
			case HANDLER_CITY:
				object = msg.obj;
				if (object != null && object instanceof HotCityInfo) {
					HotCityInfo hotCityInfo = (HotCityInfo) object;
					if (hotCityInfo.getErrorCode() != 0) {
						Toast.makeText(SortCityActivity.this, hotCityInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else if (hotCityInfo.getContent() != null) {
						// Headers are added first so they are included in the sort and copied into
						// allCities, which lets an empty filter restore them.
						cityDateList.clear();
						cityDateList.addAll(getHeadData());
						cityDateList.addAll(hotCityInfo.getContent());
						allCities.clear();
						allCities.addAll(cityDateList);
						Collections.sort(cityDateList, pinyinComparator);
					}
				}
				// Hot cities are requested again after the city reply is handled, whether or not
				// it succeeded, so the adapter built from that reply sees any loaded history.
				getHotCities();
				break;
			case HANDLER_HOT_CITY_USERFUL:
				object = msg.obj;
				if (object != null && object instanceof CityUserinfo) {
					CityUserinfo hotCityInfo = (CityUserinfo) object;
					if (hotCityInfo.getErrorCode() != 0) {
						Toast.makeText(SortCityActivity.this, hotCityInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						// A content value of 1 marks the chosen city as usable; any other value
						// stores false.
						if(hotCityInfo.getContent()==1){
							SPHelper.setCityUseful(true);
						}else{
							SPHelper.setCityUseful(false);
						}
					}
				}
				
				// Closes the screen once a check reply arrives, even one with an error code; a
				// failed request comes back with what 0 and leaves the screen open.
				doFinish();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 获取热门城市
	 */
	private void getHotCity() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				Map<String, String> map = new HashMap<String, String>();
				// A null reply sends a message without a code, which only closes the dialog; this
				// path tests for null only, while getCity also treats an empty reply as failure.
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOT_CITY, map);
				if (msgBack == null) {
					Message msg = mHandler.obtainMessage();
					msg.sendToTarget();
				} else {
					HotCityInfo hotCityInfo = KechengJson.getHotCityInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_HOT_CITY;
					msg.obj = hotCityInfo;
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * 获取城市列表
	 */
	private void getCity() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject();

				// The request body is an empty JSON object sent under the "info" key.
				map.put("info", jsonObject.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.CITY_LIST, map);
				MyLog.e("malus", map.toString());
				if (TextUtils.isEmpty(msgBack)) {
					Message msg = mHandler.obtainMessage();
					msg.sendToTarget();
				} else {
					HotCityInfo hotCityInfo = KechengJson.getHotCityInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_CITY;
					msg.obj = hotCityInfo;
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * 城市列表加载后再获取热门城市
	 */
	private void getHotCities() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				Map<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOT_CITY, map);
				MyLog.e("malus", map.toString());
				if (TextUtils.isEmpty(msgBack)) {
					Message msg = mHandler.obtainMessage();
					msg.sendToTarget();
				} else {
					HotCityInfo hotCityInfo = KechengJson.getHotCityInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_HOT_CITY;
					msg.obj = hotCityInfo;
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 获取城市是否正确
	 */
	private void getCityUserful() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject();
				try {
					// The title is read from SPHelper, so setCity must run before this request
					// starts.
					jsonObject.put("title", SPHelper.getCity());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", jsonObject.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.HOT_CITY_USERFUL, map);
				
				if (msgBack == null) {
					Message msg = mHandler.obtainMessage();
					msg.sendToTarget();
				} else {
					MyLog.e("malus", map.toString());
					MyLog.e("malus", msgBack);
					CityUserinfo hotCityInfo = KechengJson.getCityUserinfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_HOT_CITY_USERFUL;
					msg.obj = hotCityInfo;
					msg.sendToTarget();
				}
			}
		});
	}
}
