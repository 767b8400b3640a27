/*
 * Shows a paged teacher list with four bars above it: category, sort, nearby and filter. getData
 * builds a JSON request from the page, category, sort id, filter id, city and location, posts it
 * on a pool thread, and hands the parsed reply to mHandler on the main thread. mHandler fills the
 * list and rebuilds the sort and filter option lists from that same reply. needRefresh is the
 * shared flag: when it is set, getData restarts at page 1 and the list is cleared once the reply
 * arrives; when it is clear, getData moves to the next page, and an empty reply steps the page
 * back.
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
import com.brameria.grow.kecheng.adapter.TeacherListAdapter;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.bean.TeacherInfo;
import com.brameria.grow.kecheng.bean.TeacherOrder;
import com.brameria.grow.kecheng.bean.TeacherShaixuan;
import com.brameria.grow.kecheng.bean.TeacherTypeFirst;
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

/**
 * 教师列表页面
 */
public class TeacherActivity extends BaseActivity {

	private Topbar topbar;
	/**
	 * Holds the same reply object as info, and is read by the category bar to hand the reply
	 * content to TeacherTypeActivity; it stays null until the first reply arrives.
	 */
	private TeacherInfo teacherInfo;
	// 分类
	private RelativeLayout type;
	// 排序
	private RelativeLayout sort;
	// 就近
	private RelativeLayout near;
	// 筛选
	private RelativeLayout select;
	// 分类
	private TextView typeText;
	// 排序
	private TextView sortText;
	// 就近
	private TextView nearText;
	// 筛选
	private TextView selectText;
	// 分类
	private View typeView;
	// 排序
	private View sortView;
	// 就近
	private View nearView;
	// 筛选
	private View selectView;
	// 弹窗
	private PullWindow2 pullWindow;
	private List<TeacherTypeFirst> jigouType;
	/**
	 * Counts shown beside each sort option, kept index-aligned with sortList; it is null until a
	 * reply carries an order list.
	 */
	private List<String> numList;
	// 列表
	private XListView listView;
	// 适配器
	private TeacherListAdapter adapter;
	// 列表数据
	private List<Teacher> data;
	// 分类id
	private String typeId;
	// 排序
	private List<String> sortList = new ArrayList<String>();
	// 筛选
	private List<String> selectList = new ArrayList<String>();
	// 页码
	private int mPage;
	// 每页获取条数
	private int mCount = 10;
	// 排序id
	private String mOrder = "";
	// 筛选id
	private String mShaixuan = "";
	// 就近方式
	private String mType = "";
	// 列表刷新
	private boolean needRefresh;
	// popwindow类型
	private int index;
	// 老师列表json
	private TeacherInfo info;
	private static final int HANDLER_GET_DATA = 1;
	/**
	 * Created during construction, so it is bound to the main looper, and every UI change from a
	 * request happens here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// listView is nulled in onDestroy, so a reply that arrives after that is dropped.
			if (listView == null)
				return;
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				// The old rows are cleared only when the reply arrives, so they stay visible while
				// a refresh loads.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}

				listView.stopLoadMore();
				listView.stopRefresh();
				Object obj = msg.obj;

				// A null parse result skips all updates, and only the adapter is notified.
				if (obj != null && (obj instanceof TeacherInfo)) {
					info = (TeacherInfo) obj;
					checkOauth(info.getErrorCode());
					teacherInfo = info;
					if (info.getErrorCode() == 0) {
						// 获取老师列表数据
						if (info.getContent().getTeachers() != null) {
							data.addAll(info.getContent().getTeachers());
						}
						// 获取排序
						if (info.getContent().getOrder() != null) {
							// Sort titles and counts are rebuilt together from one reply, so index
							// i matches in both; an order with an empty num is shown as "0".
							sortList.clear();
							numList = new ArrayList<String>();
							for (TeacherOrder sort : info.getContent()
									.getOrder()) {
								sortList.add(sort.getTitle());
								if (TextUtils.isEmpty(sort.getNum()))
									numList.add("0");
								else
									numList.add(sort.getNum());
							}
						}
						// 获取筛选
						if (info.getContent().getShaixuan() != null) {
							selectList.clear();
							for (TeacherShaixuan sort : info.getContent()
									.getShaixuan()) {
								selectList.add(sort.getTitle());
							}
						}
					} else {
						Toast.makeText(TeacherActivity.this, info.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				adapter.notifyDataSetChanged();
				break;

			// Reached with what 0 when the reply was empty. For a load-more that failed after
			// stepping from page 2 to 3, mPage goes back to 2, so the next load-more asks for page
			// 3 again; on a refresh needRefresh stays true, so the next call restarts at 1.
			default:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (!needRefresh)
					mPage--;
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so it comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_teacher);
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
				startActivity(new Intent(TeacherActivity.this,
						TeacherSearchActivity.class));
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		type = (RelativeLayout) findViewById(R.id.teacher_list_type);
		sort = (RelativeLayout) findViewById(R.id.teacher_list_sort);
		near = (RelativeLayout) findViewById(R.id.teacher_list_near);
		select = (RelativeLayout) findViewById(R.id.teacher_list_select);
		typeText = (TextView) findViewById(R.id.teacher_list_type_text);
		sortText = (TextView) findViewById(R.id.teacher_list_sort_text);
		nearText = (TextView) findViewById(R.id.teacher_list_near_text);
		selectText = (TextView) findViewById(R.id.teacher_list_select_text);
		typeView = findViewById(R.id.teacher_list_type_view);
		sortView = findViewById(R.id.teacher_list_sort_view);
		nearView = findViewById(R.id.teacher_list_near_view);
		selectView = findViewById(R.id.teacher_list_select_view);
		type.setOnClickListener(this);
		sort.setOnClickListener(this);
		near.setOnClickListener(this);
		select.setOnClickListener(this);
		// The category bar starts highlighted.
		selectBar(1);
		// 弹窗
		pullWindow = new PullWindow2(this);
		// position indexes the reply's order or shaixuan list, selected by index (0 for sort, 1
		// for filter, set in onClickEvent); these lists line up with sortList and selectList,
		// which were built from the same reply. A filter pick leaves selectText unchanged.
		pullWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onItemClick(int position, List<String> allData) {
				needRefresh = true;
				if (index == 0) {
					mOrder = info.getContent().getOrder().get(position).getId();
					sortText.setText(info.getContent().getOrder().get(position)
							.getTitle());
				} else if (index == 1) {
					mShaixuan = info.getContent().getShaixuan().get(position)
							.getId();
				}
				getData();
			}

			@Override
			public void onObjectClick(int position) {
			}

		});
		// listview
		data = new ArrayList<Teacher>();
		adapter = new TeacherListAdapter(this, data);
		listView = (XListView) findViewById(R.id.teacher_list_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.organ_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-down restarts from page 1; a load-more leaves needRefresh false, so
				// getData moves on to the next page.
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
				// The offset of one maps list positions to data indices: position 1 reads
				// data.get(0).
				Intent intent = new Intent(TeacherActivity.this,
						EventTeacherDetailActivity.class);
				intent.putExtra(Constact.INTENT_TEACHER,
						(Serializable) data.get(position - 1));
				startActivity(intent);
			}

		});
		// The stored teacher category is cleared on entry. The first load then runs with
		// needRefresh false, so mPage goes from 0 to 1.
		TypeSPHelper.setTeacherType("");
		getData();

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// 分类
		case R.id.teacher_list_type:
			selectBar(1);
			// The category screen opens only once a reply with content has arrived; request code
			// 201 is matched in onActivityResult.
			if (teacherInfo != null && teacherInfo.getContent() != null) {
				Intent intent = new Intent(this, TeacherTypeActivity.class);
				intent.putExtra("type", teacherInfo.getContent());
				startActivityForResult(intent, 201);
			}
			break;
		// 排序
		case R.id.teacher_list_sort:
			selectBar(2);
			index = 0;
			// Only the sort popup shows counts; the filter popup turns them off and keeps the
			// numList from the last sort.
			pullWindow.needNum(true);
			pullWindow.setList(sortList);
			pullWindow.setNumList(numList);
			showWindow(2);
			break;
		// 就近
		case R.id.teacher_list_near:
			selectBar(3);
			// This sets the type sent to the server and reloads from page 1; no popup is shown for
			// this bar.
			mType = "neighbors";
			needRefresh = true;
			getData();
			break;
		// 筛选
		case R.id.teacher_list_select:
			selectBar(4);
			index = 1;
			pullWindow.needNum(false);
			pullWindow.setList(selectList);
			showWindow(4);
			break;
		}
	}

	/**
	 * 选中当前bar
	 */
	private void selectBar(int i) {
		// The values 1 to 4 map to category, sort, nearby and filter; any other value changes no
		// colors.
		switch (i) {
		case 1:
			resetBar();
			typeText.setTextColor(getResources().getColor(R.color.topic));
			typeView
					.setBackgroundColor(getResources().getColor(R.color.topic));
			break;
		case 2:
			resetBar();
			sortText.setTextColor(getResources().getColor(R.color.topic));
			sortView.setBackgroundColor(getResources().getColor(R.color.topic));
			break;
		case 3:
			resetBar();
			nearText.setTextColor(getResources().getColor(R.color.topic));
			nearView
					.setBackgroundColor(getResources().getColor(R.color.topic));
			break;
		case 4:
			resetBar();
			selectText.setTextColor(getResources().getColor(R.color.topic));
			selectView.setBackgroundColor(getResources().getColor(
					R.color.topic));
			break;

		default:
			break;
		}
	}

