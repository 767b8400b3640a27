/*
 * Shows one category of search results for a query passed in the launching intent, in a single
 * pull-to-refresh, load-more list. The intent's index picks the category: initView builds that
 * category's adapter over its own list, sets the title and fetches the first page, and the refresh
 * and load-more callbacks route to the same fetch method. Each fetch method moves the shared page
 * counter, shows a loading dialog, posts the query as an info JSON form field on a ThreadPools
 * worker and hands the parsed result back to mHandler. The handler runs on the main thread, clears
 * the list if a refresh is pending, appends the new rows and notifies the adapter, while row taps
 * open the detail screen for the tapped item.
 */
package com.brameria.grow.shouye.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.activity.ExperienceDetailActivity;
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.activity.StorageDetailActivity;
import com.brameria.grow.kandian.adapter.ActionListAdapter;
import com.brameria.grow.kandian.adapter.ExperienceListAdapter;
import com.brameria.grow.kandian.adapter.NewsListAdapter;
import com.brameria.grow.kandian.adapter.StorageListAdapter;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.ActionInfo;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.ExperienceInfo;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.NewsInfo;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kandian.bean.StorageInfo;
import com.brameria.grow.kecheng.activity.EvaluDetailActivity;
import com.brameria.grow.kecheng.activity.EventTeacherDetailActivity;
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.activity.RequirmentDetailActivity;
import com.brameria.grow.kecheng.adapter.EvaluListAdapter;
import com.brameria.grow.kecheng.adapter.KechengListAdapter;
import com.brameria.grow.kecheng.adapter.OrganListAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentKcListAdapter;
import com.brameria.grow.kecheng.adapter.TeacherListAdapter;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.EvaluInfo;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.KechengListInfo;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.OrganSearchInfo;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.bean.TeacherInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.qunzu.adapter.QunZuQuanZiListAdapter;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.QunZuQuanZiResult;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunZuWoDeResult;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView assigns just the adapter that matches index and leaves the others null, so each handler
 * case relies on receiving results only from the fetch method of that same category.
 */
public class ShouyeSearchListActivity extends BaseActivity{

	/**
	 * Category code from the intent extra index, default 0. The codes 102 to 106, 202 to 205 and
	 * 302 to 304 each pick one fetch method, adapter and title; any other code, including the
	 * default 0, builds no adapter and makes refresh, load more and item taps do nothing.
	 */
	private int index;
	/**
	 * Page number sent as p. It starts at 0, so the first fetch sends 1; each load more adds one
	 * and each refresh resets it to 1, for example open (1), load more (2), load more (3), pull to
	 * refresh (1).
	 */
	int mPage;
	/**
	 * Search text from the intent extra title, sent under title, k or key depending on the
	 * endpoint; it is null when the launching intent lacks that extra.
	 */
	private String mSearch;
	/**
	 * Page size sent as listrow with every list request.
	 */
	int mCount = 10;
	
	XListView listView;
	Topbar topbar;
	/**
	 * Set by the pull-to-refresh callback and read twice: by the fetch method to reset mPage to 1,
	 * and by the handler to clear the old rows before appending, after which the handler sets it
	 * back to false. Clearing on arrival rather than on request keeps the old rows visible while
	 * the request is in flight.
	 */
	boolean needRefresh ;
	
	/**
	 * Message what codes tying a worker's result to the handler case that reads it; a failed
	 * request sends a message with what left at 0, which matches none of them.
	 */
	private static final int HANDLER_KC_KC = 1;
	private static final int HANDLER_KC_JG = 2;
	private static final int HANDLER_KC_LS = 3;
	private static final int HANDLER_KC_CP = 4;
	private static final int HANDLER_KC_XQ = 5;
	private static final int HANDLER_KD_ZX = 6;
	private static final int HANDLER_KD_JY = 7;
	private static final int HANDLER_KD_GS = 8;
	private static final int HANDLER_KD_HD = 9;
	private static final int HANDLER_QZ_DQ = 10;
	private static final int HANDLER_QZ_JZ = 11;
	private static final int HANDLER_QZ_KC = 12;
	private static final int HANDLER_QZ_ALL = 13;
	/**
	 * Sent by addQunzu with the join result rather than a page of rows.
	 */
	private static final int HANDLER_QUNZU_ADD = 14;
	private static final int HANDLER_TIEZI = 15;
	
	
	/**
	 * Each category keeps an adapter built over its own list object; the handler only clears and
	 * appends that list in place, and the item listeners read rows back from it.
	 */
	KechengListAdapter kckcAdapter;
	List<Kecheng> kckcData = new ArrayList<Kecheng>();
	
