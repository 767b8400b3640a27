/*
 * Shows a paged course list that the user narrows with four tabs (course type, sort order, nearby
 * and filter), each of which restarts at page 1 and reloads. getData builds a JSON request from
 * the current filter fields, the three stored course types and the stored city and location, posts
 * it on a pool thread, and mHandler applies the parsed reply on the UI thread. The last reply is
 * kept in kechengListInfo and feeds the sort popup, the filter popup and the type screen, so those
 * controls have nothing to offer until a reply has arrived. Type and filter choices made on other
 * screens come back through onActivityResult.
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
import com.brameria.grow.kecheng.adapter.KechengListAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.KechengListInfo;
import com.brameria.grow.kecheng.bean.KechengOrder;
import com.brameria.grow.kecheng.bean.KechengShaixuan;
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
import com.brameria.grow.widget.ShaixuanWindow;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KechengFindActivity extends BaseActivity {

	/**
	 * Message code used by every reply, including a null reply.
	 */
	private static final int HANDLER_GET_KECHENG_DATA = 1;
	private Topbar topbar;
	private RelativeLayout type, sort, near, select;
	private TextView typeText, sortText, nearText, selectText;
	private View typeView, sortView, nearView, selectView;
	private PullWindow2 pullWindow;
	private ShaixuanWindow shaixuanWindow;

	private XListView listView;
	private KechengListAdapter adapter;
	private List<Kecheng> data;
	/**
	 * Sort titles in reply order, so a popup position indexes the same entry of
	 * getContent().getOrder().
	 */
	private List<String> sortList = new ArrayList<String>();
	private List<String> selectList = new ArrayList<String>();
	/**
	 * One map per filter option with the keys "title" and "expend"; "expend" is "yes" whenever the
	 * option's child list is non-null, even if that list is empty.
	 */
	private List<HashMap<String, String>> shaixuanMap=new ArrayList<HashMap<String,String>>();

	/**
	 * Page of the most recent request, counted from 1; it is 0 before the first load.
	 */
	private int mPage;
	/**
	 * Rows per page, sent as listrow.
	 */
	private int mCount = 10;
	/**
	 * Either empty or "neighbors"; it stays "neighbors" after the nearby tab until a sort option
	 * is picked.
	 */
	private String mType = "";
	private String mOrder = "";
	private String mSelect = "";
	/**
	 * Flag of the last tapped filter option, or empty.
	 */
	private String mFlag = "";

	/**
	 * True while the next reply should replace the rows instead of being appended.
	 */
	private boolean needRefresh;
	/**
	 * Last parsed reply, kept even when its error code is nonzero, so its users check getContent()
	 * for null.
	 */
	private KechengListInfo kechengListInfo;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// getData gives the worker a local copy of the handler, so a reply can still arrive
			// after onDestroy has nulled the fields; the null listView drops it before any view is
			// touched.
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			int what = msg.what;
			switch (what) {
			// A null reply posts this message with no result, so the list stops loading as it
			// does for an error reply.
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// A failed page is asked for again by the next load; a null reply keeps the rows
				// and needRefresh, so a failed refresh starts again at page 1.
				if (!needRefresh && !(msg.obj instanceof KechengListInfo && ((KechengListInfo) msg.obj).getErrorCode() == 0)) {
					mPage--;
				}
				if (msg.obj == null) {
					break;
				}
				// Any non-null reply to a refresh empties the rows, even one with a nonzero error
				// code, and clears needRefresh so later loads append.
				if (needRefresh) {
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof KechengListInfo) {
					KechengListInfo info = (KechengListInfo) obj;
					checkOauth(info.getErrorCode());
					kechengListInfo = info;
					if (info.getErrorCode() == 0) {
						if (info.getContent() != null) {
							if (info.getContent().getData() != null) {
								// Rows of this page go after the rows already shown.
								data.addAll(info.getContent().getData());
							}
							if (info.getContent().getOrder() != null) {
								// The sort and filter options are rebuilt only when a reply
								// carries them; a reply without them keeps the earlier options.
								sortList.clear();
								for (KechengOrder order : info.getContent()
										.getOrder()) {
									sortList.add(order.getTitle());
								}
							}
							if (info.getContent().getShaixuan() != null) {
								selectList.clear();
								shaixuanMap.clear();
								for (KechengShaixuan shaixuan : info
										.getContent().getShaixuan()) {
									HashMap<String, String> map=new HashMap<String, String>();
									selectList.add(shaixuan.getTitle());
									map.put("title", shaixuan.getTitle());
									if (shaixuan.getChild()!=null) {
										map.put("expend", "yes");
									}else {
										map.put("expend", "no");
									}
									shaixuanMap.add(map);
								}
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						// An error reply shows the server message and adds no rows.
						Toast.makeText(KechengFindActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getData reads the stored course types at call time, so the type of an earlier visit is
		// cleared first. With needRefresh false, mPage goes from 0 to 1 here.
		TypeSPHelper.setKechengType("", "", "");
		getData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_kecheng_find);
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
				startActivity(new Intent(KechengFindActivity.this,
						KechengSearchActivity.class));
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		type = (RelativeLayout) findViewById(R.id.kecheng_find_type);
		sort = (RelativeLayout) findViewById(R.id.kecheng_find_sort);
		near = (RelativeLayout) findViewById(R.id.kecheng_find_near);
		select = (RelativeLayout) findViewById(R.id.kecheng_find_select);

		typeText = (TextView) findViewById(R.id.kecheng_find_type_text);
		sortText = (TextView) findViewById(R.id.kecheng_find_sort_text);
		nearText = (TextView) findViewById(R.id.kecheng_find_near_text);
		selectText = (TextView) findViewById(R.id.kecheng_find_select_text);

		typeView = findViewById(R.id.kecheng_find_type_view);
		sortView = findViewById(R.id.kecheng_find_sort_view);
		nearView = findViewById(R.id.kecheng_find_near_view);
		selectView = findViewById(R.id.kecheng_find_select_view);

		type.setOnClickListener(this);
		sort.setOnClickListener(this);
		near.setOnClickListener(this);
		select.setOnClickListener(this);

		selectBar(1);
		pullWindow = new PullWindow2(this);

		shaixuanWindow = new ShaixuanWindow(this);
	
		pullWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onObjectClick(int position) {

			}

			@Override
			public void onItemClick(int position, List<String> list) {
				// The popup position indexes the order list of the stored reply, so it is checked
				// against that list's size.
				if (kechengListInfo == null || kechengListInfo.getContent() == null
						|| kechengListInfo.getContent().getOrder() == null
						|| kechengListInfo.getContent().getOrder().size() <= position) {
					return;
				}
				needRefresh = true;
				// Picking a sort order leaves the nearby mode.
				mType = "";
				mOrder = kechengListInfo.getContent().getOrder().get(position)
						.getId();
				sortText.setText(kechengListInfo.getContent().getOrder()
						.get(position).getTitle());
				needRefresh = true;
				getData();
			}
		});

		shaixuanWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onObjectClick(int position) {
				// The size test is the same as position < size.
				if (kechengListInfo!=null&&kechengListInfo.getContent()!=null&&kechengListInfo.getContent().getShaixuan()!=null&&kechengListInfo.getContent().getShaixuan().size()>=position+1) {
					if (!TextUtils.isEmpty(kechengListInfo.getContent().getShaixuan().get(position).getFlag())) {
						mFlag=kechengListInfo.getContent().getShaixuan().get(position).getFlag();
					}else {
					    mFlag="";
					}
					// Only a non-empty child list opens the sub-filter screen, whose result comes
					// back with request code 301; otherwise the option's own id becomes the filter
					// and the list reloads at once.
					if (kechengListInfo.getContent().getShaixuan().get(position).getChild()!=null&&kechengListInfo.getContent().getShaixuan().get(position).getChild().size()>0) {
						Intent intent=new Intent(KechengFindActivity.this,KechengShaixuanActivity.class);
						intent.putExtra("shaixuan", kechengListInfo.getContent().getShaixuan().get(position));
						startActivityForResult(intent, 301);
					}else {
						mSelect=kechengListInfo.getContent().getShaixuan().get(position).getId();
						needRefresh=true;
						getData();
					}
				}
			}

			@Override
			public void onItemClick(int position, List<String> list) {

			}
		});

		data = new ArrayList<Kecheng>();
		adapter = new KechengListAdapter(this, data);
		listView = (XListView) findViewById(R.id.kecheng_find_listview);

		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.kecheng_find_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				// needRefresh stays false here, so getData moves on to the next page.
				getData();
			}
		});
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(KechengFindActivity.this,KechengDetailActivity.class);
				// position 0 is the list header
				intent.putExtra(Constact.INTENT_KECHENG, data.get(position-1));
				startActivity(intent);
			}
		});
		
		// Clears the stored course types again; getData reads them at call time, so later loads
		// send empty types until a type result stores new ones.
		TypeSPHelper.setKechengType("", "", "");
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.kecheng_find_type:
			selectBar(1);
			// With no reply yet, a tap only highlights the tab; the type screen receives the reply
			// content, which can be null.
			if (kechengListInfo!=null) {
				Intent intent = new Intent(this, KechengTypeActivity.class);
				intent.putExtra("type", kechengListInfo.getContent());
				startActivityForResult(intent, 201);
			}
			break;
		case R.id.kecheng_find_sort:
			selectBar(2);
			// The list is handed over on each tap, so the popup shows the options of the latest
			// reply.
			pullWindow.setList(sortList);
			showWindow(2);
			break;
		case R.id.kecheng_find_near:
			selectBar(3);
			// Nearby mode keeps mOrder and mSelect; the request carries the stored lng and lat.
			mType = "neighbors";
			needRefresh = true;
			getData();
			break;
		case R.id.kecheng_find_select:
			selectBar(4);
			shaixuanWindow.setList(shaixuanMap);
			showWindow(4);
			break;
		}
	}

	/**
	 * Highlights one tab (1 type, 2 sort, 3 nearby, 4 filter) after resetting all four; any other
	 * index changes nothing.
	 */
	private void selectBar(int index) {
		switch (index) {
		case 1:
			resetBar();
			typeText.setTextColor(getResources().getColor(R.color.topic));
			typeView.setBackgroundColor(getResources()
					.getColor(R.color.topic));
			break;
		case 2:
			resetBar();
			sortText.setTextColor(getResources().getColor(R.color.topic));
			sortView.setBackgroundColor(getResources()
					.getColor(R.color.topic));
			break;
		case 3:
			resetBar();
			nearText.setTextColor(getResources().getColor(R.color.topic));
			nearView.setBackgroundColor(getResources()
					.getColor(R.color.topic));
			break;
		case 4:
			resetBar();
			selectText.setTextColor(getResources().getColor(R.color.topic));
			selectView.setBackgroundColor(getResources()
					.getColor(R.color.topic));
			break;
		}
	}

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
	 * Shows a popup under the tab for index, passing a quarter of the screen width; index 4 uses
	 * the filter popup and the other indexes use the sort popup.
	 */
	private void showWindow(int index) {
		switch (index) {
		case 1:
			pullWindow.show(type, getScreenWidth() / 4);
			break;
		case 2:
			pullWindow.show(sort, getScreenWidth() / 4);
			break;
		case 3:
			pullWindow.show(near, getScreenWidth() / 4);
			break;
		case 4:
			shaixuanWindow.show(select, getScreenWidth() / 4);
			break;
		}
	}

	/**
	 * needRefresh selects page 1, otherwise the page after the last request. mPage moves before
	 * the reply and steps back when a page fails.
	 */
	public void getData() {
		// The course types are read on the UI thread into final locals, so a type stored after
		// this call does not change the request already started.
		final String mCource1 = TypeSPHelper.getKechengType().get(0);
		final String mCource2 = TypeSPHelper.getKechengType().get(1);
		final String mCource3 = TypeSPHelper.getKechengType().get(2);
		// Example: a refresh asks for page 1, then two loads of more rows ask for pages 2 and 3.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		final Handler handler = mHandler;
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					// Every value goes into one JSON object as a string or stored value, and that
					// object is posted as the form field "info".
					object.put("p", mPage + "");
					object.put("courcefirst", mCource1);
					object.put("courcesecond", mCource2);
					object.put("courcethird", mCource3);
					object.put("order", mOrder);
					object.put("shaixuan", mSelect);
					object.put("listrow", mCount + "");
					object.put("flag", mFlag+"");
					object.put("localcity", SPHelper.getCity());
					object.put("type", mType);
					object.put("lng", LocationSPHelper.getLng());
					object.put("lat", LocationSPHelper.getLat());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(
						Interface.MAIN_PAGE, map);
				// A null reply posts a message without obj, which the handler treats as a failure.
				if (msgBack == null) {
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.sendToTarget();
				} else {
					MyLog.d("malus", map.toString());
					MyLog.d("malus", msgBack);
					KechengListInfo info = KechengJson
							.getKechengListInfo(msgBack);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	
	String typeId="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 202 from the type screen stores three type levels, shows the third level on the
		// tab and reloads from page 1.
		if (requestCode==201&&resultCode==202) {
			
			TypeSPHelper.setKechengType(data.getStringExtra("type1"), data.getStringExtra("type2"), data.getStringExtra("type3"));
			typeText.setText(data.getStringExtra("type3"));
			needRefresh = true;
			getData();
		}
		// Result 302 from the sub-filter screen replaces the filter id and reloads from page 1.
		if (requestCode==301&&resultCode==302) {
			mSelect=data.getStringExtra("select");
			needRefresh=true;
			getData();
		}
	}
	

	@Override
	protected void onDestroy() {
		// Views and lists are nulled after super.onDestroy; mHandler is nulled too, but a worker
		// already running keeps its own reference to it.
		super.onDestroy();
		topbar=null;
		type=null;
		sort=null;
		near=null;
		select=null;
		typeText=null;
		sortText=null;
		nearText=null;
		selectText=null;
		typeView=null;
		sortView=null;
		nearView=null;
		selectView=null;
		pullWindow=null;
		shaixuanWindow=null;
		listView=null;
		adapter=null;
		data=null;
		sortList=null;
		selectList=null;
		shaixuanMap=null;
		mType=null;
		mOrder=null;
		mSelect=null;
		mFlag=null;
		kechengListInfo=null;
		mHandler=null;
	}
}
