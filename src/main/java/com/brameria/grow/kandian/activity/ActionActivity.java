/*
 * Shows a paged list of activities with a search mode and a banner slideshow above it. getData,
 * getSearch and getLunboData each run one blocking POST on a ThreadPools worker, parse the reply
 * into an ActionInfo and post it to mHandler with a reply code. mHandler applies the reply on the
 * thread that created the activity: it updates the shared data list behind the adapter, or the
 * lunbos list behind the slideshow. mPage, needRefresh and isSearch are shared by the request
 * methods and the handler. Together they decide which page is asked for, whether the list is
 * cleared first, and which request a load-more repeats.
 */
package com.brameria.grow.kandian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ActionListAdapter;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.ActionInfo;
import com.brameria.grow.kandian.internet.Constact;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.SlideShowView;
import com.brameria.grow.myview.SlideShowView.OnImageListener;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动页面
 */
public class ActionActivity extends BaseActivity {

	/**
	 * Reply codes for mHandler. A message with what 0 comes from an empty banner reply and matches
	 * no case, so it only dismisses the loading dialog.
	 */
	private final static int HANDLER_GET_DATA = 1;
	private final static int HANDLER_GET_LUNBO_DATA = 2;
	private final static int HANDLER_KD_HD = 9;// 获取活动列表(搜索)
	private XListView listView;
	private TextView title;// 幻灯片上的文字
	private EditText mKey;
	private TextView rightText;// 头部的活动类型

	/**
	 * Backs the adapter and the item clicks. It is changed only in mHandler, followed by
	 * notifyDataSetChanged().
	 */
	private List<Action> data;
	private ActionListAdapter adapter;
	/**
	 * Kept in the same order as the URL array given to the slideshow, so a slideshow position
	 * indexes this list directly.
	 */
	private List<Action> lunbos = new ArrayList<Action>();// 轮播图

	/**
	 * Page number of the most recent list or search request. It is set before the request is sent
	 * and decremented in mHandler if a load-more request comes back empty.
	 */
	private int mPage;
	/**
	 * Rows per page, sent as "listrow".
	 */
	private int mCount = 10;
	/**
	 * True means the next request asks for page 1 and the next reply clears data before adding.
	 * The handler sets it back to false only when a reply carries an ActionInfo.
	 */
	private boolean needRefresh;
	/**
	 * Tells onLoadMore whether to fetch the next search page or the next category page.
	 */
	private boolean isSearch;// 当前列表是否为搜索结果
	private SlideShowView slideShowView;

