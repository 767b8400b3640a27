/*
 * Shows three group lists (the user's own groups, recommended groups and all groups) plus a
 * two-level group type browser, and switches between them with a tab bar. Each fetch runs on
 * ThreadPools: it builds a JSON "info" form field, posts it with HttpApi, parses the reply with
 * QunZuJson and sends the result to mHandler. The handler then changes the shared backing lists on
 * the main thread. For each list, a page counter and a need*Refresh flag decide whether a fetch
 * restarts at page 1 or asks for the next page. Quit, delete and join requests go through the same
 * handler and refetch the affected lists when they succeed.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter;
import com.brameria.grow.qunzu.adapter.QunZuWoDeListAdapter;
import com.brameria.grow.qunzu.adapter.QunzuAllListAdapter;
import com.brameria.grow.qunzu.adapter.QunzuTypeFirstAdapter;
import com.brameria.grow.qunzu.adapter.QunzuTypeSecondAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunZuWoDeResult;
import com.brameria.grow.qunzu.model.QunzuTypeFirst;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.qunzu.model.QunzuTypeSecond;
import com.brameria.grow.qunzu.model.QunzuTypeThird;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the tab rows and the footer's create view;
 * onClickEvent tells the clicks apart by view id. The title bar it writes to lives in the parent
 * activity, not in its own layout.
 */
public class QunZuActivity extends BaseActivity {
	private View allView;
	private TextView allText;
	private View tuijianView;
	private TextView tuijianText;
	private View wodeView;
	private TextView wodeText;
	private XListView wodeListView;
	private XListView tuijianListView;
	private XListView allListView;
	private View footView;
	private RelativeLayout all;
	private RelativeLayout tuijian;
	private RelativeLayout wode;
	private TextView createQunZu;
	/**
	 * allAdapter backs allList and qztjlAdapter backs tuijianList; both use the same adapter type.
	 * Only qztjlAdapter gets row callbacks.
	 */
	private QunZuTuiJianListAdapter allAdapter;
	private QunZuTuiJianListAdapter qztjlAdapter;
	private QunZuWoDeListAdapter myAdapter;

