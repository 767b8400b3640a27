/*
 * Shows one group's posts in three paged lists (newest, featured "dist" and all), lets the user
 * filter by category tags and sort order, and sends join and leave requests. setContentLayout
 * reads the group model and an optional category tree from the intent and builds the tag data that
 * initView hands to the FlowLayout; initView then wires the lists, loads the sort options and
 * opens the newest tab. Each fetch method picks a page number from its needXxxRefresh flag, posts
 * a JSON "info" form on a pool thread and sends the parsed reply to mHandler. mHandler runs on the
 * UI thread and clears or appends to the matching list. The worker threads read the shared fields
 * gid, fenleiid, shaixuan and the page counters when they build each request.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.qunzu.adapter.QunZuQuanZiList2Adapter;
import com.brameria.grow.qunzu.adapter.QunZuQuanZiListAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.QunZuQuanZiResult;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunzuTieziShaixuan;
import com.brameria.grow.qunzu.model.QunzuTypeFirst;
import com.brameria.grow.qunzu.model.QunzuTypeFour;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.qunzu.model.QunzuTypeSecond;
import com.brameria.grow.qunzu.model.QunzuTypeThird;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.FlowLayout;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.widget.XListView.IXListViewListener;
import com.brameria.grow.wode.activity.WoDeFaBuFaTieActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity passes itself to setOnClickListener for the tabs and header views, so through
 * BaseActivity it implements View.OnClickListener.
 */
public class QunZuQuanZiActivity extends BaseActivity {
	private Topbar topbar;
	private RelativeLayout all;
	private RelativeLayout jinghua;
	private RelativeLayout zuixin;
	private RelativeLayout sousuo;

	private TextView allText;
	private TextView jinghuaText;
	private TextView zuixinText;
	private TextView sousuoText;
	private TextView jiahaoyouView;
	private ImageView quanziHeadImg;

	private TextView memberView;
	private TextView topicView;
	private TextView jianView;
	private TextView jiaView;

	private View allView;
	private View jinghuaView;
	private View zuixinView;
	private View sousuoView;

	/**
	 * Message "what" codes for mHandler. They are all non-zero, so an empty server reply that
	 * posts a message with what 0 matches no case and only dismisses the load dialog. An empty
	 * reply to a list request posts that list's code with no result, which stops its indicators.
	 */
	private static final int QUANZISIGN_DIST = 4;
	private static final int QUANZISIGN_NEWS = 5;
	private static final int QUANZISIGN_ALL = 6;
	private static final int QUANZISIGN_SHAIXUAN = 7;

	/**
	 * Codes for the join and leave replies; both replies are parsed with the same
	 * QunZuJson.getAddResult.
	 */
	private static final int QUNZUADDSIGN = 2;
	private static final int QUNZUJIANSIGN = 3;
	// 分类标签控件
	private FlowLayout mFlowLayout;
	// 精华、最新、全部的列表控件
	private XListView allList;
	/**
	 * Only one of the lists is shown at a time: resetBar hides all three and selectBar shows the
	 * newest or the featured list.
	 */
	private XListView distList;
	private XListView newsList;

	/**
	 * When set, the next fetch of that list asks for page 1 and the handler clears the list before
	 * adding the reply, then resets the flag. When clear, a fetch asks for the next page and the
	 * reply is appended.
	 */
	private boolean needDistRefresh;
	private boolean needAllRefresh;
	private boolean needNewsRefresh;

	/**
	 * Last requested page of each list, 0 until the first fetch. It is reset or bumped before the
	 * request is sent, whether or not a reply ever arrives.
	 */
	private int mDistPage;
	private int mAllPage;
	private int mNewsPage;
	// 默认类型
	private String fenleiid = "";
	// 默认每页数据
	private int mCount = 10;
	// 标签数据源
	private List<HashMap<String, String>> flowData = new ArrayList<HashMap<String, String>>();
	// 话题和集合数据源
	private List<QunZuQuanZiDataModel> distData;
	/**
	 * Created in initView and shared with their adapters, so the handler edits them in place and
	 * then calls notifyDataSetChanged; onDestroy clears and nulls them.
	 */
	private List<QunZuQuanZiDataModel> allData;
	private List<QunZuQuanZiDataModel> newsData;