	OrganListAdapter kcjgAdapter;
	List<Organ> kcjgData = new ArrayList<Organ>();
	
	TeacherListAdapter kclsAdapter;
	List<Teacher> kclsData = new ArrayList<Teacher>();
	
	EvaluListAdapter kccpAdapter;
	List<Evalu> kccpData = new ArrayList<Evalu>();
	
	RequirmentKcListAdapter kcxqAdapter;
	List<Requirment> kcxqData = new ArrayList<Requirment>();
	
	NewsListAdapter kdzxAdapter;
	List<News> kdzxData = new ArrayList<News>();
	
	ExperienceListAdapter kdjyAdapter;
	List<Experience> kdjyData = new ArrayList<Experience>();
	
	StorageListAdapter kdgsAdapter;
	List<Storage> kdgsData = new ArrayList<Storage>();
	
	QunZuTuiJianListAdapter qzallAdapter;
	List<QunZuWoDeModel> qzallData = new ArrayList<QunZuWoDeModel>();
	
	ActionListAdapter kdhdAdapter;
	List<Action> kdhdData = new ArrayList<Action>();
	
	QunZuQuanZiListAdapter tieziAdapt;
	List<QunZuQuanZiDataModel> tieziData = new ArrayList<QunZuQuanZiDataModel>();
	/**
	 * Receives every worker result on the main thread, where touching the list view and adapters
	 * is allowed. The list cases share one pattern: stop both list indicators, clear the list if a
	 * refresh is pending, check the result type and error code, append the rows and notify the
	 * adapter.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, failures included, so the loading dialog shown by a fetch is
			// closed even when the request failed.
			dismissLoadDialog();
			int index = msg.what;
			Object obj = msg.obj;
			switch (index) {
			case HANDLER_KC_KC:
				// Both indicators are stopped whichever gesture started the request, since the
				// message does not say whether it came from refresh or load more.
				listView.stopLoadMore();
				listView.stopRefresh();
				// Cleared before the type and error checks, so a refresh whose reply carries an
				// error still empties the list.
				if (needRefresh) {
					kckcData.clear();
					needRefresh = false;
				}
				// A null result from the JSON parser skips both the append and the notify.
				if (obj != null && obj instanceof KechengListInfo) {
					KechengListInfo kckcInfo = (KechengListInfo) obj;
					// A non-zero error code shows the server's message and returns without
					// appending; the notify still runs so a list just cleared by a refresh is
					// redrawn empty.
					if (kckcInfo.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, kckcInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kckcAdapter.notifyDataSetChanged();
						return;
					}
					// Either the content wrapper or its data list may be absent; the adapter is
					// then notified with the rows it already had.
					if (kckcInfo.getContent() != null
							&& kckcInfo.getContent().getData() != null) {
						kckcData.addAll(kckcInfo.getContent().getData());
					}
					kckcAdapter.notifyDataSetChanged();
				}
				break;
			// Organization results use getErrCode rather than getErrorCode and carry their rows
			// under getJigou.
			case HANDLER_KC_JG:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kcjgData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof OrganSearchInfo) {
					OrganSearchInfo kcjgInfo = (OrganSearchInfo) obj;
					if (kcjgInfo.getErrCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, kcjgInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kcjgAdapter.notifyDataSetChanged();
						return;
					}
					if (kcjgInfo.getContent() != null
							&& kcjgInfo.getContent().getJigou() != null) {
						kcjgData.addAll(kcjgInfo.getContent().getJigou());
					}
					kcjgAdapter.notifyDataSetChanged();
				}
				break;
			case HANDLER_KC_LS:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kclsData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof TeacherInfo) {
					TeacherInfo kelsInfo = (TeacherInfo) obj;
					if (kelsInfo.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, kelsInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kclsAdapter.notifyDataSetChanged();
						return;
					}
					if (kelsInfo.getContent() != null
							&& kelsInfo.getContent().getTeachers() != null) {
						kclsData.addAll(kelsInfo.getContent().getTeachers());
					}
					kclsAdapter.notifyDataSetChanged();
				}
				break;
			case HANDLER_KC_CP:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kccpData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof EvaluInfo) {
					EvaluInfo evaluInfo = (EvaluInfo) obj;
					if (evaluInfo.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, evaluInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kccpAdapter.notifyDataSetChanged();
						return;
					}
					if (evaluInfo.getContent() != null
							&& evaluInfo.getContent() != null) {
						kccpData.addAll(evaluInfo.getContent());
					}
					kccpAdapter.notifyDataSetChanged();
				}
				break;
			case HANDLER_KC_XQ:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kcxqData.clear();
					needRefresh = false;
				}
				// Requirement rows come from getData on the result itself, not from a content
				// wrapper.
				if (obj != null && obj instanceof RequirmentInfo) {
					RequirmentInfo requirmentInfo = (RequirmentInfo) obj;
					if (requirmentInfo.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, requirmentInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kcxqAdapter.notifyDataSetChanged();
						return;
					}
					if (requirmentInfo.getData() != null
							&& requirmentInfo.getData() != null) {
						kcxqData.addAll(requirmentInfo.getData());
					}
					kcxqAdapter.notifyDataSetChanged();
				}
				break;
			case HANDLER_KD_ZX:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kdzxData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof NewsInfo) {
					NewsInfo newsInfo = (NewsInfo) obj;
                    // checkOauth gets the error code before the branch, so it sees every parsed
                    // news reply, successful or not.
                    checkOauth(newsInfo.getErrorCode());
					if (newsInfo.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, newsInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kdzxAdapter.notifyDataSetChanged();
					}else{
						kdzxData.addAll(newsInfo.getContent());
						kdzxAdapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_KD_JY:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kdjyData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof ExperienceInfo) {
					ExperienceInfo experienceInfo = (ExperienceInfo) obj;
                    // As with news, checkOauth sees the code before the success check.
                    checkOauth(experienceInfo.getErrorCode());
					if (experienceInfo.getErrorCode() != 0) {
						showToast(experienceInfo.getMsg());
						kdjyAdapter.notifyDataSetChanged();
					}else{
						// Experience replies append only when a content list is present.
						if (experienceInfo.getContent() != null) {
							kdjyData.addAll(experienceInfo.getContent());
						}
						kdjyAdapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_KD_GS:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kdgsData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof StorageInfo) {
					StorageInfo info = (StorageInfo) obj;
					if (info.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						kdgsAdapter.notifyDataSetChanged();
					}else{
						kdgsData.addAll(info.getContent());
						kdgsAdapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_KD_HD:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					kdhdData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof ActionInfo) {
					ActionInfo actionInfo = (ActionInfo) obj;
					if (actionInfo.getErrorCode() != 0) {
						Toast.makeText(ShouyeSearchListActivity.this, actionInfo.getMsg(), Toast.LENGTH_SHORT).show();
						kdhdAdapter.notifyDataSetChanged();
					}else{
						kdhdData.addAll(actionInfo.getContent());
						kdhdAdapter.notifyDataSetChanged();
					}
				}
				break;
			// Group search replies carry the error code as a string, so success means the exact
			// text 0; in this file only getQunzuData sends this code.
			case HANDLER_QZ_ALL:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (needRefresh) {
					qzallData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof QunZuWoDeResult) {
					QunZuWoDeResult qzInfo = (QunZuWoDeResult) obj;
					if (!qzInfo.getErrorCode().equals("0")) {
						Toast.makeText(ShouyeSearchListActivity.this, qzInfo.getMsg(), Toast.LENGTH_SHORT).show();
						qzallAdapter.notifyDataSetChanged();
						return;
					}
					if (qzInfo.getContent() != null
							&& qzInfo.getContent() != null) {
						qzallData.addAll(qzInfo.getContent());
					}
					qzallAdapter.notifyDataSetChanged();
				}
				break;
			// Reply to addQunzu: an error code of 0 after trimming spaces opens the confirmation
			// dialog, anything else shows the server's message. This case leaves the list
			// indicators and needRefresh untouched.
			case HANDLER_QUNZU_ADD:
				QunZuNormalModel qunziResult = (QunZuNormalModel) msg.obj;
				checkOauth(qunziResult.getErrorCode());
				if (qunziResult != null) {
					if (qunziResult.getErrorCode().trim().equals("0")) {
						showUpdateDialog();
					} else {
						Toast.makeText(ShouyeSearchListActivity.this,
								qunziResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Post search results for codes 302 to 304; unlike the other list cases, an error code
			// still falls through to the notify below instead of returning.
			case HANDLER_TIEZI:
				listView.stopLoadMore();
				listView.stopRefresh();

				if (needRefresh) {
					tieziData.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof QunZuQuanZiResult) {
					QunZuQuanZiResult tieziInfo = (QunZuQuanZiResult) obj;
					if (!tieziInfo.getErrorCode().equals("0")) {
						Toast.makeText(ShouyeSearchListActivity.this, tieziInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}else if (tieziInfo.getData() != null) {
						tieziData.addAll(tieziInfo.getData());
					}
					// Guarded because tieziAdapt is built only for indexes 302 to 304.
					if(tieziAdapt != null){
						tieziAdapt.notifyDataSetChanged();
					}
				}
				break;
			// Failed requests arrive here with what 0; nothing beyond the dialog dismissal above
			// runs for them, so needRefresh, if set, is still true when the next fetch starts.
			default:
				break;
			}
		}
	};
	
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shouye_search_list);
		this.mSearch = getIntent().getStringExtra("title");
		this.index = getIntent().getIntExtra("index", 0);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		listView = (XListView) findViewById(R.id.shouye_search_listview);
		// Both gestures are enabled for every index, including an unknown one whose callbacks do
		// nothing.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		// Refresh and load more route by index to the same fetch method; only needRefresh tells
		// the two apart.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Set before the fetch so it resets mPage to 1 and the handler later clears the
				// stale rows.
				needRefresh = true;
				switch (index) {
				case 102:
					getKcKcData();
					break;
				case 103:
					getKcJgData();
					break;
				case 104:
					getKclsData();
					break;
				case 105:
					getKccpData();
					break;
				case 106:
					getKcxqData();
					break;
				case 202:
					getKdzxData();
					break;
				case 203:
					getKdjyData();
					break;
				case 204:
					getKdgsData();
					break;
				case 205:
					getKdhdData();
					break;
				case 302:
					getTieziData("302");
					break;
				case 303:
					getTieziData("303");
					break;
				case 304:
					getTieziData("304");
					break;
				default:
					break;
				}				
				
			}

			@Override
			public void onLoadMore() {
				// Load more leaves needRefresh as is, so the fetch increments mPage and the
				// handler appends after the rows already shown.
				switch (index) {
				case 102:
					getKcKcData();
					break;
				case 103:
					getKcJgData();
					break;
				case 104:
					getKclsData();
					break;
				case 105:
					getKccpData();
					break;
				case 106:
					getKcxqData();
					break;
				case 202:
					getKdzxData();
					break;
				case 203:
					getKdjyData();
					break;
				case 204:
					getKdgsData();
					break;
				case 205:
					getKdhdData();
					break;
				case 302:
					getTieziData("302");
					break;
				case 303:
					getTieziData("303");
					break;
				case 304:
					getTieziData("304");
					break;
				default:
					break;
				}

			}
		});

		// Opens the detail screen for the tapped row, passing the row's bean as an intent extra
		// under a per-category key.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Data lists are read at position - 1 and position 0 is ignored, so a tap on
				// position 3 opens the third item, list index 2.
				if (position - 1 >= 0) {
					switch (index) {
					case 102:
						Intent intent = new Intent(ShouyeSearchListActivity.this,KechengDetailActivity.class);
						// putExtra only compiles for beans Intent accepts as extras, so each bean
						// type here is Serializable or Parcelable.
						intent.putExtra(Constact.INTENT_KECHENG, kckcData.get(position - 1));
						startActivity(intent);
						break;
					case 103:
						Intent intent2 = new Intent(ShouyeSearchListActivity.this,OrganDetailActivity.class);
						intent2.putExtra(Constact.INTENT_ORGAN, kcjgData.get(position - 1));
						startActivity(intent2);
						break;
					case 104:
						Intent intent3 = new Intent(ShouyeSearchListActivity.this,EventTeacherDetailActivity.class);
						intent3.putExtra(Constact.INTENT_TEACHER, kclsData.get(position - 1));
						startActivity(intent3);
						break;
					case 105:
						Intent intent4 = new Intent(ShouyeSearchListActivity.this,EvaluDetailActivity.class);
						intent4.putExtra(Constact.INTENT_EVALU, kccpData.get(position - 1));
						startActivity(intent4);
						break;
					case 106:
						Intent intent9 = new Intent(ShouyeSearchListActivity.this,RequirmentDetailActivity.class);
						intent9.putExtra(Constact.INTENT_DETAIL, kcxqData.get(position - 1));
						startActivity(intent9);
						break;
					case 202:
						Intent intent5 = new Intent(ShouyeSearchListActivity.this,NewsDetailActivity.class);
						// The 202 to 205 categories use plain string keys such as news and storage
						// instead of Constact constants.
						intent5.putExtra("news", kdzxData.get(position-1));
						startActivity(intent5);
						break;
					case 203:
						Intent intent6 = new Intent(ShouyeSearchListActivity.this,ExperienceDetailActivity.class);
						intent6.putExtra("EXPERIENCE", kdjyData.get(position-1));
						startActivity(intent6);
						break;
					case 204:
						Intent intent7 = new Intent(ShouyeSearchListActivity.this,StorageDetailActivity.class);
						intent7.putExtra("storage", kdgsData.get(position-1));
						startActivity(intent7);
						break;
					case 205:
						Intent intent8 = new Intent(ShouyeSearchListActivity.this,ActionDetailActivity.class);
						intent8.putExtra("action", kdhdData.get(position-1));
						startActivity(intent8);
						break;
					default:
						break;
					}
				}
			}
		});

		topbar = (Topbar) findViewById(R.id.topbar);
		// Only the left button does anything: it closes this screen.
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {

			}

			@Override
			public void onRightButtonClick() {

			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
		
		// Builds the category's adapter over its list before the first fetch, so the matching
		// handler case has an adapter to notify.
		switch (index) {
		case 102:
			kckcAdapter = new KechengListAdapter(this, kckcData);
			listView.setAdapter(kckcAdapter);
			topbar.setTitle("课程");
			getKcKcData();
			break;
		case 103:
			kcjgAdapter = new OrganListAdapter(this, kcjgData);
			listView.setAdapter(kcjgAdapter);
			topbar.setTitle("机构");
			getKcJgData();
			break;
		case 104:
			kclsAdapter = new TeacherListAdapter(this, kclsData);
			listView.setAdapter(kclsAdapter);
			topbar.setTitle("名师");
			getKclsData();
			break;
		case 105:
			kccpAdapter = new EvaluListAdapter(this, kccpData);
			listView.setAdapter(kccpAdapter);
			topbar.setTitle("测评");
			getKccpData();
			break;
		case 106:
			kcxqAdapter = new RequirmentKcListAdapter(this, kcxqData);
			listView.setAdapter(kcxqAdapter);
			topbar.setTitle("需求");
			getKcxqData();
			break;

		case 202:
			kdzxAdapter = new NewsListAdapter(this, kdzxData);
			listView.setAdapter(kdzxAdapter);
			topbar.setTitle("资讯");
			getKdzxData();
			break;

		case 203:
			kdjyAdapter = new ExperienceListAdapter(this, kdjyData);
			listView.setAdapter(kdjyAdapter);
			topbar.setTitle("经验");
			getKdjyData();
			break;

		case 204:
			kdgsAdapter = new StorageListAdapter(this, kdgsData);
			listView.setAdapter(kdgsAdapter);
			topbar.setTitle("故事");
			getKdgsData();
			break;
		case 205:
			kdhdAdapter = new ActionListAdapter(this, kdhdData);
			listView.setAdapter(kdhdAdapter);
			topbar.setTitle("活动");
			getKdhdData();
			break;
		// All three post codes share tieziAdapt and tieziData; only the title and the code passed
		// to getTieziData differ.
		case 302:
			tieziAdapt = new QunZuQuanZiListAdapter(this, tieziData, false);
			listView.setAdapter(tieziAdapt);
			// Replaces the shared listener set earlier, since a list view keeps a single item
			// listener; post rows open QunzuTieziDetailActivity with the item at position - 1.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					Intent intent = new Intent(ShouyeSearchListActivity.this,QunzuTieziDetailActivity.class);
					intent.putExtra("detail", tieziData.get(position - 1));
					startActivity(intent);
				}
			});
			topbar.setTitle("地区");
			getTieziData("302");
			break;
		case 303:
			tieziAdapt = new QunZuQuanZiListAdapter(this, tieziData, false);
			listView.setAdapter(tieziAdapt);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					Intent intent = new Intent(ShouyeSearchListActivity.this,QunzuTieziDetailActivity.class);
					intent.putExtra("detail", tieziData.get(position - 1));
					startActivity(intent);
				}
			});
			topbar.setTitle("家长");
			getTieziData("303");
			break;
		case 304:
			tieziAdapt = new QunZuQuanZiListAdapter(this, tieziData, false);
			listView.setAdapter(tieziAdapt);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					Intent intent = new Intent(ShouyeSearchListActivity.this,QunzuTieziDetailActivity.class);
					intent.putExtra("detail", tieziData.get(position - 1));
					startActivity(intent);
				}
			});
			topbar.setTitle("课程");
			getTieziData("304");
			break;
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * Fetches one page of course search results. The page number changes on the calling thread
	 * before the worker starts, and the worker posts a HANDLER_KC_KC message with the parsed
	 * result, or an empty message when no reply came back.
	 */
	public void getKcKcData() {
		// Same paging rule in every fetch method: a pending refresh restarts at page 1, otherwise
		// the next page is requested.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		
		// Shown before the worker starts and dismissed by mHandler when its message arrives.
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// mPage, mCount and mSearch are read here on the worker thread, so the values sent
				// are those current when the worker runs.
				JSONObject json = new JSONObject();
				try {
					// Numbers go as strings, and the whole object is later sent as one form field
					// named info.
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
					json.put("title", mSearch);
					// The course and organization searches also send the stored longitude and
					// latitude.
					json.put("lng", new LocationSPHelper().getLng());
					json.put("lat", new LocationSPHelper().getLat());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KECHENG_SEARCH,map);
				// A null reply sends a message with no what or obj, which the handler treats as a
				// failure.
				if (msgBack == null) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", map.toString());
					MyLog.d("malus", msgBack);
					// Parsing happens on the worker, so the handler receives a ready
					// KechengListInfo or null.
					KechengListInfo info = KechengJson.getKechengListInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KC_KC;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	/**
	 * Same flow as getKcKcData against the organization search endpoint, parsed into
	 * OrganSearchInfo and posted as HANDLER_KC_JG.
	 */
	public void getKcJgData() {
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
					json.put("title", mSearch);
					json.put("lng", new LocationSPHelper().getLng());
					json.put("lat", new LocationSPHelper().getLat());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORGAN_SEARCH_LIST,map);
				if (msgBack == null) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", msgBack);
					OrganSearchInfo info = KechengJson.getOrganSearchInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KC_JG;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Shows the confirmation after a successful group join; the dialog is not cancelable with the
	 * back key, and only the qunzu_add_suss view closes it.
	 */
	private void showUpdateDialog() {
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.qunzu_add_suss);
		dialogRightsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Teacher search sends the query under k with no location and posts HANDLER_KC_LS.
	 */
	public void getKclsData() {
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
					json.put("k", mSearch);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.TEACHER_LIST,map);
				if (msgBack == null) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "teacher search:json" + map.toString() +":"+ msgBack);
					TeacherInfo info = KechengJson.getTeacherInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KC_LS;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * Evaluation search sends an empty t next to the query under k and posts HANDLER_KC_CP.
	 */
	public void getKccpData() {
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("t", "");
					json.put("k", mSearch);
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVALU_LIST,map);
				if (msgBack == null) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", msgBack);
					EvaluInfo info = KechengJson.getEvaluInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KC_CP;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	/**
	 * News search; unlike getKcKcData it treats an empty reply like a missing one, through
	 * TextUtils.isEmpty, and posts HANDLER_KD_ZX.
	 */
	public void getKdzxData(){
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("p", ""+mPage);
					object.put("listrow", ""+mCount);
					object.put("k", mSearch);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				// Uses the kandian package's Interface and KechengJson by full name, not the
				// kecheng ones imported at the top.
				String msgBack = HttpApi.sendDataByHttpClientPost(com.brameria.grow.kandian.internet.Interface.NEWS_SEARCH_LIST, map);
				if (TextUtils.isEmpty(msgBack)) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				}else{
					MyLog.d("malus", "news search list "+map.toString());
					MyLog.d("malus", "news search list "+msgBack);
					NewsInfo info = com.brameria.grow.kandian.jsontool.KechengJson.getNewsInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KD_ZX;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Experience search sends empty weiba_id and typename next to the query and posts
	 * HANDLER_KD_JY.
	 */
	public void getKdjyData(){
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("p", ""+mPage);
					object.put("listrow", ""+mCount);
					object.put("k", mSearch);
					object.put("weiba_id", "");
					object.put("typename", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(com.brameria.grow.kandian.internet.Interface.SEARCH_EXPERIENCE_LIST, map);
				if (TextUtils.isEmpty(msgBack)) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				}else{
					MyLog.d("malus", "experience search list "+map.toString());
					MyLog.d("malus", "experience search list "+msgBack);
					ExperienceInfo experienceInfo = com.brameria.grow.kandian.jsontool.KechengJson.getExperienceInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KD_JY;
					message.obj = experienceInfo;
					message.sendToTarget();
				}
				
			}
		});
	}
	
	/**
	 * Story search sends an empty t next to the query and posts HANDLER_KD_GS; its log lines reuse
	 * the news search label.
	 */
	public void getKdgsData(){
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("p", ""+mPage);
					object.put("listrow", ""+mCount);
					object.put("k", mSearch);
					object.put("t", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(com.brameria.grow.kandian.internet.Interface.STORAGE_LIST, map);
				if (TextUtils.isEmpty(msgBack)) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				}else{
					MyLog.d("malus", "news search list "+map.toString());
					MyLog.d("malus", "news search list "+msgBack);
					StorageInfo info = com.brameria.grow.kandian.jsontool.KechengJson.getStorageInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KD_GS;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	/**
	 * Activity search calls the kecheng Interface.ACTION_SEARCH endpoint but parses the reply with
	 * the kandian KechengJson, posting HANDLER_KD_HD.
	 */
	public void getKdhdData(){
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("p", ""+mPage);
					object.put("listrow", ""+mCount);
					object.put("t", "");
					object.put("title",mSearch);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ACTION_SEARCH, map);
				// The request is logged before the reply is checked, so it is recorded even when
				// the call fails.
				MyLog.d("malus", "ACTION search list "+map.toString());
				if (TextUtils.isEmpty(msgBack)) {
					MyLog.e("malus", "http error");
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				}else{
					MyLog.d("malus", "ACTION search list "+map.toString());
					MyLog.d("malus", "ACTION search list "+msgBack);
					ActionInfo info = com.brameria.grow.kandian.jsontool.KechengJson.getActionInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KD_HD;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * Group search: runs only when checkUidAndImei passes, sends the query under key with the
	 * paging fields, and posts HANDLER_QZ_ALL with the parsed QunZuWoDeResult.
	 */
	public void getQunzuData(final String type){
		if (checkUidAndImei()) {
			if (needRefresh) {
				mPage=1;
			}else{
				mPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json=new JSONObject();
					try {
						json.put("p", ""+mPage);
						json.put("listrow", ""+mCount);
						json.put("key",mSearch);
						// Sends one identity key: imei when the stored uid is null or empty, uid
						// otherwise.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						}else{
							json.put("uid", SPHelper.getUId());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.QUNZU_SEARCH, map);
					if (msgBack == null) {
						android.os.Message message = mHandler.obtainMessage();
						message.sendToTarget();
					}else {
						MyLog.d("malus", msgBack);
						QunZuWoDeResult allResult = QunZuJson.getWoDeQunZu(msgBack);
						android.os.Message message = mHandler.obtainMessage();
						message.what = HANDLER_QZ_ALL;
						message.obj = allResult;
						message.sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * 帖子的编码：
	 * 302:地区 303:家长 304:课程
	 * 
	 */
	public void getTieziData(final String type){
		// When checkUidAndImei fails nothing is requested, no loading dialog is shown and mPage is
		// left unchanged.
		if (checkUidAndImei()) {
			if (needRefresh) {
				mPage=1;
			}else{
				mPage++;
			}
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json=new JSONObject();
					try {
						json.put("gid", "");
						json.put("title", mSearch);
						json.put("p", ""+mPage);
						json.put("listrow", ""+mCount);
						// The code becomes the flag field: 302 diqu, 303 jiazhang, 304 kecheng; a
						// null or other code sends no flag.
						if (type != null) {
							if (type.equals("302")) {
								json.put("flag", "diqu");
							} else if (type.equals("303")) {
								json.put("flag", "jiazhang");
							} else if (type.equals("304")) {
								json.put("flag", "kecheng");
							}
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.TIEZI_SEARCH, map);
					if (msgBack == null) {
						android.os.Message message = mHandler.obtainMessage();
						// sendMessage here has the same effect as sendToTarget in the other
						// methods.
						mHandler.sendMessage(message);
					}else {
						MyLog.d("malus", map.toString());
						MyLog.d("malus", msgBack);
						QunZuQuanZiResult qunziResult = QunZuJson.getQuanZiShouYe(msgBack);
						android.os.Message message = mHandler.obtainMessage();
						message.what = HANDLER_TIEZI;
						message.obj = qunziResult;
						message.sendToTarget();
					}
				}
			});
		}
	}
	
	/**
	 * Joins the group in model, only with a non-null model and a passing checkUidAndImei; offline
	 * it shows net_is_work instead of requesting.
	 */
	private void addQunzu(final QunZuWoDeModel model) {
		if (model != null && checkUidAndImei()) {
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						String msgBack = null;
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						// The request, logging, parsing and message posting all sit inside one
						// try, so any exception there is printed and no message is posted.
						try {
							obj.put("gid", model.getId());
							if (TextUtils.isEmpty(SPHelper.getUId())) {
								obj.put("imei", SPHelper.getUId());
							}else{
								obj.put("uid", SPHelper.getUId());
							}
							obj.put("uid", SPHelper.getUId());
							obj.put("oauth_token",SPHelper.getOauthToken());
							obj.put("oauth_token_secret",SPHelper.getOaythSecret());
							map.put("info", obj.toString());
							msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_ADD_URL, map);
							MyLog.e("qunzu", "ADD." + msgBack);
							// An empty or null reply posts a what 0 message so the handler still
							// dismisses the loading dialog.
							if (TextUtils.isEmpty(msgBack)) {
								android.os.Message message = mHandler.obtainMessage();
								message.sendToTarget();
							}else{
								QunZuNormalModel qunziResult = QunZuJson.getAddResult(msgBack);
								// Success and server errors both go to HANDLER_QUNZU_ADD, which
								// decides from the error code.
								Message msg = mHandler.obtainMessage();
								msg.obj = qunziResult;
								msg.what = HANDLER_QUNZU_ADD;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				Toast.makeText(this,R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Requirement search; the query is concatenated into a string, so a null mSearch is sent as
	 * the text null.
	 */
	public void getKcxqData() {
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
					json.put("title", ""+ mSearch);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				// Posts HANDLER_KC_XQ with a RequirmentInfo parsed on the worker, or an empty
				// message when the reply is null.
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KC_REQUIRMENT_SEARCH_LIST, map);
				if (msgBack == null) {
					android.os.Message message = mHandler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", msgBack);
					RequirmentInfo info = KechengJson.getRequirmentInfo(msgBack);
					android.os.Message message = mHandler.obtainMessage();
					message.what = HANDLER_KC_XQ;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}
}
