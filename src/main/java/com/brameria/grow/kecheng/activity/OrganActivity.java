/*
 * Shows a paged list of organizations fetched from the ORGAN_LIST endpoint, with a four-button bar
 * for type, sort order, nearby and filter choices that narrow the next request. Each choice
 * updates one of the request fields (typeId, mSort, mType, mShaixuan, mShaixuanFlag), sets
 * needRefresh and calls getData. getData posts those fields as JSON on a pool thread and hands the
 * parsed OrganInfo to mHandler on the main thread. The handler replaces or appends the rows and
 * reloads the type, sort and filter option lists from the same reply. Type choices and nested
 * filter choices go through child screens and come back through onActivityResult with request
 * codes 201 and 301.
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
import com.brameria.grow.kecheng.adapter.OrganListAdapter;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.OrganInfo;
import com.brameria.grow.kecheng.bean.OrganOrder;
import com.brameria.grow.kecheng.bean.OrganShaixuan;
import com.brameria.grow.kecheng.bean.OrganTypeFirst;
import com.brameria.grow.kecheng.bean.OrganTypeSecond;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;
import com.brameria.grow.widget.PullWindow;
import com.brameria.grow.widget.PullWindow2;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganActivity extends BaseActivity {
	private Topbar topbar;
	private RelativeLayout type, sort, near, select;
	private TextView typeText, sortText, nearText, selectText;
	private View typeView, sortView, nearView, selectView;
	private PullWindow2 pullWindow;
	private OrganInfo organInfo;
	/**
	 * Second-level type id sent as "second"; empty until a type comes back from OrganTypeActivity.
	 */
	private String typeId = "";
	private XListView listView;
	private OrganListAdapter adapter;
	private List<Organ> data;
	private List<OrganTypeFirst> typeList = new ArrayList<OrganTypeFirst>();
	private List<OrganTypeSecond> secTypeList = new ArrayList<OrganTypeSecond>();
	private List<OrganOrder> sortList = new ArrayList<OrganOrder>();
	private List<OrganShaixuan> selectList = new ArrayList<OrganShaixuan>();
	/**
	 * Page number sent as "p"; it starts at 0, so the first getData call, with needRefresh false,
	 * increments it to 1.
	 */
	private int mPage = 0;
	/**
	 * Rows per page, sent as "listrow".
	 */
	private int mCount = 10;
	/**
	 * Sent as "type"; the nearby button sets it to "neighbors".
	 */
	private String mType = "";
	private String mSort = "";
	private String mShaixuan = "";
	/**
	 * Flag of the tapped filter entry, sent as "flag".
	 */
	private String mShaixuanFlag = "";
	private static final int HANDLER_GET_ORGAN_DATA = 1;
	/**
	 * When true, the next getData restarts at page 1, and the next successful reply clears the
	 * list before adding rows and then resets this to false.
	 */
	private boolean needRefresh;
	/**
	 * Which popup is open: 2 for sort, 4 for filter, 5 for second-level types; the popup's item
	 * listener switches on it to decide what a tapped row means.
	 */
	private int mIndex;
	private int mTypePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The first request starts here, ahead of super.onCreate; needRefresh is still false, so
		// mPage goes from 0 to 1.
		getData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_organ);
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
				Intent intent = new Intent(OrganActivity.this,
						OrganSearchActivity.class);
				startActivityForResult(intent, 101);
			}

			@Override
			public void onLeftButtonClick() {
				OrganActivity.this.finish();
			}
		});
		// 四个筛选按钮
		type = (RelativeLayout) findViewById(R.id.organ_find_type);
		sort = (RelativeLayout) findViewById(R.id.organ_find_sort);
		near = (RelativeLayout) findViewById(R.id.organ_find_near);
		select = (RelativeLayout) findViewById(R.id.organ_find_select);
		// 四个按钮下方的文字
		typeText = (TextView) findViewById(R.id.organ_find_type_text);
		sortText = (TextView) findViewById(R.id.organ_find_sort_text);
		nearText = (TextView) findViewById(R.id.organ_find_near_text);
		selectText = (TextView) findViewById(R.id.organ_find_select_text);
		// 四个按钮下方的view

		typeView = findViewById(R.id.organ_find_type_view);
		sortView = findViewById(R.id.organ_find_sort_view);
		nearView = findViewById(R.id.organ_find_near_view);
		selectView = findViewById(R.id.organ_find_select_view);

		// 设置4个按钮的事件
		type.setOnClickListener(this);
		sort.setOnClickListener(this);
		near.setOnClickListener(this);
		select.setOnClickListener(this);

		// The type tab is highlighted at start-up.
		selectBar(1);

		// PullWindow2的初始化
		pullWindow = new PullWindow2(this);
		pullWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onObjectClick(int position) {

			}

			@Override
			public void onItemClick(int position, List<String> list) {
				// Set for every popup choice, including a filter entry that opens a child screen,
				// so the next getData starts again at page 1.
				needRefresh = true;
				switch (mIndex) {

					case 2:
						// The tapped row's position indexes sortList directly, because the row
						// titles were built from it in onClickEvent.
						mSort = sortList.get(position).getId() + "";
						sortText.setText(sortList.get(position).getTitle());
						getData();
						break;

					case 4:
						mShaixuanFlag = selectList.get(position).getFlag() + "";

						// Entries with children open OrganShaixuanActivity for a nested pick that
						// returns through request 301; entries without children apply their own id
						// at once.
						if (selectList.get(position).getChild() != null
								&& selectList.get(position).getChild().size() > 0) {

							Intent intent = new Intent(OrganActivity.this,
									OrganShaixuanActivity.class);
							intent.putExtra("shaixuan", (Serializable) selectList.get(position));
							startActivityForResult(intent, 301);
						} else {
							mShaixuan = selectList.get(position).getId() + "";
							getData();
						}
						break;

					default :
						break;
				}
			}
		});

		data = new ArrayList<Organ>();
		adapter = new OrganListAdapter(this, data);
		listView = (XListView) findViewById(R.id.organ_find_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.organ_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1; load-more leaves needRefresh false, so
				// getData advances to the next page.
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the list header, so rows map to data with an offset of one: position 3
				// opens data.get(2).
				if(position!=0){
					Intent intent = new Intent(OrganActivity.this,
							OrganDetailActivity.class);
					intent.putExtra(Constact.INTENT_ORGAN, (Serializable) data.get(position-1));
					OrganActivity.this.startActivity(intent);
				}
			}
		});
		// Clears the stored type id and title, so a new screen starts with no type chosen.
		TypeSPHelper.setOrganType("", "");
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		List<String> list = new ArrayList<String>();
		switch (v.getId()) {
		// 分类
			case R.id.organ_find_type :
				selectBar(1);
				Intent intent = new Intent(OrganActivity.this,
						OrganTypeActivity.class);
				// Passes the last handled reply to the type screen; it is null until the first
				// reply has been handled.
				intent.putExtra("type", organInfo);
				startActivityForResult(intent, 201);
				break;

			// 排序
			case R.id.organ_find_sort :
				selectBar(2);
				list.clear();
				// numList runs parallel to list, one count per non-null entry, with "0" where the
				// count is empty.
				List<String> numList = new ArrayList<String>();
				for (OrganOrder sort : sortList) {
					if (sort != null) {
						list.add(sort.getTitle());
						if (TextUtils.isEmpty(sort.getNum()))
							numList.add("0");
						else numList.add(sort.getNum() + "");
					}
				}
				pullWindow.setList(list);
				pullWindow.setNumList(numList);
				showWindow(2);
				break;

			// 附近
			case R.id.organ_find_near :
				selectBar(3);
				needRefresh = true;
				// The nearby button reloads at once with no popup.
				mType = "neighbors";
				getData();
				break;

			// 筛选
			case R.id.organ_find_select :
				selectBar(4);
				list.clear();
				for (OrganShaixuan select : selectList) {
					if (select != null)
						list.add(select.getTitle());
				}
				pullWindow.setList(list);
				showWindow(4);
				break;
		}
	}

	/**
	 * 选择工具栏
	 */
	private void selectBar(int index) {
		switch (index) {
			case 1 :
				resetBar();
				typeText.setTextColor(getResources().getColor(R.color.topic));
				typeView.setBackgroundColor(getResources()
						.getColor(R.color.topic));
				break;

			case 2 :
				resetBar();
				sortText.setTextColor(getResources().getColor(R.color.topic));
				sortView.setBackgroundColor(getResources()
						.getColor(R.color.topic));
				break;

			case 3 :
				resetBar();
				nearText.setTextColor(getResources().getColor(R.color.topic));
				nearView.setBackgroundColor(getResources()
						.getColor(R.color.topic));
				break;

			case 4 :
				resetBar();
				selectText.setTextColor(getResources().getColor(R.color.topic));
				selectView.setBackgroundColor(getResources()
						.getColor(R.color.topic));
				break;

			default :
				break;
		}
	}

	/**
	 * 重置
	 */
	private void resetBar() {

		typeText.setTextColor(Color.BLACK);
		sortText.setTextColor(Color.BLACK);
		nearText.setTextColor(Color.BLACK);
		selectText.setTextColor(Color.BLACK);

		typeView.setBackgroundColor(getResources()
				.getColor(R.color.kecheng_line));
		sortView.setBackgroundColor(getResources()
				.getColor(R.color.kecheng_line));
		nearView.setBackgroundColor(getResources()
				.getColor(R.color.kecheng_line));
		selectView.setBackgroundColor(getResources()
				.getColor(R.color.kecheng_line));
	}

	/**
	 * Records the open popup in mIndex before showing it; popups are a quarter of the screen wide.
	 */
	private void showWindow(int i) {
		mIndex = i;
		switch (i) {
			case 2 :
				pullWindow.needNum(true);
				pullWindow.show(sort, this.getScreenWidth() / 4);
				break;

			// Case 3 clears the nearby type and reloads instead of opening a popup.
			case 3 :
				needRefresh = true;
				mType = "";
				getData();
				break;

			case 4 :
				pullWindow.needNum(false);
				pullWindow.show(select, this.getScreenWidth() / 4);
				break;
		}
	}

	/**
	 * Pads the list with position blank rows so the second-level names begin at the row of the
	 * chosen first-level type; position 2 gives two blank rows, then the names.
	 */
	private void showSecWindow(int position) {
		mIndex=5;
		List<String> list = new ArrayList<String>();
		mTypePosition = position;
		for (int i = 0; i < position; i++) {
			list.add("");
		}
		secTypeList.addAll(typeList.get(position).getSecondtype());
		for (OrganTypeSecond second : secTypeList) {
			if (second != null) {
				list.add(second.getJgsname());
			}
		}
		
		pullWindow.setList(list);
		pullWindow.show(sort, this.getScreenWidth() / 4);
	}

	/**
	 * Sets the page, shows the loading dialog and runs the request on a pool thread; with
	 * needRefresh false and mPage 2 it asks for page 3, and a failed reply steps mPage back to 2.
	 */
	public void getData() {

		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}

		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				// All filter fields go into one JSON object, posted as a string under the "info"
				// key.
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("second", typeId);
					object.put("order", mSort);
					object.put("shaixuan", mShaixuan);
					object.put("localcity", SPHelper.getCity());
					object.put("p", mPage + "");
					object.put("listrow", mCount + "");
					object.put("type", mType);
					object.put("localcity", SPHelper.getCity());
					object.put("flag", mShaixuanFlag);
					object.put("lng", LocationSPHelper.getLng());
					object.put("lat", LocationSPHelper.getLat());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				String content = HttpApi.sendDataByHttpClientPost(
						Interface.ORGAN_LIST, map);
				// mHandler is read once into a local; onDestroy sets the field to null, and the
				// thread then returns without posting.
				Handler handler = mHandler;
				if (handler == null) {
					return;
				}
				// A null reply sends a message whose what is 0, which the default case of mHandler
				// handles by stopping the list indicators and stepping the page back.
				if (content == null) {
					Message msg = handler.obtainMessage();
					msg.sendToTarget();
				} else {
					MyLog.d("malus", "organ json:" + map.toString()
							+ ":content:" + content);
					OrganInfo info = KechengJson.getOrganList(content);
					Message msg = handler.obtainMessage();
					msg.what = HANDLER_GET_ORGAN_DATA;
					msg.obj = info;
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so replies
	 * are handled on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// data is null before initView assigns it and after onDestroy clears it; in both cases
			// the message is dropped.
			if (data == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
				case HANDLER_GET_ORGAN_DATA :
					// On a refresh the list is cleared even when the reply carries an error code,
					// leaving it empty.
					if (needRefresh) {
						data.clear();
						needRefresh = false;
					}
					listView.stopLoadMore();
					listView.stopRefresh();
					if (msg.obj instanceof OrganInfo) {
						OrganInfo info = (OrganInfo) msg.obj;
						// Each parsed reply goes through checkOauth with its error code, whether
						// or not that code is zero.
						checkOauth(info.getErrorCode());
						organInfo = info;
						if (info.getErrorCode() != 0) {
							Toast.makeText(OrganActivity.this, info.getMsg(),
									Toast.LENGTH_SHORT).show();
						} else {
							data.addAll(info.getContent());
							// Option lists are replaced only when the reply includes them, so a
							// reply without them keeps the earlier choices.
							if (info.getType() != null) {
								typeList.clear();
								typeList.addAll(info.getType());
							}
							if (info.getOrder() != null) {
								sortList.clear();
								sortList.addAll(info.getOrder());
							}
							if (info.getShaixuan() != null) {
								selectList.clear();
								selectList.addAll(info.getShaixuan());
							}
						}
					}
					adapter.notifyDataSetChanged();
					break;

				default :
					listView.stopLoadMore();
					listView.stopRefresh();
					// A failed load-more steps the page back so the next attempt asks for the same
					// page; a failed refresh leaves needRefresh set, so the next call restarts at
					// 1.
					if (!needRefresh) {
						mPage--;
					}
					break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resuleCode, Intent data) {
		// The type screen returns result 202 with a type id and title; the pair is also stored
		// through TypeSPHelper, and an empty title keeps the current label.
		if (requestCode == 201 && resuleCode == 202) {
			TypeSPHelper.setOrganType(data.getStringExtra("type"),
					data.getStringExtra("title"));
			typeId = data.getStringExtra("type");
			String title = data.getStringExtra("title");
			if (!TextUtils.isEmpty(title)) {
				typeText.setText(title);
			}
			needRefresh = true;
			getData();
		}
		// The nested filter screen returns result 302 with the chosen id under "select";
		// mShaixuanFlag was already set when the entry was tapped.
		if (requestCode == 301 && resuleCode == 302) {
			mShaixuan = data.getStringExtra("select");
			needRefresh = true;
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Fields are cleared after the base teardown; the handler's data check and the thread's
		// mHandler check rely on these nulls to drop late replies.
		super.onDestroy();
		this.topbar = null;
		this.type = null;
		this.sort = null;
		this.near = null;
		this.select = null;
		this.typeText = null;
		this.sortText = null;
		this.nearText = null;
		this.selectText = null;
		this.typeView = null;
		this.sortView = null;
		this.nearView = null;
		this.selectView = null;
		this.pullWindow = null;
		this.organInfo = null;
		this.typeId = null;
		this.listView = null;
		this.adapter = null;
		this.data = null;
		this.typeList = null;
		this.secTypeList = null;
		this.sortList = null;
		this.selectList = null;
		this.mType = null;
		this.mSort = null;
		this.mShaixuan = null;
		this.mShaixuanFlag = null;
		this.mHandler = null;
	}
}