	/**
	 * The featured and all lists use the same adapter class and differ only in the boolean passed
	 * in initView; the newest list uses the second adapter class.
	 */
	private QunZuQuanZiListAdapter distAdapter;
	private QunZuQuanZiListAdapter allAdapter;
	private QunZuQuanZiList2Adapter newsAdapter;
	// 传递过来的GID号码
	private String gid = "";
	/**
	 * Group from the "model" extra. gid is its id, or stays empty when the extra is missing. The
	 * model also supplies the title, counts, logo and the admin flag checked before leaving.
	 */
	private QunZuWoDeModel model;

	@Override
	public void setContentLayout() {
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_quanzi);

		// instanceof is false for null, so this test alone already rejects a missing extra.
		Serializable object = getIntent().getSerializableExtra("model");
		if (object != null && object instanceof QunZuWoDeModel) {
			model = (QunZuWoDeModel) object;
			if (model != null) {
				gid = model.getId();
			}
		}
		// 默认的全部标签
		HashMap<String, String> allMap = new HashMap<String, String>();
		// The first tag always means no category: its id is empty, the same value fenleiid starts
		// with, so choosing it sends an empty fenleiid.
		allMap.put("title", "全部");
		allMap.put("position", "0");
		allMap.put("id", "");
		flowData.add(allMap);