	@Override
	public void setContentLayout() {
		// The window feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		// 搜索的关键字
		mKey = (EditText) findViewById(R.id.main_action_key);
		mKey.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on gaining and on losing focus, so the hint is gone for good after the
				// first focus.
				mKey.setHint("");
			}
		});

		// 幻灯片
		slideShowView = (SlideShowView) findViewById(R.id.main_action_autoscroll);
		slideShowView.setOnImageListener(new OnImageListener() {

			@Override
			public void onImageClick(int position) {
				// 点击轮播图的某张图
				Intent intent = new Intent(ActionActivity.this,ActionDetailActivity.class);
				intent.putExtra("action", lunbos.get(position));
				startActivity(intent);
			}

			@Override
			public void onImageChange(int position) {
				// 显示当前轮播图的标题
				Animation anim = AnimationUtils.loadAnimation(
						ActionActivity.this, R.anim.list_item_alpgh);
				// title is looked up only after this listener is set and is nulled in onDestroy,
				// hence the check.
				if (title != null) {
					title.startAnimation(anim);
					title.setText(lunbos.get(position).getTitle());
				}
			}
		});
		LayoutParams layoutParams = slideShowView.getLayoutParams();
		// The banner keeps a 3:1 ratio; on a 1080-pixel-wide screen it is 1080 by 360.
		layoutParams.height = getScreenWidth() / 3;
		layoutParams.width = getScreenWidth();
		slideShowView.setLayoutParams(layoutParams);

		// 活动的数据
		data = new ArrayList<Action>();
		// The adapter gets the same list instance, so later edits to data show up after
		// notifyDataSetChanged().
		adapter = new ActionListAdapter(ActionActivity.this, data);
		listView = (XListView) findViewById(R.id.main_action_listview);
		title = (TextView) findViewById(R.id.main_action_title);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.news_list_item_icon));

		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull-down always leaves search mode and reloads the selected category from
				// page 1.
				needRefresh = true;
				isSearch = false;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Load-more continues whichever list is showing, keeping needRefresh false so the
				// page advances.
				if (isSearch) {
					getSearch();
				} else {
					getData();
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ActionActivity.this,ActionDetailActivity.class);
				// List positions run one ahead of data indexes here, so position 1 opens
				// data.get(0).
				intent.putExtra("action", data.get(position - 1));
				startActivity(intent);
			}
		});

		// 返回
		findViewById(R.id.topbar_right).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		findViewById(R.id.topbar_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 活动类型选择
		rightText = (TextView) findViewById(R.id.topbar_right_text);
		// Without a stored type name the layout's own text stays.
		if (!TextUtils.isEmpty(TypeSPHelper.getActionType())) {
			rightText.setText(TypeSPHelper.getActionType());
		}
		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActionActivity.this,ActionTypeActivity.class);
				// The result comes back in onActivityResult under CATEGORY_REQUEST.
				startActivityForResult(intent, Constact.CATEGORY_REQUEST);
			}
		});

		// 搜索按钮
		findViewById(R.id.main_action_btn_search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every search button press starts over at page 1 with the current keyword.
				needRefresh = true;
				isSearch = true;
				getSearch();
			}
		});

		// 请求服务器
		getData();
		getLunboData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The new type name and id are read from TypeSPHelper, not from the returned Intent, and
		// the list is reloaded from page 1 out of search mode.
		if (requestCode == Constact.CATEGORY_REQUEST && resultCode == Constact.CATEGORY_RESULT) {
			// 从活动类型哪里返回（选择了活动类型）
			rightText.setText(TypeSPHelper.getActionType());
			needRefresh = true;
			isSearch = false;
			getData();
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * 请求数据
	 */
	private void getData() {
		// A page is requested only when checkUidAndImei() passes.
		if (checkUidAndImei()) {
			// For example, mPage 2 becomes 3 on load-more and 1 on refresh.
			if (needRefresh) {
				mPage = 1;
			} else {
				mPage++;
			}
			showLoadDialog();
			ThreadPool pool = new ThreadPool() {

				@Override
				public void start() {
					// The body is this JSON, sent as a single "info" form field: page, rows, the
					// type id and either the uid or the imei.
					JSONObject json = new JSONObject();
					Map<String, String> info = new HashMap<String, String>();
					try {
						json.put("p", "" + mPage);
						json.put("listrow", "" + mCount);
						json.put("t", "" + TypeSPHelper.getActionTypeId());
						// The uid is sent when one is stored; the imei is used only when the uid
						// is empty.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", "" + SPHelper.getImei());
						} else {
							json.put("uid", "" + SPHelper.getUId());
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					info.put("info", json.toString());
					// Blocking network call; it runs on the pool thread, never on the UI thread.
					String content = HttpApi.sendDataByHttpClientPost(
							Interface.ACTION_LIST, info);
					// An empty reply stops the pull indicators and leaves needRefresh as it is.
					if (TextUtils.isEmpty(content)) {
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.sendToTarget();
					} else {
						MyLog.d("malus", "action list,json-" + info.toString()+ "-content-" + content);
						ActionInfo actionInfo = KechengJson .getActionInfo(content);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA;
						msg.obj = actionInfo;
						msg.sendToTarget();
					}
				}
			};
			ThreadPools.startThread(pool);
		}
	}

	/**
	 * 搜索
	 */
	private void getSearch() {
		// Paging works as in getData, but without the uid check, with an empty type and with the
		// keyword as "title".
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		showLoadDialog();
		ThreadPool pool = new ThreadPool() {

			@Override
			public void start() {

				JSONObject json = new JSONObject();
				Map<String, String> info = new HashMap<String, String>();

				try {
					json.put("p", "" + mPage);
					json.put("listrow", "" + mCount);
					json.put("t", "");
					// The keyword is read when the task runs, not when the button was pressed.
					json.put("title", mKey.getText().toString());
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				info.put("info", json.toString());
				String content = HttpApi.sendDataByHttpClientPost(Interface.ACTION_SEARCH,info);
				Log.e("wang", "ACTION search list " + info.toString());
				if (TextUtils.isEmpty(content)) {
					MyLog.e("malus", "http error");
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_KD_HD;
					msg.sendToTarget();
				} else {
					MyLog.d("malus", "ACTION search list " + info.toString());
					MyLog.d("malus", "ACTION search list " + content);
					ActionInfo actionInfo = KechengJson.getActionInfo(content);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_KD_HD;
					msg.obj = actionInfo;
					msg.sendToTarget();
				}
			}
		};
		ThreadPools.startThread(pool);
	}

	/**
	 * 请求服务器获取轮播图数据的线程
	 */
	private void getLunboData() {
		showLoadDialog();
		ThreadPool pool = new ThreadPool() {

			@Override
			public void start() {

				Map<String, String> info = new HashMap<String, String>();
				// The banner request is always page 1 with 10 rows, sent as plain form fields
				// instead of an "info" JSON.
				info.put("p", "1");
				info.put("listrow", "10");
				String content = HttpApi.sendDataByHttpClientPost(
						Interface.ACTION_LUNBO, info);
				if (TextUtils.isEmpty(content)) {
					Message msg = mHandler.obtainMessage();
					msg.sendToTarget();
				} else {
					MyLog.d("malus", "action lunbo:" + content);
					ActionInfo actionInfo = KechengJson.getActionInfo(content);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_LUNBO_DATA;
					msg.obj = actionInfo;
					msg.sendToTarget();
				}
			}
		};
		ThreadPools.startThread(pool);
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and all list and banner updates happen there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// listView is nulled in onDestroy, so replies that arrive late are dropped.
			if (listView == null) {
				return;
			}
			// Every reply while the screen is alive dismisses the dialog, including the what-0
			// reply for an empty response.
			dismissLoadDialog();
			int what = msg.what;
			Object obj = msg.obj;
			switch (what) {
			case HANDLER_GET_DATA:
				// 活动数据
				listView.stopLoadMore();
				listView.stopRefresh();
				// A null obj means the server sent nothing. On load-more the early increment is
				// undone, so mPage 3 goes back to 2 and the next pull asks for 3 again.
				if (obj == null) {
					if (!needRefresh) {
						mPage--;
					}
					break;
				}
				// The list is cleared only once a reply is in hand, so a failed refresh keeps the
				// old rows.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof ActionInfo) {
					ActionInfo kechengInfo = (ActionInfo) obj;
					// The error code is passed to checkOauth before the success check, whatever
					// its value.
					checkOauth(kechengInfo.getErrorCode());
					if (kechengInfo.getErrorCode() == 0) {
						data.addAll(kechengInfo.getContent());
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ActionActivity.this,kechengInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_KD_HD:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (obj == null) {
					if (!needRefresh) {
						mPage--;
					}
					break;
				}
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				if (obj != null && obj instanceof ActionInfo) {
					ActionInfo actionInfo = (ActionInfo) obj;
					if (actionInfo.getErrorCode() == 0) {
						data.addAll(actionInfo.getContent());
					} else {
						Toast.makeText(ActionActivity.this,actionInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
					// Notifies even on an error code, so a cleared list is redrawn empty after a
					// failed search refresh.
					adapter.notifyDataSetChanged();
				}
				break;
			case HANDLER_GET_LUNBO_DATA:
				// 轮播图
				if (obj != null && obj instanceof ActionInfo) {
					ActionInfo actionsInfo = (ActionInfo) obj;
					if (actionsInfo.getErrorCode() == 0) {
						// A null content list leaves the current banner images in place.
						if (actionsInfo.getContent() != null) {
							lunbos.clear();
							lunbos.addAll(actionsInfo.getContent());
							String[] imageUrl = new String[lunbos.size()];
							for (int i = 0; i < lunbos.size(); i++) {
								imageUrl[i] = lunbos.get(i).getImage();
							}
							slideShowView.setImageUrl(imageUrl);
						}
					} else {
						Toast.makeText(ActionActivity.this,actionsInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With listView null, mHandler ignores replies still in flight, and
		// removeCallbacksAndMessages drops those already queued.
		listView = null;
		title = null;
		mKey = null;
		rightText = null;
		data = null;
		adapter = null;
		lunbos = null;
		slideShowView = null;
		mHandler.removeCallbacksAndMessages(null);
	}
}
