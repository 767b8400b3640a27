/*
 * Shows a paged feed of moments for the group whose id comes in the starting intent, with
 * pull-to-refresh, load-more and per-item delete and add actions. Each request runs on a pool
 * thread that puts its fields into a JSON object, posts it as the "info" parameter, parses the
 * reply and sends a message to mHandler. The handler closes the loading dialog and updates the
 * list on the UI thread. mPage and needRefresh are shared by the list listeners, the request
 * threads and the handler, and a successful delete reloads the feed from page 1.
 */
package com.brameria.grow.qunzu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.adapter.QunzuMomentAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuMoment;
import com.brameria.grow.qunzu.model.QunzuMomentInfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 群族朋友圈
 */
public class QunzuMomentActivity extends BaseActivity {
	QunzuMomentAdapter adapter;
	List<QunzuMoment> data;
	XListView listView;
	Topbar topbar;
	String groupId;
	/**
	 * Set by pull-to-refresh and after a delete. While true, getData asks for page 1 and the
	 * handler clears the rows before adding the reply; the handler resets it once a page arrives.
	 */
	boolean needRefresh;
	/**
	 * Page number sent as "p". It starts at 1, is raised before each load-more and is lowered
	 * again by the handler when a load-more reply is empty.
	 */
	private int mPage = 1;
	/**
	 * Page size sent as "listrow", and also the size a reply must reach for load-more to stay on.
	 */
	private int mCount = 10;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_monent);
		// Read here so the first getData call in initView has the id. With no extra it stays null
		// and getData sends nothing.
		groupId = getIntent().getStringExtra("groupId");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		data = new ArrayList<QunzuMoment>();
		adapter = new QunzuMomentAdapter(this, data);
		adapter.setOnDelClickListener(new QunzuMomentAdapter.OnDelClickListener() {

			@Override
			public void onDelClick(int position) {
				getDelMoment(position);
			}

			@Override
			public void onAddClick(int position) {
				getAddMoment(position);
			}
		});
		listView = (XListView) findViewById(R.id.moment_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.moment_list_item_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before getData, because the request thread reads mPage when
				// it builds the JSON.
				mPage++;
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		topbar = (Topbar) findViewById(R.id.topbar);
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
		// The first load runs without needRefresh, so page 1 is appended to the empty list.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static final int HANDLER_GET_DATA = 1;

	/**
	 * With a null groupId no dialog is shown, nothing is sent and no message reaches the handler.
	 */
	private void getData() {
		if (needRefresh) {
			mPage = 1;
		}
		if (groupId != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					HashMap<String, String> map = new HashMap<String, String>();
					try {
						// Values are sent as strings; for example, the second page of ten gives p
						// "2" and listrow "10".
						json.put("p", "" + mPage);
						json.put("listrow", "" + mCount);
						json.put("gid", groupId);
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_MOMENT, map);
						// An empty reply posts HANDLER_GET_DATA with no result, which stops the list
						// indicators.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_GET_DATA;
							mHandler.sendMessage(msg);
						} else {
							MyLog.d("malus", "qunzu moment" + msgBack);
							QunzuMomentInfo info = QunZuJson.getQunzuMomentInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_GET_DATA;
							message.obj = info;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private static final int HANDLER_DEL_MOMENT = 2;

	/**
	 * Removes the moment at position. The item is read on the UI thread before the request
	 * starts, so later list changes do not affect it.
	 */
	private void getDelMoment(final int position) {
		// Without a stored user id the login screen opens and no request is made.
		if (TextUtils.isEmpty(SPHelper.getUId())) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		final String uid = data.get(position).getUid();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					json.put("uid", uid);
					json.put("myuid", SPHelper.getUId());
					json.put("gid", groupId);
					json.put("oauth_token", SPHelper.getOauthToken());
					json.put("oauth_token_secret", SPHelper.getOaythSecret());
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Constant.DEL_MOMENT, map);
					// An empty reply posts a message with code 0. No case in the handler matches
					// it, so it only closes the loading dialog.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "del moment" + msgBack);
						MessageInfo info = QunZuJson.getMessageInfo(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_DEL_MOMENT;
						message.obj = info;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static final int HANDLER_ADD_MOMENT = 3;

	/**
	 * Sends the login of the moment's author at position with the current user's credentials. The
	 * item is read on the UI thread before the request starts. The reply is only shown as a toast
	 * and the list is not reloaded.
	 */
	private void getAddMoment(final int position) {
		checkLogin();
		final String login = data.get(position).getLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					json.put("login", login);
					json.put("uid", SPHelper.getUId());
					json.put("oauth_token", SPHelper.getOauthToken());
					json.put("oauth_token_secret", SPHelper.getOaythSecret());
					map.put("info", json.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Constant.ADD_MOMENT, map);
					// As in getDelMoment, an empty reply only closes the loading dialog.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "" + map.toString());
						MyLog.d("malus", "" + msgBack);
						MessageInfo info = QunZuJson.getMessageInfo(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_ADD_MOMENT;
						message.obj = info;
						message.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created with the activity on the UI thread, so its messages run there and can touch the list
	 * and adapter. Every message closes the loading dialog first, and after onDestroy has cleared
	 * data the message is dropped.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			if (data == null || listView == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_GET_DATA:
				// Both indicators are stopped whichever gesture started the request.
				listView.stopLoadMore();
				listView.stopRefresh();
				// An empty reply keeps the rows; a failed later page is asked for again.
				if (msg.obj == null) {
					// During a refresh mPage is already 1, so it is not lowered. For example, an
					// empty reply for page 3 on load-more sets mPage back to 2.
					if (!needRefresh) {
						mPage--;
					}
					break;
				}
				if (needRefresh) {
					data.clear();
					// page 1 has just been loaded; onLoadMore moves on to page 2
					mPage = 1;
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof QunzuMomentInfo) {
					QunzuMomentInfo info = (QunzuMomentInfo) obj;
					// A nonzero error code adds no rows and shows the server's message instead.
					if (info.getErrorCode() == 0) {
						data.addAll(info.getContent());
						adapter.notifyDataSetChanged();
						// Load-more stays on only while the last page came back full. For
						// example, a page with fewer than mCount items turns it off.
						if (info.getContent().size() >= mCount) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(QunzuMomentActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case HANDLER_DEL_MOMENT:
				Object obj1 = msg.obj;
				if (obj1 != null && obj1 instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) obj1;
					Toast.makeText(QunzuMomentActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					// Any parsed reply reloads from page 1 so the list matches the server after
					// the delete.
					needRefresh = true;
					getData();
				}
				break;
			case HANDLER_ADD_MOMENT:
				Object obj2 = msg.obj;
				if (obj2 != null && obj2 instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) obj2;
					Toast.makeText(QunzuMomentActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/**
	 * Dropping data and listView makes handler messages that arrive after this point return at the
	 * null check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (data != null) {
			data.clear();
			data = null;
		}
		adapter = null;
		if (listView != null) {
			listView = null;
		}
	}

}
