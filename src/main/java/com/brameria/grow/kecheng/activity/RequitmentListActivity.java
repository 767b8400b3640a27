/*
 * Shows a paged, filterable list of requirement entries fetched from a server, with a four-tab bar
 * (type, sort, near, filter) above a pull-to-refresh list. Each filter change, refresh or
 * load-more in this class goes through getData, which picks the page from needRefresh, posts the
 * current filter fields as one JSON string on a pool thread and hands the parsed RequirmentInfo to
 * mHandler. The handler clears rows when needRefresh is set, appends the new rows and rebuilds the
 * sort and filter option lists the two pop-up windows show. Type and sub-filter choices made on
 * other screens come back through onActivityResult with request codes 201 and 301.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.RequirmentKcListAdapter;
import com.brameria.grow.kecheng.bean.KechengShaixuan;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.bean.RequirmentOrder;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;
import com.brameria.grow.widget.PullWindow;
import com.brameria.grow.widget.PullWindow2;
import com.brameria.grow.widget.ShaixuanWindow;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequitmentListActivity extends BaseActivity {

	/**
	 * Message code for a parsed reply; a failed request leaves what at its default 0 and lands in
	 * the handler's default branch.
	 */
	private static final int HANDLER_GET_DATA = 1;

	private Topbar topbar;
	private ShaixuanWindow shaixuanWindow;
	/**
	 * Rows for the filter window, one map per filter option holding its title and an expend value
	 * of yes or no; rebuilt by mHandler from each successful reply.
	 */
	private List<HashMap<String, String>> shaixuanMap = new ArrayList<HashMap<String, String>>();

	private RelativeLayout type, sort, near, select;
	private TextView typeText, sortText, nearText, selectText;
	private View typeView, sortView, nearView, selectView;
	/**
	 * Sent as the request's type field; set to neighbors once the near tab is tapped and kept from
	 * then on.
	 */
	private String mNear = "";
	private PullWindow2 pullWindow;

	private XListView listView;
	private RequirmentKcListAdapter adapter;
	private List<Requirment> data = new ArrayList<Requirment>();

	/**
	 * Which pop-up was opened last (2 sort, 4 filter), set by showWindow and read by pullWindow's
	 * item listener to choose which field the picked row sets.
	 */
	private int mIndex;
	private List<RequirmentOrder> sortList = new ArrayList<RequirmentOrder>();
	private List<KechengShaixuan> selectList = new ArrayList<KechengShaixuan>();
	/**
	 * getData sets this to 1 for a refresh or adds one for a load-more, so starting at 0 makes the
	 * first request ask for page 1.
	 */
	private int mPage = 0;
	/**
	 * When true the next getData asks for page 1 and the handler clears the old rows before adding
	 * new ones, then sets it back to false.
	 */
	private boolean needRefresh;
	private int mCount = 10;
	/**
	 * Sort id, filter id and filter flag sent as order, shaixuan and flag; they start empty until
	 * the user picks one.
	 */
	private String mSort = "";
	private String mShaixuan = "";
	private String mShaixuanFlag = "";
	/**
	 * Last parsed reply; its filter list backs the filter window's clicks and it is passed whole
	 * to the type screen.
	 */
	private RequirmentInfo requirmentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is added, so this comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_requitment_list);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {

			}

			@Override
			public void onRightButtonClick() {
				Intent intent = new Intent(RequitmentListActivity.this, RequirmentSearchActivity.class);
				// Request code 101 is not among those onActivityResult handles, so a result from
				// the search screen is ignored here.
				startActivityForResult(intent, 101);

			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		type = (RelativeLayout) findViewById(R.id.requirment_find_type);
		sort = (RelativeLayout) findViewById(R.id.requirment_find_sort);
		near = (RelativeLayout) findViewById(R.id.requirment_find_near);
		select = (RelativeLayout) findViewById(R.id.requirment_find_select);
		typeText = (TextView) findViewById(R.id.requirment_find_type_text);
		sortText = (TextView) findViewById(R.id.requirment_find_sort_text);
		nearText = (TextView) findViewById(R.id.requirment_find_near_text);
		selectText = (TextView) findViewById(R.id.requirment_find_select_text);
		typeView = findViewById(R.id.requirment_find_type_view);
		sortView = findViewById(R.id.requirment_find_sort_view);
		nearView = findViewById(R.id.requirment_find_near_view);
		selectView = findViewById(R.id.requirment_find_select_view);
		type.setOnClickListener(this);
		sort.setOnClickListener(this);
		near.setOnClickListener(this);
		select.setOnClickListener(this);

		selectBar(1);

		pullWindow = new PullWindow2(this);
		shaixuanWindow = new ShaixuanWindow(this);
		shaixuanWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onObjectClick(int position) {
				// The size check keeps position inside the filter list; with 3 options, position 2
				// passes and position 3 does nothing.
				if (requirmentInfo != null && requirmentInfo.getShaixuan() != null && requirmentInfo.getShaixuan().size() >= position + 1) {
					if (!TextUtils.isEmpty(requirmentInfo.getShaixuan().get(position).getFlag())) {
						mShaixuanFlag = requirmentInfo.getShaixuan().get(position).getFlag();
					} else {
						mShaixuanFlag = "";
					}
					// An option with sub-options opens the sub-filter screen and waits for result
					// 302 on request 301; a leaf option is applied at once with a first-page
					// reload.
					if (requirmentInfo.getShaixuan().get(position).getChild() != null && requirmentInfo.getShaixuan().get(position).getChild().size() > 0) {
						Intent intent = new Intent(RequitmentListActivity.this, KechengShaixuanActivity.class);
						intent.putExtra("shaixuan", (Serializable) requirmentInfo.getShaixuan().get(position));
						startActivityForResult(intent, 301);
					} else {
						mShaixuan = requirmentInfo.getShaixuan().get(position).getId();
						needRefresh = true;
						getData();
					}
				}
			}

			@Override
			public void onItemClick(int position, List<String> list) {

			}

		});

		pullWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onItemClick(int position, List<String> list) {
				// Every pick forces a first-page reload; mIndex tells whether the window was
				// showing the sort list or the filter list.
				needRefresh = true;
				switch (mIndex) {
				case 2:
					mSort = sortList.get(position).getId() + "";
					sortText.setText(sortList.get(position).getTitle());
					getData();
					break;
				case 4:
					// A position equal to the list size, one past the last option, selects nothing
					// and sends no request.
					if (position != selectList.size()) {
						mShaixuan = selectList.get(position).getId() + "";
						mShaixuanFlag = selectList.get(position).getFlag() + "";
						getData();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onObjectClick(int position) {
			}
		});

		adapter = new RequirmentKcListAdapter(this, data);
		listView = (XListView) findViewById(R.id.requirment_find_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Load-more leaves needRefresh false, so getData moves to the next page and the
				// handler appends rather than replaces.
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's row 0 is not a data row, so position - 1 indexes data; positions
				// outside data are ignored.
				if (position - 1 >= 0 && position - 1 < data.size()) {
					Intent intent = new Intent(RequitmentListActivity.this, RequirmentDetailActivity.class);
					intent.putExtra(Constact.INTENT_DETAIL, (Serializable) data.get(position - 1));
					startActivity(intent);
				}
			}
		});
		// First load: needRefresh is false and mPage is 0, so getData requests page 1.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		List<String> list = new ArrayList<String>();
		switch (v.getId()) {
		case R.id.requirment_find_type:
			selectBar(1);
			Intent intent = new Intent(this, RequirmentTypeActivity.class);
			// Passes the last reply, which is still null if none has arrived yet.
			intent.putExtra("type", requirmentInfo);
			startActivityForResult(intent, 201);
			break;
		case R.id.requirment_find_sort:
			selectBar(2);
			list.clear();
			// Builds the titles the sort window shows, skipping null entries.
			for (RequirmentOrder order : sortList) {
				if (order != null) {
					list.add(order.getTitle());
				}
			}
			pullWindow.setList(list);
			showWindow(2);
			break;
		case R.id.requirment_find_near:
			selectBar(3);
			// The near tab reloads from page 1 directly instead of opening a window.
			needRefresh = true;
			mNear = "neighbors";
			getData();
			break;
		case R.id.requirment_find_select:
			selectBar(4);
			shaixuanWindow.setList(shaixuanMap);
			showWindow(4);
			break;

		default:
			break;
		}

	}

	/**
	 * Highlights tab i (1 type, 2 sort, 3 near, 4 filter) in the topic color after resetting all
	 * four; other values leave every tab as it is.
	 */
	private void selectBar(int i) {
		switch (i) {
		case 1:
			resetBar();
			typeText.setTextColor(getResources().getColor(R.color.topic));
			typeView.setBackgroundColor(getResources().getColor(R.color.topic));
			break;
		case 2:
			resetBar();
			sortText.setTextColor(getResources().getColor(R.color.topic));
			sortView.setBackgroundColor(getResources().getColor(R.color.topic));
			break;
		case 3:
			resetBar();
			nearText.setTextColor(getResources().getColor(R.color.topic));
			nearView.setBackgroundColor(getResources().getColor(R.color.topic));
			break;
		case 4:
			resetBar();
			selectText.setTextColor(getResources().getColor(R.color.topic));
			selectView.setBackgroundColor(getResources().getColor(R.color.topic));
			break;

		default:
			break;
		}
	}

	private void resetBar() {
		typeText.setTextColor(Color.BLACK);
		sortText.setTextColor(Color.BLACK);
		nearText.setTextColor(Color.BLACK);
		selectText.setTextColor(Color.BLACK);

		typeView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		sortView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		nearView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		selectView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));

	}

	/**
	 * Case 3 is not reached from onClickEvent, which loads the near results itself; windows are
	 * shown under their tab with a quarter of the screen width passed along.
	 */
	private void showWindow(int index) {
		mIndex = index;
		switch (index) {
		case 2:
			pullWindow.needNum(false);
			pullWindow.show(sort, getScreenWidth() / 4);
			break;
		case 3:
			needRefresh = true;
			getData();
			break;
		case 4:
			shaixuanWindow.show(select, getScreenWidth() / 4);
			break;

		default:
			break;
		}

	}

	/**
	 * Does nothing unless checkUidAndImei returns true. The page is fixed on the UI thread before
	 * the worker starts, e.g. a load-more after page 2 asks for page 3, while a refresh resets to
	 * 1.
	 */
	public void getData() {
		if (checkUidAndImei()) {
			if (needRefresh) {
				mPage = 1;
			} else {
				mPage++;
			}
			showLoadDialog();
			// Captured in a final local so the worker thread can post its result to it.
			final Handler handler = mHandler;

			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject object = new JSONObject();
					HashMap<String, String> map = new HashMap<String, String>();
					try {
						// Sends the device id as second when no user id is stored, otherwise the
						// user id.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							object.put("second", SPHelper.getImei());
						} else {
							object.put("uid", SPHelper.getUId());
						}
						object.put("p", mPage + "");// 要求所在页
						object.put("listrow", mCount + "");// 要求每页显示数量
						object.put("order", mSort);// 要求排序标识
						object.put("shaixuan", mShaixuan);
						object.put("flag", mShaixuanFlag);// 要求标识
						object.put("lng", LocationSPHelper.getLng());
						object.put("lat", LocationSPHelper.getLat());
						object.put("type", mNear);
						object.put("area", SPHelper.getCity());
						// The first two saved requirement type values go out as the course fields.
						object.put("courcefirst", TypeSPHelper.getRequirmentType().get(0));
						object.put("courcesecond", TypeSPHelper.getRequirmentType().get(1));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The whole request body is one form field, info, holding the JSON text.
					map.put("info", object.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KC_REQUIRMENT_LIST, map);
					// A null reply sends what=0. The handler then dismisses the dialog, stops the
					// list's refresh/load-more indicators and, for a load-more, steps the page
					// back. needRefresh is left as it is.
					if (msgBack == null) {
						Message message = handler.obtainMessage();
						message.sendToTarget();
					} else {
						MyLog.d("malus", "organ json:" + map.toString() + ":content:" + msgBack);
						RequirmentInfo info = KechengJson.getRequirmentInfo(msgBack);
						Message message = handler.obtainMessage();
						message.what = HANDLER_GET_DATA;
						message.obj = info;
						message.sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * Created with the activity on the UI thread, so messages run there and may touch views and
	 * data; it returns early once onDestroy has nulled them.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (listView == null || data == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// Clearing only when a reply arrives keeps the old rows on screen while a refresh
				// is in flight.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof RequirmentInfo) {
					requirmentInfo = (RequirmentInfo) obj;
					// A nonzero error code shows the server message and adds no rows, though a
					// refresh has already cleared the list.
					if (requirmentInfo.getErrorCode() != 0) {
						Toast.makeText(RequitmentListActivity.this, requirmentInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						data.addAll(requirmentInfo.getData());
						// Option lists are replaced only when the reply carries them, so older
						// options survive a reply without them.
						if (requirmentInfo.getOrders() != null) {
							sortList.clear();
							sortList.addAll(requirmentInfo.getOrders());
						}
						if (requirmentInfo.getShaixuan() != null) {
							selectList.clear();
							selectList.addAll(requirmentInfo.getShaixuan());
							shaixuanMap.clear();
							for (KechengShaixuan shaixuan : requirmentInfo.getShaixuan()) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("title", shaixuan.getTitle());
								// expend is yes whenever a child list is present, even an empty
								// one.
								if (shaixuan.getChild() != null) {
									map.put("expend", "yes");
								} else {
									map.put("expend", "no");
								}
								shaixuanMap.add(map);
							}
						}
					}

				}
				adapter.notifyDataSetChanged();
				break;

			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (!needRefresh) {
					mPage--;
				}
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the saved requirement type to empty strings so the next visit does not reuse this
		// screen's type choice.
		TypeSPHelper.setRequirmentType("", "", "");
		requirmentInfo = null;
		topbar = null;
		type = null;
		sort = null;
		near = null;
		select = null;
		typeText = null;
		sortText = null;
		nearText = null;
		selectText = null;
		typeView = null;
		sortView = null;
		nearView = null;
		selectView = null;
		pullWindow = null;
		mNear = null;
		listView = null;
		adapter = null;
		data = null;
		sortList = null;
		selectList = null;
		mSort = null;
		mShaixuan = null;
		mShaixuanFlag = null;
		mHandler = null;

	}

	@Override
	protected void onActivityResult(int requestCode, int resuleCode, Intent data) {
		// The type screen returns 202 with the chosen title in type; a blank title keeps the
		// current label but the list still reloads from page 1.
		if (requestCode == 201 && resuleCode == 202) {
			String title = data.getStringExtra("type");
			if (!TextUtils.isEmpty(title)) {
				typeText.setText(title);
			}
			needRefresh = true;
			getData();
		}
		// The sub-filter screen returns the chosen id in select; mShaixuanFlag keeps the value set
		// when its parent option was clicked.
		if (requestCode == 301 && resuleCode == 302) {
			mShaixuan = data.getStringExtra("select");
			needRefresh = true;
			getData();
		}
	}
}