	/**
	 * 重置bar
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
		selectView.setBackgroundColor(getResources().getColor(
				R.color.kecheng_line));
	}

	/**
	 * 显示弹窗
	 */
	private void showWindow(int count) {
		// Each popup is a quarter of the screen wide; on a 1080 px screen, that is 270 px.
		int w = getScreenWidth() / 4;
		switch (count) {
		case 1:
			pullWindow.show(type, w);
			break;
		case 2:
			pullWindow.show(sort, w);
			break;
		case 3:
			pullWindow.show(near, w);
			break;
		case 4:
			pullWindow.show(select, w);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取老师列表
	 */
	public void getData() {
		// A refresh resets to page 1, and any other call moves one page forward before the request
		// is built.
		if (needRefresh)
			mPage = 1;
		else
			mPage++;
		showLoadDialog();
		// The network call runs off the main thread, and the page and filter fields are read when
		// the task runs.
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("p", mPage + "");
					obj.put("listrow", mCount + "");
					// typeId is null until a category is chosen, and JSONObject.put with a null
					// value removes the key, so courcethird is left out of the request.
					obj.put("courcethird", typeId);
					obj.put("order", mOrder);
					obj.put("shaixuan", mShaixuan);
					obj.put("localcity", SPHelper.getCity());
					obj.put("type", mType);
					obj.put("lng", LocationSPHelper.getLng());
					obj.put("lat", LocationSPHelper.getLat());
					// The whole JSON object is sent as the single form field info.
					map.put("info", obj.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.TEACHER_LIST, map);

					Message msg = mHandler.obtainMessage();
					if (TextUtils.isEmpty(msgBack)) {
						// An empty reply is still posted, with what 0, so the loading dialog is
						// closed, the indicators stop and a load-more's page is stepped back.
						msg.sendToTarget();
					} else {
						MyLog.d("malus", "teacher post=" + map.toString()
								+ ":content=" + msgBack);
						// Parsing happens on the worker thread, so the handler only receives the
						// finished TeacherInfo.
						TeacherInfo info = KechengJson.getTeacherInfo(msgBack);
						msg.what = HANDLER_GET_DATA;
						msg.obj = info;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 处理分类返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 201 is the request code from the category bar, and 202 is the result code for a category
		// chosen there.
		if (requestCode == 201 && resultCode == 202) {
			TypeSPHelper.setTeacherType(data.getStringExtra("type"));
			typeId = data.getStringExtra("type");
			if (!TextUtils.isEmpty(typeId)) {
				// The label shown is the text before the first comma, so "a,b" shows "a", while
				// the whole string is still sent as courcethird. An empty first part, or no type
				// at all, puts back the default label.
				String typeName = typeId.split(",")[0];
				if (!TextUtils.isEmpty(typeName))
					typeText.setText(typeName);
				else
					typeText.setText("分类");
			} else {
				typeText.setText("分类");
			}
			// Changing the category restarts the list from page 1.
			needRefresh = true;
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		teacherInfo = null;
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
		jigouType = null;
		numList = null;
		listView = null;
		adapter = null;
		data = null;
		typeId = null;
		sortList = null;
		selectList = null;
		mOrder = null;
		mShaixuan = null;
		mType = null;
		info = null;
		// Pending replies are removed, so the handler does not run against the fields nulled
		// above.
		mHandler.removeCallbacksAndMessages(null);
	}

}