	/**
	 * Message what codes for mHandler. None of them is 0, so a message posted without setting what
	 * matches no case.
	 */
	private static final int QUNZUWODESIGN = 1;
	private static final int QUNZUTUIJIANSIGN = 2;
	private static final int QUNZUALLSIGN = 3;
	private static final int QUZUWODELISTOUTSIGN = 4;
	private static final int QUZUWODELISTDELETESIGN = 5;
	private static final int QUNZUADDSIGN = 6;
	private static final int QUNZU_TYPE_DATA = 7;
	/**
	 * firstData holds the top-level types. secondData holds the children of the chosen top-level
	 * entry. thirdData holds every third-level entry of secondData in one flat list, and that flat
	 * list is what secondList shows.
	 */
	private List<QunzuTypeFirst> firstData = new ArrayList<QunzuTypeFirst>();
	private List<QunzuTypeSecond> secondData = new ArrayList<QunzuTypeSecond>();
	private List<QunzuTypeThird> thirdData = new ArrayList<QunzuTypeThird>();
	private ListView firstList;
	private ListView secondList;
	private QunzuTypeFirstAdapter firstAdapter;
	private QunzuTypeSecondAdapter secondAdapter;
	private QunzuAllListAdapter allTypeAdapter;
	/**
	 * initView hands these list objects to their adapters, so the handler edits them in place and
	 * then notifies the adapter built on the same list.
	 */
	private List<QunZuWoDeModel> allList = new ArrayList<QunZuWoDeModel>();
	private List<QunZuWoDeModel> wodeList = new ArrayList<QunZuWoDeModel>();
	private List<QunZuWoDeModel> tuijianList = new ArrayList<QunZuWoDeModel>();
	/**
	 * Set just before a fetch so that it asks for page 1. The handler clears the flag, and empties
	 * the list, only when a non-null result arrives.
	 */
	private boolean needWodeRefresh;
	private boolean needTuijianRefresh;
	private boolean needAllRefresh;
	private QunzuTypeInfo info;
	private View qunzuType;
	/**
	 * One-based page numbers sent as "p". Each starts at 0, so the first call without the refresh
	 * flag sends page 1.
	 */
	private int mWodePage;
	private int mTuijianPage;
	private int mAllPage;
	/**
	 * Page size, sent as "listrow" in every list request.
	 */
	private int mCount = 10;
	private View tilteLayout;
	private TextView titleCenter;
	private TextView titleRight;
	/**
	 * Created and registered once in setContentLayout, and unregistered in onDestroy.
	 */
	private MyReceiver receiver;
	/**
	 * Background request threads post their results here, so list changes and adapter updates only
	 * happen on the main thread. Every message dismisses the loading dialog first, including the
	 * bare what-0 message sent when a quit, delete, join or type response is empty. No case matches
	 * what 0, so that message changes no list or refresh flag. An empty list response comes as its
	 * list's message with no result: it stops the list and keeps its rows.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			// Each list case follows the same order: undo the page step on a failed load-more,
			// clear the list if a refresh succeeded, stop both XListView indicators, append rows,
			// then notify.
			switch (msg.what) {
			case QUNZUWODESIGN:
				if (msg.obj == null && !needWodeRefresh) {
					// a failed load-more asks for the same page next time
					mWodePage--;
				}
				// A refresh that comes back with no result leaves the old rows on screen, and the
				// flag stays set for the next try.
				if (needWodeRefresh && msg.obj != null) {
					wodeList.clear();
					needWodeRefresh = false;
				}
				// Both indicators are stopped whatever the outcome, because the same message ends
				// both pull-to-refresh and load-more.
				wodeListView.stopRefresh();
				wodeListView.stopLoadMore();
				QunZuWoDeResult wodeResult = (QunZuWoDeResult) msg.obj;
				if (wodeResult != null) { // 判断是否返回数据
					// The server's error code is a string here, and "0" means success. trim() lets
					// padded codes match.
					if (wodeResult.getErrorCode().trim().equals("0")) {
						checkOauth(wodeResult.getErrorCode());
						wodeList.addAll(wodeResult.getContent());
						// Tests the total row count, not the size of this page. For example, a
						// first page of 3 rows leaves 3 in total and turns load-more off, while a
						// first page of 10 followed by an empty page leaves it on.
						if (wodeList.size() < 5) { // 加载完毕的判断
							wodeListView.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(QunZuActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				// Runs even with a null result, so the adapter matches the list after a refresh
				// was cleared or left as it was.
				myAdapter.notifyDataSetChanged();
				break;
			case QUNZUTUIJIANSIGN:
				if (msg.obj == null && !needTuijianRefresh) {
					// a failed load-more asks for the same page next time
					mTuijianPage--;
				}
				if (needTuijianRefresh && msg.obj != null) {
					tuijianList.clear();
					needTuijianRefresh = false;
				}
				tuijianListView.stopLoadMore();
				tuijianListView.stopRefresh();
				QunZuWoDeResult tuijianResult = (QunZuWoDeResult) msg.obj;
				if (tuijianResult != null) { // 判断是否返回数据
					if (tuijianResult.getErrorCode().trim().equals("0")) {
						checkOauth(tuijianResult.getErrorCode());
						tuijianList.addAll(tuijianResult.getContent());
					} else {
						Toast.makeText(QunZuActivity.this, tuijianResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				qztjlAdapter.notifyDataSetChanged();
				break;
			case QUNZUALLSIGN:
				if (msg.obj == null && !needAllRefresh) {
					// a failed load-more asks for the same page next time
					mAllPage--;
				}
				if (needAllRefresh && msg.obj != null) {
					allList.clear();
					needAllRefresh = false;
				}
				allListView.stopLoadMore();
				allListView.stopRefresh();
				QunZuWoDeResult allResult = (QunZuWoDeResult) msg.obj;
				if (allResult != null) { // 判断是否返回数据
					if (allResult.getErrorCode().trim().equals("0")) {
						checkOauth(allResult.getErrorCode());
						allList.addAll(allResult.getContent());
					} else {
						Toast.makeText(QunZuActivity.this, allResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				allAdapter.notifyDataSetChanged();
				break;
			// After a successful quit the user's list is fetched again from page 1. A null parse
			// result is ignored with no toast.
			case QUZUWODELISTOUTSIGN:
				QunZuNormalModel qunziResult = (QunZuNormalModel) msg.obj;
				if (qunziResult != null) { // 判断是否返回数据
					// checkOauth sees the code before the success test in the quit, delete and
					// join cases. The list cases call it only after success.
					checkOauth(qunziResult.getErrorCode());
					if (qunziResult.getErrorCode().trim().equals("0")) {
						showToast("\u6210\u529f\u9000\u51fa\u7fa4\u7ec4!");
						needWodeRefresh = true;
						getmyData();
					} else {
						Toast.makeText(QunZuActivity.this, qunziResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case QUZUWODELISTDELETESIGN:
				QunZuNormalModel deleteResult = (QunZuNormalModel) msg.obj;
				if (deleteResult != null) { // 判断是否返回数据
					checkOauth(deleteResult.getErrorCode());
					if (deleteResult.getErrorCode().trim().equals("0")) {
						showToast("\u6210\u529f\u5220\u9664\u7fa4\u7ec4!");
						needWodeRefresh = true;
						getmyData();
					} else {
						Toast.makeText(QunZuActivity.this, deleteResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case QUNZUADDSIGN:
				// arg1 carries the row position that addQunzu captured when the join button was
				// tapped.
				int pos = msg.arg1;
				qunziResult = (QunZuNormalModel) msg.obj;
				if (qunziResult != null) { // 判断是否返回数据
					checkOauth(qunziResult.getErrorCode());
					if (qunziResult.getErrorCode().trim().equals("0")) {
						showToast("\u6210\u529f\u52a0\u5165\u8be5\u7fa4\u7ec4");
						// Both lists that can show the joined group are refreshed. The two calls
						// only start background requests, and their clears happen in later
						// messages, so tuijianList.get(pos) below still reads the current row at
						// pos.
						needTuijianRefresh = true;
						needAllRefresh = true;
						getTuiJianData();
						getAllData();
						Intent quanIntent = new Intent(QunZuActivity.this, QunZuQuanZiActivity.class);
						quanIntent.putExtra("info", info);
						quanIntent.putExtra("model", tuijianList.get(pos));
						startActivity(quanIntent);

					} else {
						Toast.makeText(QunZuActivity.this, qunziResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Type data arrives as a QunzuTypeInfo. Its error code is an int, unlike the string
			// codes of the list results.
			case QUNZU_TYPE_DATA:
				Object data = msg.obj;
				if (data == null || !(data instanceof QunzuTypeInfo)) {
					break;
				}
				// Stored in the field so that later group screens get it as the "info" extra. It
				// is stored even when its error code is not 0.
				info = (QunzuTypeInfo) data;
				if (info.getErrorCode() != 0) {
					Toast.makeText(QunZuActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					break;
				}
				List<QunzuTypeFirst> content = info.getContent();
				if (content == null) {
					break;
				}
				// Appended, not replaced, because getTypeData runs once from initView.
				firstData.addAll(content);
				firstAdapter.notifyDataSetChanged();
				if (firstData.isEmpty() || firstData.get(0) == null || firstData.get(0).getSecond() == null) {
					break;
				}
				// Before any tap, the second level shows the children of the first top-level
				// entry.
				secondData.addAll(firstData.get(0).getSecond());
				secondAdapter.notifyDataSetInvalidated();
				if (secondData == null || secondData.size() <= 0) {
					break;
				}
				// Flattens the second level into third-level rows. For example, two second-level
				// entries with 2 and 3 children give 5 rows in thirdData.
				thirdData.clear();
				for (QunzuTypeSecond second : secondData) {
					if (second.getThird() != null) {
						thirdData.addAll(second.getThird());
					}
				}
				allTypeAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * Time of the last back press, in milliseconds. Starting at 0 puts the first press outside the
	 * two-second window.
	 */
	private long mLastBackTime = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// The title views are looked up through getParent(), so this activity must be hosted
		// inside a parent activity. They are set again on every resume.
		tilteLayout = getParent().findViewById(R.id.main_tilte_layout);
		tilteLayout.setVisibility(View.VISIBLE);
		titleCenter = (TextView) getParent().findViewById(R.id.title_center);
		titleRight = (TextView) getParent().findViewById(R.id.title_right);
		titleCenter.setText("\u7fa4\u7ec4");
		titleCenter.setTextSize(20);
		Drawable wodeXiaoxi = getResources().getDrawable(R.drawable.wode_xiaoxi);
		wodeXiaoxi.setBounds(0, 0, wodeXiaoxi.getMinimumWidth(), wodeXiaoxi.getMinimumHeight());
		titleRight.setCompoundDrawables(null, null, null, null);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setTextSize(15);
		titleRight.setText("\u641c\u7d22");
		// The right title text becomes a search button that opens QunzuShousuoActivity.
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QunZuActivity.this, QunzuShousuoActivity.class));
			}
		});
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_qunzu);
		// The null check keeps the receiver from being registered twice if this method runs again.
		if (receiver == null) {
			receiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.intent.action.qunzu");
			// From API 33 a runtime receiver can be marked not exported, so only broadcasts from
			// this app or the system reach it. Older releases use the two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, intentFilter);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setContentLayout. Unregistering a receiver that was never
		// registered would throw.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		all = (RelativeLayout) findViewById(R.id.qunzu_all);
		tuijian = (RelativeLayout) findViewById(R.id.qunzu_tuijian);
		wode = (RelativeLayout) findViewById(R.id.qunzu_wode);
		allText = (TextView) findViewById(R.id.qunzu_all_text);
		tuijianText = (TextView) findViewById(R.id.qunzu_tuijian_text);
		wodeText = (TextView) findViewById(R.id.qunzu_wode_text);
		// The footer is inflated without a parent and added only to the user's list, so the
		// create-group entry appears only under that tab.
		footView = LayoutInflater.from(QunZuActivity.this).inflate(R.layout.list_view_footer, null);
		createQunZu = (TextView) footView.findViewById(R.id.qunzu_create_new_view);
		wodeListView = (XListView) findViewById(R.id.qunzu_listview);
		tuijianListView = (XListView) findViewById(R.id.qunzu_tuijian_listview);
		allListView = (XListView) findViewById(R.id.qunzu_all_listview);
		// Added before setAdapter further down. On older Android releases a footer must be added
		// before the adapter is set.
		wodeListView.addFooterView(footView);

		// Load-more starts enabled on all three lists. The handler or a tab click turns it off for
		// short lists.
		wodeListView.setPullLoadEnable(true);
		wodeListView.setPullRefreshEnable(true);
		tuijianListView.setPullLoadEnable(true);
		tuijianListView.setPullRefreshEnable(true);
		allListView.setPullLoadEnable(true);
		allListView.setPullRefreshEnable(true);

		wodeListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh sets the flag before fetching so the page resets to 1. Load-more
				// leaves the flag alone so the page moves on by one.
				QunZuActivity.this.needWodeRefresh = true;
				getmyData();
			}

			@Override
			public void onLoadMore() {
				getmyData();
			}

		});
		tuijianListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				QunZuActivity.this.needTuijianRefresh = true;
				getTuiJianData();
			}

			@Override
			public void onLoadMore() {
				getTuiJianData();
			}
		});
		allListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				QunZuActivity.this.needAllRefresh = true;
				getAllData();
			}

			@Override
			public void onLoadMore() {
				getAllData();
			}
		});

		allView = findViewById(R.id.qunzu_all_view);
		tuijianView = findViewById(R.id.qunzu_tuijian_view);
		wodeView = findViewById(R.id.qunzu_wode_view);
		qunzuType = findViewById(R.id.qunzu_all_type);

		all.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		wode.setOnClickListener(this);
		createQunZu.setOnClickListener(this);

		myAdapter = new QunZuWoDeListAdapter(QunZuActivity.this, wodeList);
		// Each callback gets a row position in wodeList.
		myAdapter.setOnDeleteClickListener(new QunZuWoDeListAdapter.OnDeleteClickListener() {

			@Override
			public void onOutClick(int pos) {
				// An admin ("1") cannot quit a group, only delete it. In that case a toast is
				// shown and no request is sent.
				if (wodeList.get(pos).getIsadmin().equals("1")) {
					Toast.makeText(QunZuActivity.this, "\u9000\u51fa\u5931\u8d25\uff0c\u7ba1\u7406\u5458\u53ea\u80fd\u5220\u9664\u7fa4\u7ec4", Toast.LENGTH_SHORT).show();
					return;
				}
				sendOut(wodeList.get(pos));
			}

			@Override
			public void onDeleteClick(int pos) {
				sendDelete(wodeList.get(pos));
			}

			@Override
			public void onShowClick(int pos) {
				// info is the type data from getTypeData and may still be null if that reply has
				// not arrived.
				Intent quanIntent = new Intent(QunZuActivity.this, QunZuQuanZiActivity.class);
				quanIntent.putExtra("info", info);
				quanIntent.putExtra("model", wodeList.get(pos));
				startActivity(quanIntent);
			}
		});

		allAdapter = new QunZuTuiJianListAdapter(QunZuActivity.this, allList);
		qztjlAdapter = new QunZuTuiJianListAdapter(QunZuActivity.this, tuijianList);
		qztjlAdapter.setOnListClickListener(new QunZuTuiJianListAdapter.OnListClickListener() {

			@Override
			public void onAddClick(int pos) {
				// The position goes with the request so that the handler can open the joined group
				// once the join succeeds.
				addQunzu(tuijianList.get(pos), pos);
			}

			@Override
			public void onShowClick(int pos) {
				Intent quanIntent = new Intent(QunZuActivity.this, QunZuQuanZiActivity.class);
				quanIntent.putExtra("info", info);
				quanIntent.putExtra("model", tuijianList.get(pos));
				startActivity(quanIntent);
			}
		});

		allListView.setAdapter(allAdapter);
		tuijianListView.setAdapter(qztjlAdapter);
		wodeListView.setAdapter(myAdapter);

		firstList = (ListView) findViewById(R.id.qunzu_type_first);
		secondList = (ListView) findViewById(R.id.qunzu_type_second);
		// The third argument is a list position. It starts at 0 here, and the item click builds a
		// new adapter with the clicked position.
		firstAdapter = new QunzuTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new QunzuTypeSecondAdapter(this, secondData);
		firstList.setAdapter(firstAdapter);

		allTypeAdapter = new QunzuAllListAdapter(this, thirdData);
		// secondList is bound to the flat third-level list through allTypeAdapter.
		secondList.setAdapter(allTypeAdapter);

		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 重新设置firstadapter数据
				firstAdapter = new QunzuTypeFirstAdapter(QunZuActivity.this, firstData, position);
				// 重新获取二级列表数据
				if (firstData.get(position) != null && firstData.get(position).getSecond() != null) {
					secondData.clear();
					secondData.addAll(firstData.get(position).getSecond());
					thirdData.clear();
					for (QunzuTypeSecond second : secondData) {
						if (second.getThird() != null) {
							thirdData.addAll(second.getThird());
						}
					}
					allTypeAdapter.notifyDataSetChanged();
				}
				// 获取完后重新设置adapter中数据
				firstList.setAdapter(firstAdapter);
			}
		});

		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside thirdData are ignored, so the get calls below stay in range.
				if (position < 0 || position >= thirdData.size()) {
					return;
				}
				Intent quanIntent = new Intent(QunZuActivity.this, QunZuQuanZiActivity.class);
				if (info != null) {
					quanIntent.putExtra("info", info);
				}
				// Copies the fields of a third-level row into a QunZuWoDeModel, so
				// QunZuQuanZiActivity gets the same kind of "model" extra as from the other lists.
				QunZuWoDeModel model = new QunZuWoDeModel();

				model.setId(thirdData.get(position).getId());
				model.setLogo(thirdData.get(position).getLogo());
				model.setIsadmin(thirdData.get(position).getIsadmin());
				model.setName(thirdData.get(position).getName());
				model.setTopiccount(thirdData.get(position).getTopiccount());
				model.setMember_count(thirdData.get(position).getMember_count());
				quanIntent.putExtra("model", model);
				startActivity(quanIntent);
			}
		});

		// Starts on the user's tab and fires all four requests at once. No refresh flag is set
		// yet, so each page counter goes from 0 to 1.
		selectBar(1);
		getmyData();
		getTuiJianData();
		getAllData();
		getTypeData();
	}

	/**
	 * 1 selects the user's tab, 2 the recommended tab and 3 the all tab. Any other value changes
	 * nothing, not even the reset.
	 */
	private void selectBar(int i) {
		switch (i) {
		case 1:
			resetBar();
			wodeText.setTextColor(getResources().getColor(R.color.green_new));
			wodeView.setBackgroundColor(getResources().getColor(R.color.green_new));
			break;
		case 2:
			resetBar();
			tuijianText.setTextColor(getResources().getColor(R.color.green_new));
			tuijianView.setBackgroundColor(getResources().getColor(R.color.green_new));
			break;
		case 3:
			resetBar();
			allText.setTextColor(getResources().getColor(R.color.green_new));
			allView.setBackgroundColor(getResources().getColor(R.color.green_new));
			break;

		default:
			break;
		}

	}

	/**
	 * Sets every tab back to black text and the plain divider color before selectBar marks one in
	 * green.
	 */
	private void resetBar() {
		allText.setTextColor(Color.BLACK);
		tuijianText.setTextColor(Color.BLACK);
		wodeText.setTextColor(Color.BLACK);
		allView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		tuijianView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		wodeView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.qunzu_wode:
			selectBar(1);
			// The size test uses the rows already loaded, before the refresh below replaces them.
			if (wodeList.size() < 5) {
				wodeListView.setPullLoadEnable(false);
			}
			// Every tab click refreshes its list from page 1 rather than keeping the rows loaded
			// earlier.
			needWodeRefresh = true;
			getmyData();
			wodeListView.setVisibility(View.VISIBLE);
			tuijianListView.setVisibility(View.GONE);
			allListView.setVisibility(View.GONE);
			qunzuType.setVisibility(View.GONE);
			break;
		case R.id.qunzu_tuijian:
			selectBar(2);
			needTuijianRefresh = true;
			getTuiJianData();
			wodeListView.setVisibility(View.GONE);
			tuijianListView.setVisibility(View.VISIBLE);
			allListView.setVisibility(View.GONE);
			qunzuType.setVisibility(View.GONE);
			if (tuijianList.size() < 5) {
				tuijianListView.setPullLoadEnable(false);
			}
			break;
		case R.id.qunzu_all:
			selectBar(3);
			if (allList.size() < 5) {
				allListView.setPullLoadEnable(false);
			}
			needAllRefresh = true;
			getAllData();

			wodeListView.setVisibility(View.GONE);
			tuijianListView.setVisibility(View.GONE);
			// The all tab shows the type browser view, not allListView, and it still refreshes
			// allList.
			qunzuType.setVisibility(View.VISIBLE);
			allListView.setVisibility(View.GONE);

			break;
		case R.id.qunzu_create_new_view:
			Intent newQunzu = new Intent(QunZuActivity.this, QunZuCreateNewActivity.class);
			// Request code 101. onActivityResult refreshes only when the result code is 102.
			startActivityForResult(newQunzu, 101);
			break;
		}

	}

	private void getmyData() {
		// Reads the uid from the "user" SharedPreferences, not from SPHelper. With no uid it opens
		// the login screen and sends nothing.
		final String tempUid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", null);
		if (tempUid == null) {
			Intent loginIntent = new Intent(QunZuActivity.this, LoginActivity.class);
			startActivity(loginIntent);
		} else if (isConnected()) {
			// The page is worked out on the main thread before the request starts. The background
			// code reads mWodePage when it builds the body.
			if (needWodeRefresh) {
				mWodePage = 1;
			} else {
				mWodePage++;
			}
			// Shown here and dismissed by mHandler, which runs on every message that a completed
			// request posts.
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", tempUid);
						obj.put("flag", "my");
						// Numbers are sent as strings, for example "1" for page 1 and "10" for
						// listrow.
						obj.put("p", "" + mWodePage);
						obj.put("listrow", "" + mCount);
						obj.put("cid", "");

						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZULIEBIAO_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							// An empty response still posts a list message with no result, so the
							// loading dialog is dismissed and the list stopped. needWodeRefresh
							// stays set, so the next call starts at page 1 again.
							Message msg = mHandler.obtainMessage();
							msg.what = QUNZUWODESIGN;
							mHandler.sendMessage(msg);
						} else {
							Log.e("qunzu", obj.toString());
							MyLog.e("malus", "qunzu wpde:json:" + msgBack);
							// The user's, recommended and all lists share one parser and one
							// result type.
							QunZuWoDeResult wodeResult = QunZuJson.getWoDeQunZu(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = QUNZUWODESIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(QunZuActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	private void getTuiJianData() {
		// checkUidAndImei decides whether a request can be made at all. A false result ends the
		// call with no page change.
		if (!checkUidAndImei()) {
			return;
		}
		if (isConnected()) {
			if (needTuijianRefresh) {
				mTuijianPage = 1;
			} else {
				mTuijianPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("flag", "recom");
						obj.put("p", "" + mTuijianPage);
						obj.put("listrow", "" + mCount);
						obj.put("localcity", SPHelper.getCity());
						// Sends the uid when one is stored, and otherwise the device id from
						// SPHelper.getImei(). localcity is sent in both cases.
						if (!TextUtils.isEmpty(SPHelper.getUId())) {
							obj.put("uid", SPHelper.getUId());
						} else {
							obj.put("imei", SPHelper.getImei());
						}
						obj.put("cid", "");

						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZULIEBIAO_URL, map);

						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = QUNZUTUIJIANSIGN;
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("qunzu", "tuijian." + map.toString());
							MyLog.e("qunzu", "tuijian." + msgBack);
							QunZuWoDeResult tuijianResult = QunZuJson.getWoDeQunZu(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = tuijianResult;
							msg.what = QUNZUTUIJIANSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(QunZuActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	private void getAllData() {
		// Sends no uid or imei, only the "all" flag, the page and the page size.
		if (isConnected()) {
			if (needAllRefresh) {
				mAllPage = 1;
			} else {
				mAllPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("flag", "all");
						obj.put("p", "" + mAllPage);
						obj.put("listrow", "" + mCount);
						obj.put("cid", "");

						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZULIEBIAO_URL, map);

						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = QUNZUALLSIGN;
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("qunzu", "all.json:" + map.toString() + ":CONTENT:" + msgBack);
							QunZuWoDeResult allResult = QunZuJson.getWoDeQunZu(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = allResult;
							msg.what = QUNZUALLSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(QunZuActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Quits the given group. A null model is ignored before any login check or dialog.
	 */
	private void sendOut(final QunZuWoDeModel model) {
		if (model == null) {
			return;
		}
		checkLogin();
		Log.e("error", "SPHelper.getUId()=" + SPHelper.getUId());
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// gid is the group id. The uid and both OAuth values come from SPHelper at
						// the moment the request is sent.
						obj.put("gid", model.getId());
						obj.put("uid", SPHelper.getUId());
						obj.put("oauth_token", SPHelper.getOauthToken());
						obj.put("oauth_token_secret", SPHelper.getOaythSecret());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_OUT_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							Log.e("malus", "out :content:" + msgBack);
							// Quit, delete and join replies share the QunZuNormalModel parser.
							QunZuNormalModel qunziResult = QunZuJson.getAddResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUZUWODELISTOUTSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(QunZuActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same request body and flow as sendOut, but posted to the delete endpoint and answered with
	 * the delete message code.
	 */
	private void sendDelete(final QunZuWoDeModel model) {
		if (model == null) {
			return;
		}
		checkLogin();
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("gid", model.getId());
						obj.put("uid", SPHelper.getUId());
						obj.put("oauth_token", SPHelper.getOauthToken());
						obj.put("oauth_token_secret", SPHelper.getOaythSecret());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_DELETE_URL, map);

						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							Log.e("malus", "out :content:" + msgBack);
							QunZuNormalModel qunziResult = QunZuJson.getAddResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUZUWODELISTDELETESIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(QunZuActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled, with the given notice text. Only the confirm view
	 * inside the layout closes it.
	 */
	private void showUpdateDialog(String msgval) {
		View viewDialog = LayoutInflater.from(QunZuActivity.this).inflate(R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(QunZuActivity.this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.qunzu_add_suss);
		TextView noticeView = (TextView) viewDialog.findViewById(R.id.qunzu_quanzi_notice_view);
		noticeView.setText(msgval);
		dialogRightsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Same dialog without the notice text, so the layout's own text shows.
	 */
	private void showUpdateDialog() {
		View viewDialog = LayoutInflater.from(QunZuActivity.this).inflate(R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(QunZuActivity.this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.qunzu_add_suss);
		dialogRightsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Joins a group from the recommended list. The position goes along through the message so the
	 * handler can open that group.
	 */
	private void addQunzu(final QunZuWoDeModel model, final int pos) {
		if (model == null) {
			return;
		}
		checkLogin();
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("gid", model.getId());
						obj.put("uid", SPHelper.getUId());
						obj.put("oauth_token", SPHelper.getOauthToken());
						obj.put("oauth_token_secret", SPHelper.getOaythSecret());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_ADD_URL, map);
						MyLog.e("qunzu", "ADD." + msgBack);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							QunZuNormalModel qunziResult = QunZuJson.getAddResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							// Set only on the non-empty path. The empty-reply message has no
							// position and no what code.
							msg.arg1 = pos;
							msg.what = QUNZUADDSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});
		} else {
			Toast.makeText(QunZuActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the group type tree for the stored city. There is no connectivity check here, so the
	 * request runs even when offline.
	 */
	private void getTypeData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				// If building the JSON fails, the request is still sent with whatever the object
				// already holds.
				try {
					json.put("localcity", SPHelper.getCity());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_TYPE, map);
				MyLog.e("malus", "qunzu type:" + map.toString());
				if (TextUtils.isEmpty(msgBack)) {
					MyLog.e("malus", "qunzu type:null");
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
					return;
				}
				MyLog.e("malus", "qunzu type:" + msgBack);
				// This local variable hides the field. The field is set only when the handler
				// takes the message.
				QunzuTypeInfo info = QunZuJson.getQunzuTypeInfo(msgBack);
				Message message = mHandler.obtainMessage();
				message.what = QUNZU_TYPE_DATA;
				message.obj = info;
				// sendToTarget delivers to mHandler, the handler obtainMessage was called on.
				message.sendToTarget();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 matches the create-group request. Result 102 makes the user's list reload from page
		// 1 so a new group shows up.
		if (requestCode == 101 && resultCode == 102) {
			needWodeRefresh = true;
			getmyData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back presses less than 2000 ms apart exit the app. For example, presses at 10000 and
		// 11500 exit, while presses at 10000 and 12500 only start a new window.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = new Date().getTime();
			if (now - mLastBackTime < 2 * 1000) {
				App.exitApp();
				flag = super.onKeyDown(keyCode, event);
			} else {
				mLastBackTime = now;
				Toast.makeText(QunZuActivity.this, "\u8fde\u7eed\u70b9\u51fb\u4e24\u6b21\u9000\u51fa\u5e94\u7528!!!", Toast.LENGTH_SHORT).show();
				// Returning true consumes the first press, so the activity stays open while the
				// toast is shown.
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Any broadcast with the "android.intent.action.qunzu" action switches to the all tab and
	 * refreshes it, just as a click on that tab does.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			selectBar(3);
			if (allList.size() < 5) {
				allListView.setPullLoadEnable(false);
			}
			needAllRefresh = true;
			getAllData();

			wodeListView.setVisibility(View.GONE);
			tuijianListView.setVisibility(View.GONE);
			qunzuType.setVisibility(View.VISIBLE);
			allListView.setVisibility(View.GONE);

		}

	}
}