		// 对标签进行过滤关联
		Serializable object2 = getIntent().getSerializableExtra("info");
		// Walks the category tree three levels down, skipping null levels, to find the entry whose
		// id equals gid. Its fenlei children become tags after the default one with positions 1,
		// 2, ..., so categories A and B give 全部(0), A(1), B(2). Nothing is added when model is
		// null.
		if (object2 != null && object2 instanceof QunzuTypeInfo) {
			typeInfo = (QunzuTypeInfo) object2;

			if (typeInfo != null && typeInfo.getContent() != null
					&& model != null) {
				for (QunzuTypeFirst first : typeInfo.getContent()) {
					if (first == null || first.getSecond() == null) {
						continue;
					}
					for (QunzuTypeSecond second : first.getSecond()) {
						if (second == null || second.getThird() == null) {
							continue;
						}
						for (QunzuTypeThird third : second.getThird()) {
							if (third == null || third.getFenlei() == null) {
								continue;
							}
							if (third.getId().equals(gid)) {
								// Clearing first keeps the default tag at index 0 and drops tags
								// from an earlier match, so if several entries share gid, only the
								// last one's categories remain.
								flowData.clear();
								flowData.add(allMap);
								for (int i = 0; i < third.getFenlei().size(); i++) {

									QunzuTypeFour four = third.getFenlei().get(
											i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("title", four.getTitle());
									map.put("position", (i + 1) + "");
									map.put("id", four.getId());
									flowData.add(map);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Category tree from the "info" extra; it is only read while the tags are built.
	 */
	private QunzuTypeInfo typeInfo;

	@Override
	public void dealLogicBeforeInitView() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		checkLogin();

		topbar = (Topbar) findViewById(R.id.topbar);

		mFlowLayout = (FlowLayout) findViewById(R.id.qunzu_quanzi_flowlayout);

		// The FlowLayout gets the same flowData object that the click listener below indexes, so a
		// click position maps straight to a tag map.
		mFlowLayout.setData(flowData);

		mFlowLayout
				.setOnFlowClickListener(new FlowLayout.OnFlowItemClickListener() {

					@Override
					public void onFlowClick(int position) {

						// Stores the chosen category id and reloads the newest and all lists from
						// page 1. The featured list is not reloaded, because its request carries
						// no fenleiid.
						fenleiid = flowData.get(position).get("id");
						needAllRefresh = true;
						needNewsRefresh = true;
						getAllData();
						getNewsData();
					}
				});

		all = (RelativeLayout) findViewById(R.id.qunzu_quanzi_all);
		jinghua = (RelativeLayout) findViewById(R.id.qunzu_quanzi_jinghua);
		zuixin = (RelativeLayout) findViewById(R.id.qunzu_quanzi_zuixin);
		sousuo = (RelativeLayout) findViewById(R.id.qunzu_quanzi_sousuo);

		allText = (TextView) findViewById(R.id.qunzu_quanzi_all_text);
		jinghuaText = (TextView) findViewById(R.id.qunzu_quanzi_jinghua_text);
		zuixinText = (TextView) findViewById(R.id.qunzu_quanzi_zuixin_text);
		sousuoText = (TextView) findViewById(R.id.qunzu_quanzi_sousuo_text);

		jiahaoyouView = (TextView) findViewById(R.id.qunzu_quanzi_jiahaoyou);
		quanziHeadImg = (ImageView) findViewById(R.id.qunzu_quanzi_list_imgview);

		distList = (XListView) findViewById(R.id.qunzu_quanzi_dist);
		newsList = (XListView) findViewById(R.id.qunzu_quanzi_news);
		allList = (XListView) findViewById(R.id.qunzu_quanzi_all_list);

		distData = new ArrayList<QunZuQuanZiDataModel>();
		newsData = new ArrayList<QunZuQuanZiDataModel>();
		allData = new ArrayList<QunZuQuanZiDataModel>();

		distAdapter = new QunZuQuanZiListAdapter(this, distData, false);
		newsAdapter = new QunZuQuanZiList2Adapter(this, newsData, true);
		allAdapter = new QunZuQuanZiListAdapter(this, allData, true);

		// Load-more starts off on all three lists. The handler turns it on once a list holds at
		// least mCount rows.
		distList.setPullLoadEnable(false);
		distList.setPullRefreshEnable(true);
		newsList.setPullLoadEnable(false);
		newsList.setPullRefreshEnable(true);
		allList.setPullLoadEnable(false);
		allList.setPullRefreshEnable(true);

		distList.setAdapter(distAdapter);
		newsList.setAdapter(newsAdapter);
		allList.setAdapter(allAdapter);

		distList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(QunZuQuanZiActivity.this,
						QunzuTieziDetailActivity.class);
				// The data index is the clicked position minus one, so the row at position 1 opens
				// the first post. All three lists use the same offset.
				intent.putExtra("detail", distData.get(position - 1));
				startActivity(intent);
			}
		});

		newsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(QunZuQuanZiActivity.this,
						QunzuTieziDetailActivity.class);
				intent.putExtra("detail", newsData.get(position - 1));
				startActivity(intent);
			}
		});

		allList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(QunZuQuanZiActivity.this,
						QunzuTieziDetailActivity.class);
				intent.putExtra("detail", allData.get(position - 1));
				startActivity(intent);
			}
		});

		distList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh sets the flag, so the fetch asks for page 1 and the reply replaces the
				// list. Load-more leaves the flag clear, so the page number is bumped and the
				// reply is appended.
				needDistRefresh = true;
				getDistData();
			}

			@Override
			public void onLoadMore() {
				getDistData();
			}
		});

		newsList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				needNewsRefresh = true;
				getNewsData();
			}

			@Override
			public void onLoadMore() {
				getNewsData();
			}
		});
		allList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				needAllRefresh = true;
				getAllData();
			}

			@Override
			public void onLoadMore() {
				getAllData();
			}
		});

		memberView = (TextView) findViewById(R.id.qunzu_quanzi_member_count);
		memberView.setOnClickListener(this);

		topicView = (TextView) findViewById(R.id.qunzu_quanzi_topic_count);

		jianView = (TextView) findViewById(R.id.qunzu_quanzi_jian_view);
		jiaView = (TextView) findViewById(R.id.qunzu_quanzi_jia);
		allView = findViewById(R.id.qunzu_quanzi_all_view);
		jinghuaView = findViewById(R.id.qunzu_quanzi_jinghua_view);
		zuixinView = findViewById(R.id.qunzu_quanzi_zuixin_view);
		sousuoView = findViewById(R.id.qunzu_quanzi_sousuo_view);

		all.setOnClickListener(QunZuQuanZiActivity.this);
		jinghua.setOnClickListener(QunZuQuanZiActivity.this);
		zuixin.setOnClickListener(QunZuQuanZiActivity.this);
		sousuo.setOnClickListener(QunZuQuanZiActivity.this);
		jiahaoyouView.setOnClickListener(QunZuQuanZiActivity.this);
		quanziHeadImg.setOnClickListener(QunZuQuanZiActivity.this);
		jiaView.setOnClickListener(QunZuQuanZiActivity.this);
		jianView.setOnClickListener(QunZuQuanZiActivity.this);

		topbar.setOnTopbarClickListener(new onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
				// An empty stored user id opens the login screen instead of the post editor; the
				// editor receives gid.
				if (SPHelper.getUId().length() == 0) {
					Intent loginIntent = new Intent(QunZuQuanZiActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				} else {
					Intent fatieIntent = new Intent(QunZuQuanZiActivity.this,
							WoDeFaBuFaTieActivity.class);
					fatieIntent.putExtra("gid", gid);
					startActivity(fatieIntent);
				}
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		if (model != null && !TextUtils.isEmpty(model.getName())) {
			topbar.setTitle(model.getName());
		}

		// Loads the sort options once for the filter screen, then opens the newest tab, which
		// fetches its first page. The two replies may reach mHandler in either order.
		getShaixuanData();
		selectBar(1);
		if (model != null) {
			memberView.setText("成员:" + model.getMember_count());
			topicView.setText("话题:" + model.getTopiccount());
			imageLoader.displayImage(model.getLogo(), quanziHeadImg);
		}
	}

	// 用来保存原来选中的是哪一个
	public int mIndex;

	/**
	 * 1 最新，2 精华，3 筛选，4 搜索
	 */
	private void selectBar(int i) {
		// Only cases 1 and 2 call resetBar and set mIndex (1 for newest, 0 for featured), so
		// opening the filter or search screen leaves the current tab shown. Each tab switch
		// reloads that list from page 1.
		switch (i) {
		case 1:
			resetBar();
			mIndex = 1;
			zuixinText.setTextColor(getResources().getColor(R.color.green_new));
			zuixinView.setBackgroundColor(getResources().getColor(
					R.color.green_new));
			needNewsRefresh = true;
			getNewsData();
			newsList.setVisibility(View.VISIBLE);
			// Category tags only filter the newest request, so they are shown on this tab and
			// hidden on the featured tab.
			mFlowLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			resetBar();
			mIndex = 0;
			jinghuaText
					.setTextColor(getResources().getColor(R.color.green_new));
			jinghuaView.setBackgroundColor(getResources().getColor(
					R.color.green_new));
			needDistRefresh = true;
			getDistData();
			distList.setVisibility(View.VISIBLE);
			mFlowLayout.setVisibility(View.GONE);
			break;
		case 3:
			Intent i2 = new Intent(this, QunzuShaixuanActivity.class);
			// Passes the reply of getShaixuanData, which is null until that reply arrives, and the
			// current choice if there is one. The choice comes back in onActivityResult under
			// request code 101.
			i2.putExtra("shaixuans", shaixuanResult);
			if (shaixuan != null) {
				i2.putExtra("shaixuan", shaixuan);
			}
			startActivityForResult(i2, 101);
			break;
		case 4:
			Intent intent = new Intent(this, TieziSearchActivity.class);
			intent.putExtra("gid", gid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sort choice from the filter screen. The featured, newest and sort-option requests send its
	 * id as "order", and send "1" while it is null.
	 */
	private QunzuTieziShaixuan shaixuan;
	/**
	 * Reply of getShaixuanData. It is kept only to hand to the filter screen.
	 */
	private QunZuQuanZiResult shaixuanResult;

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 102 for request 101 changes the sort; any other result keeps the
		// previous choice. Only the list matching mIndex is then reloaded from page 1. The all
		// list is not reloaded, because its request sends no order.
		if (requestCode == 101 && resultCode == 102) {
			shaixuan = (QunzuTieziShaixuan) data
					.getSerializableExtra("shaixuan");

			if (mIndex == 0) {
				needDistRefresh = true;
				getDistData();
			} else if (mIndex == 1) {
				needNewsRefresh = true;
				getNewsData();
			}
		}
	}

	/**
	 * Returns every tab to black text and the line colour and hides all three lists. The caller
	 * then highlights one tab and shows its list.
	 */
	private void resetBar() {
		allText.setTextColor(Color.BLACK);
		jinghuaText.setTextColor(Color.BLACK);
		zuixinText.setTextColor(Color.BLACK);
		sousuoText.setTextColor(Color.BLACK);

		allView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		jinghuaView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		zuixinView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		sousuoView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));

		distList.setVisibility(View.INVISIBLE);
		newsList.setVisibility(View.INVISIBLE);
		allList.setVisibility(View.INVISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.qunzu_quanzi_list_imgview:
			// 群组介绍
			Intent guanliIntent = new Intent(this, QunZuJieShaoActivity.class);
			guanliIntent.putExtra("gid", gid);
			startActivity(guanliIntent);
			break;
		case R.id.qunzu_quanzi_jiahaoyou:
			Intent haoyouIntent = new Intent(this, QunzuMomentActivity.class);
			haoyouIntent.putExtra("groupId", gid);
			startActivity(haoyouIntent);
			break;
		// An admin (isadmin "1") only gets a message and cannot leave. A missing flag or any other
		// value sends the leave request. Nothing happens when model is null.
		case R.id.qunzu_quanzi_jian_view:
			if (model != null) {
				if (model.getIsadmin() == null) {
					sendOut();
				} else if (model.getIsadmin().equals("1")) {
					Toast.makeText(this, "退出失败，管理员只能删除群组",
							Toast.LENGTH_SHORT).show();
				} else {
					sendOut();
				}
			}
			break;
		case R.id.qunzu_quanzi_jia:
			sendAdd();
			break;
		case R.id.qunzu_quanzi_zuixin:
			selectBar(1);
			break;
		case R.id.qunzu_quanzi_jinghua:
			selectBar(2);
			break;
		// The view with id qunzu_quanzi_all opens the filter screen; it does not show a list.
		case R.id.qunzu_quanzi_all:
			selectBar(3);
			break;
		case R.id.qunzu_quanzi_sousuo:
			selectBar(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 加入群组
	 */
	private void sendAdd() {
		// Without a stored user id the login screen opens and no request is sent.
		if (SPHelper.getUId().length() == 0) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// Credentials are read from the "user" preferences on the UI thread and captured as
			// final locals for the worker. A missing key is sent as an empty string.
			SharedPreferences sp = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			final String uidVal = sp.getString("uid", "");
			final String oauthtoken = sp.getString("oauth_token", "");
			final String oauthtokensec = sp.getString("oauth_token_secret", "");

			if (isConnected()) {
				showLoadDialog();
				// The request runs on a pool thread, and its result reaches the UI only through
				// mHandler. If building or sending throws, the exception is printed and no message
				// is posted.
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							obj.put("gid", gid);
							obj.put("uid", uidVal);
							obj.put("oauth_token", oauthtoken);
							obj.put("oauth_token_secret", oauthtokensec);
							map.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Constant.QUNZU_ADD_URL, map);
							MyLog.e("qunzu", "ADD." + msgBack);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								QunZuNormalModel qunziResult = QunZuJson
										.getAddResult(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj = qunziResult;
								msg.what = QUNZUADDSIGN;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 退出群
	 */
	private void sendOut() {
		// Same flow as sendAdd, but the request goes to the leave URL and the reply is posted
		// under QUNZUJIANSIGN.
		if (SPHelper.getUId().length() == 0) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {

			SharedPreferences sp = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			final String uidVal = sp.getString("uid", "");
			final String oauthtoken = sp.getString("oauth_token", "");
			final String oauthtokensec = sp.getString("oauth_token_secret", "");

			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							obj.put("gid", gid);
							obj.put("uid", uidVal);
							obj.put("oauth_token", oauthtoken);
							obj.put("oauth_token_secret", oauthtokensec);
							map.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Constant.QUNZU_OUT_URL, map);
							MyLog.e("qunzu", "ADD." + msgBack);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								QunZuNormalModel qunziResult = QunZuJson
										.getAddResult(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj = qunziResult;
								msg.what = QUNZUJIANSIGN;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Holds the last parsed list reply. Each of the three list cases overwrites it, so it only
	 * holds the most recent one.
	 */
	QunZuQuanZiResult qunziResult = new QunZuQuanZiResult();

	/**
	 * QUNZUADDSIGN = 2; QUNZUJIANSIGN = 3; QUANZISIGN_DIST = 4; QUANZISIGN_NEWS
	 * = 5; QUANZISIGN_ALL = 6; QUANZISIGN_SHAIXUAN = 7
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after onDestroy has nothing left to update.
			if (distData == null || distList == null) {
				return;
			}
			// Every message, whatever its code, dismisses the load dialog before the switch.
			dismissLoadDialog();
			switch (msg.what) {
			case QUANZISIGN_SHAIXUAN:
				// Only stores the sort options for selectBar(3); no list changes.
				shaixuanResult = (QunZuQuanZiResult) msg.obj;
				break;
			case QUNZUADDSIGN:
				QunZuNormalModel addResult = (QunZuNormalModel) msg.obj;
				if (addResult != null) {
					// Error codes are trimmed before comparison. "0" is success; "2" calls
					// checkOauth(2) and then getDistData without the refresh flag, which fetches
					// the next featured page and appends it. Any other code shows the server's
					// message.
					if (addResult.getErrorCode().trim().equals("0")) {
						// 成功加入群组
						showUpdateDialog("成功加入群组!");
					} else if (addResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						getDistData();
						Toast.makeText(QunZuQuanZiActivity.this,
								addResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(QunZuQuanZiActivity.this,
								addResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case QUNZUJIANSIGN:
				QunZuNormalModel outResult = (QunZuNormalModel) msg.obj;
				if (outResult != null) {
					if (outResult.getErrorCode().trim().equals("0")) {
						// 成功退出群组
						showUpdateDialog("成功退出群组!");
						// needDistRefresh is not set, so this requests the next featured page and
						// appends it; it does not reload from page 1.
						getDistData();
					} else if (outResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(QunZuQuanZiActivity.this,
								outResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(QunZuQuanZiActivity.this,
								outResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case QUANZISIGN_DIST:
				// The list is cleared when the reply arrives, not when the request is sent, so old
				// rows stay visible until then. A null or error reply to a refresh still leaves
				// the list empty.
				if (needDistRefresh) {
					distData.clear();
					needDistRefresh = false;
				}
				distList.stopLoadMore();
				distList.stopRefresh();

				qunziResult = (QunZuQuanZiResult) msg.obj;
				if (qunziResult != null) {
					if (qunziResult.getErrorCode().trim().equals("0")) {
						this.setData();
						if (qunziResult.getData() != null) {
							distData.addAll(qunziResult.getData());
						}
					} else {
						Toast.makeText(QunZuQuanZiActivity.this,
								qunziResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Load-more is on once the list holds at least mCount (10) rows. A first page of
				// 10 turns it on and a first page of 7 keeps it off. A later page of 3 leaves it
				// on, since the total of 13 is still at least 10.
				if (distData.size() < mCount) {
					distList.setPullLoadEnable(false);
				} else {
					distList.setPullLoadEnable(true);
				}
				distAdapter.notifyDataSetChanged();
				break;
			case QUANZISIGN_NEWS:
				if (needNewsRefresh) {
					newsData.clear();
					needNewsRefresh = false;
				}
				newsList.stopLoadMore();
				newsList.stopRefresh();

				qunziResult = (QunZuQuanZiResult) msg.obj;
				if (qunziResult != null) {
					if (qunziResult.getErrorCode().trim().equals("0")) {
						this.setData();

						if (qunziResult.getData() != null) {
							// The total-size check below runs after this per-page check and
							// decides the final state. For example, a first page of 6 turns
							// load-more on here, and then 6 < 10 turns it off.
							if (qunziResult.getData().size() < 5) {
								newsList.setPullLoadEnable(false);
							} else {
								newsList.setPullLoadEnable(true);
							}
							newsData.addAll(qunziResult.getData());
						}
					} else {
						Toast.makeText(QunZuQuanZiActivity.this,
								qunziResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				if (newsData.size() < mCount) {
					newsList.setPullLoadEnable(false);
				} else {
					newsList.setPullLoadEnable(true);
				}
				newsAdapter.notifyDataSetChanged();
				break;
			// Same steps as the newest case, applied to the all list and its adapter.
			case QUANZISIGN_ALL:
				if (needAllRefresh) {
					allData.clear();
					needAllRefresh = false;
				}
				allList.stopLoadMore();
				allList.stopRefresh();
				qunziResult = (QunZuQuanZiResult) msg.obj;
				if (qunziResult != null) {
					if (qunziResult.getErrorCode().trim().equals("0")) {
						setData();

						if (qunziResult.getData() != null) {
							if (qunziResult.getData().size() < 5) {
								allList.setPullLoadEnable(false);
							} else {
								allList.setPullLoadEnable(true);
							}
							allData.addAll(qunziResult.getData());
						}
					} else {
						Toast.makeText(QunZuQuanZiActivity.this,
								qunziResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				if (allData.size() < mCount) {
					allList.setPullLoadEnable(false);
				} else {
					allList.setPullLoadEnable(true);
				}
				allAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		// Empty hook, called after each successful list reply and before its rows are added.
		private void setData() {

		};
	};

	/**
	 * 获取精华数据
	 */
	private void getDistData() {
		// The page is chosen on the UI thread before the worker starts: 1 on refresh, otherwise
		// the previous page plus one, so after pages 1 and 2 a load-more asks for 3. The worker
		// reads the field when it builds the request.
		if (isConnected()) {
			if (needDistRefresh) {
				mDistPage = 1;
			} else {
				mDistPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// The featured request sends the sort order but no fenleiid, so the
						// category tags do not affect it.
						obj.put("flag", "dist");
						obj.put("p", mDistPage + "");
						obj.put("listrow", mCount + "");
						obj.put("gid", gid);
						if (shaixuan != null) {
							obj.put("order", shaixuan.getId());
						} else {
							obj.put("order", "1");
						}
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.QUNZU_QUANZI_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = QUANZISIGN_DIST;
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("qunzu", "quanzi." + map.toString());
							MyLog.e("qunzu", "quanzi." + msgBack);
							QunZuQuanZiResult qunziResult = QunZuJson
									.getQuanZiShouYe(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUANZISIGN_DIST;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取最新数据
	 */
	private void getNewsData() {
		// Same paging as getDistData with its own counter. This request also sends fenleiid, so
		// the chosen tag filters this list.
		if (isConnected()) {
			if (needNewsRefresh) {
				mNewsPage = 1;
			} else {
				mNewsPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("flag", "newest");
						obj.put("p", mNewsPage + "");
						obj.put("listrow", mCount + "");
						obj.put("gid", gid);
						// 类型过滤
						obj.put("fenleiid", fenleiid);
						if (shaixuan != null) {
							obj.put("order", shaixuan.getId());
						} else {
							obj.put("order", "1");
						}
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.QUNZU_QUANZI_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = QUANZISIGN_NEWS;
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("qunzu", "quanzi." + msgBack);
							QunZuQuanZiResult qunziResult = QunZuJson
									.getQuanZiShouYe(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUANZISIGN_NEWS;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Asks for page 1 with one row only to get a reply object for the filter screen; its rows are
	 * never shown. fenleiid is still the default when initView calls this.
	 */
	private void getShaixuanData() {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("flag", "all");
						obj.put("p", "1");
						obj.put("listrow", "1");
						obj.put("gid", gid);
						// 类型过滤
						obj.put("fenleiid", fenleiid);
						if (shaixuan != null) {
							obj.put("order", shaixuan.getId());
						} else {
							obj.put("order", "1");
						}
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.QUNZU_QUANZI_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("qunzu", "quanzi." + map.toString());
							QunZuQuanZiResult qunziResult = QunZuJson
									.getQuanZiShouYe(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUANZISIGN_SHAIXUAN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取全部的数据
	 */
	private void getAllData() {
		// Same paging as the other lists. This request sends fenleiid but no order, so the sort
		// choice does not change it.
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
						obj.put("p", mAllPage + "");
						obj.put("listrow", mCount + "");
						obj.put("gid", gid);
						// 类型过滤
						obj.put("fenleiid", fenleiid);
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_QUANZI_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = QUANZISIGN_ALL;
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("qunzu", "quanzi." + obj.toString());
							QunZuQuanZiResult qunziResult = QunZuJson.getQuanZiShouYe(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							msg.what = QUANZISIGN_ALL;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 加入或退出群组的结果提示
	 */
	@SuppressWarnings("deprecation")
	private void showUpdateDialog(String content) {
		// Builds a dialog from the result layout. Back and outside taps cannot cancel it, so only
		// the confirm view closes it.
		View viewDialog = LayoutInflater.from(this).inflate(
				R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		dialog.setCancelable(false);

		TextView dialogRightsure = (TextView) viewDialog
				.findViewById(R.id.qunzu_add_suss);
		TextView contentView = (TextView) viewDialog
				.findViewById(R.id.qunzu_quanzi_notice_view);
		contentView.setText(content);

		// 确定关闭的按钮
		dialogRightsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 设置内容区域为自定义的layout
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the lists, adapters, models and views. The check at the top of mHandler relies on
		// distData and distList being null after this, so replies that arrive later are dropped.
		if (distAdapter != null) {
			distAdapter = null;
		}
		if (allAdapter != null) {
			allAdapter = null;
		}
		if (newsAdapter != null) {
			newsAdapter = null;
		}
		if (distData != null) {
			distData.clear();
			distData = null;
		}
		if (newsData != null) {
			newsData.clear();
			newsData = null;
		}
		if (allData != null) {
			allData.clear();
			allData = null;
		}
		if (flowData != null) {
			flowData.clear();
			flowData = null;
		}
		if (qunziResult != null) {
			qunziResult = null;
		}
		if (model != null) {
			model = null;
		}
		if (shaixuan != null) {
			shaixuan = null;
		}
		if (shaixuanResult != null) {
			shaixuanResult = null;
		}
		topbar = null;
		all = null;
		jinghua = null;
		zuixin = null;
		sousuo = null;
		allText = null;
		jinghuaText = null;
		zuixinText = null;
		sousuoText = null;
		allView = null;
		jinghuaView = null;
		zuixinView = null;
		distList = null;
		newsList = null;
		allList = null;
	}
}
