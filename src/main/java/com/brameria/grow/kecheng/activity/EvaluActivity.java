/*
 * Shows a paged list of evaluations, filtered by a category id picked from three dropdown tabs,
 * and opens a detail or search screen from it. getData and getTypeData post requests on pool
 * threads and send the parsed reply as a Message to mHandler, which runs on the main thread. The
 * handler either adds rows to the list or fills the tab labels and option lists. mPage,
 * needRefresh and mType are shared between the UI code and the worker threads. A selection, a
 * pull-down or a scroll to the end starts a new getData call.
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
import com.brameria.grow.kecheng.adapter.EvaluListAdapter;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluInfo;
import com.brameria.grow.kecheng.bean.EvaluType;
import com.brameria.grow.kecheng.bean.EvaluTypeChild;
import com.brameria.grow.kecheng.bean.EvaluTypeInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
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
 * 平时评别列表
 * @ClassName:EvaluActivity
 */
public class EvaluActivity extends BaseActivity{
	/**
	 * Message codes for mHandler; the empty type reply sends what 0, which matches neither case.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_GET_TYPE_DATA = 2;
	
	private Topbar topbar;
	
	/**
	 * The three tabs; selectBar, showWindow and mIndex number them 1, 2 and 3 in this order.
	 */
	private RelativeLayout type,sort,near;	
	private TextView typeText,sortText,nearText;
	private View typeView,sortView,nearView;
	
	private PullWindow2 pullWindow;
	
	private XListView listView;
	private List<Evalu> data;
	private EvaluListAdapter adapter;
	
	/**
	 * Option lists for the three tabs, filled from entries 0, 1 and 2 of the type reply with
	 * addAll, so each reply appends to them.
	 */
	private List<EvaluTypeChild> typeList=new ArrayList<>();
	private List<EvaluTypeChild> sortList=new ArrayList<>();
	private List<EvaluTypeChild> nearList=new ArrayList<>();
	
	/**
	 * Page number sent as "p"; it starts at 0, and each non-refresh getData increments it first,
	 * so the first request asks for page 1.
	 */
	private int mPage;
	/**
	 * Rows per page, sent as "listrow".
	 */
	private int mCount=10;
	/**
	 * Tab opened last (1 to 3); the dropdown's item click reads the option list for this index.
	 */
	private int mIndex;
	/**
	 * Category id sent as "t" and passed to the search screen; empty until an option is picked.
	 */
	private String mType="";
	
	/**
	 * When true, the next getData asks for page 1 and the handler clears the rows before adding
	 * the reply; only a non-null reply sets it back to false.
	 */
	private boolean needRefresh;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after onDestroy finds no list and is dropped.
			if (listView == null) {
				return;
			}
			// Runs for every other message, including the what=0 message from an empty type
			// response, so the loading dialog closes even when nothing is parsed.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// An empty reply keeps the rows and needRefresh, and a failed later page is asked
				// for again by the next load.
				if (msg.obj == null) {
					if (!needRefresh) {
						mPage--;
					}
					break;
				}
				// Rows are cleared only once a reply object exists, so the old list stays on
				// screen while a refresh is in progress.
				if (needRefresh) {
					data.clear();
					needRefresh=false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof EvaluInfo) {
					EvaluInfo info = (EvaluInfo) obj;
					// Every parsed reply's error code goes to checkOauth before success or failure
					// is decided.
					checkOauth(info.getErrorCode());
					// Code 0 adds the page; any other code shows the message, and during a refresh
					// the rows were already cleared, so the list ends up empty.
					if (info.getErrorCode() == 0) {
						data.addAll(info.getContent());
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(EvaluActivity.this, info.getMsg(),Toast.LENGTH_SHORT).show();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_GET_TYPE_DATA:
				obj = msg.obj;
				if (obj != null && obj instanceof EvaluTypeInfo) {
					EvaluTypeInfo info = (EvaluTypeInfo) obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {
						if (info.getContent()!=null) {
							// The entry's position picks the tab: 0 is type, 1 is sort, 2 is near;
							// later entries and null entries are skipped.
							for (int i = 0; i < info.getContent().size(); i++) {
								EvaluType type=info.getContent().get(i);
								if (type!=null) {
									switch (i) {
									case 0:
										typeText.setText(type.getFname());
										typeList.addAll(type.getChild());
										break;
									case 1:
										sortText.setText(type.getFname());
										sortList.addAll(type.getChild());
										break;
									case 2:
										nearText.setText(type.getFname());
										nearList.addAll(type.getChild());
										break;
									}
								}
							}
						}
					} else {
						Toast.makeText(EvaluActivity.this, info.getMsg(),Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs before super.onCreate with needRefresh false, so mPage goes from 0 to 1 for the
		// first request.
		getData();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_evalu);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		topbar=(Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			
			@Override
			public void onSearchButtonClick() {
			}
			
			@Override
			public void onRightButtonClick() {
				// The search screen gets the current category id, which may still be empty.
				Intent intent=new Intent(EvaluActivity.this, EvaluSearchActivity.class);
				intent.putExtra("type", mType);
				startActivity(intent);
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		type=(RelativeLayout) findViewById(R.id.evalu_list_type);
		sort=(RelativeLayout) findViewById(R.id.evalu_list_sort);
		near=(RelativeLayout) findViewById(R.id.evalu_list_near);
		
		typeText=(TextView) findViewById(R.id.evalu_list_type_text);
		sortText=(TextView) findViewById(R.id.evalu_list_sort_text);
		nearText=(TextView) findViewById(R.id.evalu_list_near_text);
		
		typeView=findViewById(R.id.evalu_list_type_view);
		sortView=findViewById(R.id.evalu_list_sort_view);
		nearView=findViewById(R.id.evalu_list_near_view);
		
		type.setOnClickListener(this);
		sort.setOnClickListener(this);
		near.setOnClickListener(this);
		
		// Tab 1 starts highlighted, and mIndex is set to 1.
		selectBar(1);
		
		pullWindow=new PullWindow2(this);
		pullWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onItemClick(int position, List<String> data) {
				// The position indexes the same list whose titles onClickEvent gave to the window,
				// chosen by mIndex.
				switch (mIndex) {
				case 1:
					mType=typeList.get(position).getFind_category_id();
					break;
				case 2:
					mType=sortList.get(position).getFind_category_id();
					break;
				case 3:
					mType=nearList.get(position).getFind_category_id();
					break;
				}
				// A new category reloads from page 1 and replaces the rows.
				needRefresh=true;
				getData();
			}

			@Override
			public void onObjectClick(int position) {
				
			}

		});
		// The type request starts while the first list request may still be running; both show the
		// loading dialog.
		getTypeData();
		
		// The handler and the item click read this list; the adapter shows it.
		data=new ArrayList<Evalu>();
		adapter=new EvaluListAdapter(this, data);
		listView=(XListView) findViewById(R.id.evalu_list_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);// 上拉加载更多可用
		listView.setPullRefreshEnable(true);// 下拉刷新可用
		listView.setRecyclerListener(new ImageRecycleListener(R.id.organ_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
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
				Intent intent=new Intent(EvaluActivity.this, EvaluDetailActivity.class);
				// The list position is reduced by one before indexing, so position 0 maps to no
				// row; tapping position 3 opens data.get(2).
				intent.putExtra(Constact.INTENT_EVALU, (Serializable)data.get(position-1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}
	
	@Override
	public void onClickEvent(View v) {
		// Titles are rebuilt on each click from the current option list; before the type reply
		// arrives the list is empty and the window opens with no options.
		List<String> list=new ArrayList<>();
		switch (v.getId()) {
		case R.id.evalu_list_type:
			selectBar(1);
			for (EvaluTypeChild child : typeList) {
				list.add(child.getTitle());
			}
			pullWindow.setList(list);
			showWindow(1);
			break;
		case R.id.evalu_list_sort:
			selectBar(2);
			for (EvaluTypeChild child : sortList) {
				list.add(child.getTitle());
			}
			pullWindow.setList(list);
			showWindow(2);
			break;
		case R.id.evalu_list_near:
			selectBar(3);
			for (EvaluTypeChild child : nearList) {
				list.add(child.getTitle());
			}
			pullWindow.setList(list);
			showWindow(3);
			break;
		}
	}
	
	/**
	 * Records the index and highlights one tab; a value outside 1 to 3 sets mIndex but changes no
	 * colors.
	 */
	private void selectBar(int i) {
		mIndex=i;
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
		}
	}
	/**
	 * Puts all three tabs back to default colors so only the tab chosen next is highlighted.
	 */
	private void resetBar() {
		typeText.setTextColor(Color.BLACK);
		sortText.setTextColor(Color.BLACK);
		nearText.setTextColor(Color.BLACK);
		
		typeView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		sortView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		nearView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
	}
	private void showWindow(int i) {
		switch (i) {
		case 1:
			// The dropdown is a third of the screen wide, for example 360 px on a 1080 px screen.
			pullWindow.show(type, getScreenWidth()/3);
			break;
		case 2:
			pullWindow.show(sort, getScreenWidth()/3);
			break;
		case 3:
			pullWindow.show(near, getScreenWidth()/3);
			break;
		}
	}

	/**
	 * The page is chosen here on the main thread: a refresh sets it to 1, any other call adds one.
	 */
	public void getData() {
		if(needRefresh){
			mPage=1;
		}else{
			mPage++;
		}
		showLoadDialog();
		// The worker reads mPage and mType when it runs, not when it is queued, so a change made
		// before it starts goes into this request.
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				HashMap<String, String> info = new HashMap<String, String>();
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("p", mPage+"");
					jsonObject.put("listrow", mCount+"");
					jsonObject.put("t", mType);
					// The area comes from the city stored in SPHelper.
					jsonObject.put("area", SPHelper.getCity());
					
					info.put("info", jsonObject.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_LIST, info);
					// An empty reply still sends a list message, so the handler closes the loading
					// dialog and stops the list.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.sendToTarget();
					} else {
						MyLog.d("malus", "evalu list" + info.toString());
						MyLog.d("malus", "evalu list" + msgBack);
						
						EvaluInfo evaluInfo = KechengJson.getEvaluInfo(msgBack);
						
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.obj = evaluInfo;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	public void getTypeData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				HashMap<String, String> info = new HashMap<String, String>();
				// The type request sends an empty JSON object as its info.
				info.put("info", "{}");
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_TYPE, info);
				if (TextUtils.isEmpty(msgBack)) {
					// This message keeps what 0, so the handler only closes the loading dialog.
					Message msg = mHandler.obtainMessage();
					msg.sendToTarget();
				} else {
					MyLog.d("malus", "evalu TYPE" + info.toString());
					MyLog.d("malus", "evalu TYPE" + msgBack);
					
					EvaluTypeInfo evaluTypeInfo = KechengJson.getEvaluTypeInfo(msgBack);
					
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_TYPE_DATA;
					msg.obj = evaluTypeInfo;
					msg.sendToTarget();
				}

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown and drops the activity's references to views and lists, and
		// the handler's queued replies.
		topbar=null;
		
		type=null;
		sort=null;
		near=null;	
		
		typeText=null;
		sortText=null;
		nearText=null;
		
		typeView=null;
		sortView=null;
		nearView=null;
		
		pullWindow=null;
		
		listView=null;
		adapter=null;
		data=null;
		typeList=null;
		sortList=null;
		nearList=null;
		
		mType=null;
		
		// Passing null removes every pending callback and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

}
