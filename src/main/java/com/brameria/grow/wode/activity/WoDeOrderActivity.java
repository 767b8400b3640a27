/*
 * Lists the signed-in user's orders page by page in a pull-to-refresh list, filtered by one of
 * four status tabs, and lets a row start payment, cancel or delete. A tab click or pull-down sets
 * needRefresh and calls getData, which resets mPage to 1, bumps mRefreshSeq and posts the request
 * on a worker thread; load-more only advances mPage. Replies come back to mHandler on the main
 * thread, which is the only place data, the list the adapter shows, is changed, and replies with a
 * stale sequence are dropped there. Cancel and delete send their own requests, and a reply with
 * error code 0 reloads the list from page 1.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.OrderContent;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.pay.activity.KechengPayOrderActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.OrderListAdapter;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.Order;
import com.brameria.grow.wode.model.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeOrderActivity extends BaseActivity {
	XListView listView;
	OrderListAdapter mAdapter;
	/**
	 * Last page number requested. It is set to 1 on a refresh, raised by one before each load-more
	 * request, and lowered again when a load-more reply fails, so the same page is asked for next
	 * time.
	 */
	int mPage;
	/** Counts refreshes and tab switches, so a reply to an earlier list request can be told apart. */
	int mRefreshSeq;
	RelativeLayout all, fukuan, shangke, pingjia;
	TextView allText, fukaunText, shangkeText, pingjiaText;
	View allView, fukuanView, shangkeView, pingjiaView;
	/** 更新操作，true可清空内容，false不会清除 */
	boolean needRefresh;
	/**
	 * Rows per page, sent as "listrow". It is read on the worker thread, so it is never changed
	 * once requests start.
	 */
	int mCount = 10;
	/**
	 * The same list object is handed to the adapter, so it must be changed in place with clear and
	 * addAll, never reassigned, and only on the main thread.
	 */
	private List<Order> data = new ArrayList<Order>();
	/**
	 * Status filter sent as "order_status": "" for the first tab and "0", "1" or "2" for the other
	 * three. It is copied into each request when the request is made.
	 */
	private String mState;

	/**
	 * Values of msg.what. The list reply also carries its refresh sequence in arg1.
	 */
	private static final int HANDLER_GET_KECHENG_DATA = 1;
	private static final int HANDLER_CANCLE_DATA = 2;
	private static final int HANDLER_DELETE_DATA = 3;

	/**
	 * Every message first dismisses the loading dialog. That includes the empty message (what 0)
	 * posted when a cancel or delete request got no response, which falls through to default.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopRefresh();
				listView.stopLoadMore();
				// A reply to a request made before the latest refresh or tab switch is dropped.
				if (msg.arg1 != mRefreshSeq)
					break;
				// A failed reply keeps the rows and needRefresh, and a failed later page is asked
				// for again by the next load.
				if (msg.obj == null) {
					if (!needRefresh)
						mPage--;
					break;
				}
				// needRefresh is cleared only here, after a good reply, so the old rows stay on
				// screen until the new first page arrives.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}

				Object obj = msg.obj;
				// A null or unexpected result adds nothing to the list.
				if (obj != null && obj instanceof OrderInfo) {
					OrderInfo info = (OrderInfo) obj;
					if (info != null && info.getContent() != null) {
						data.addAll(info.getContent());
					}
				}
				// Runs even when nothing was added, so the adapter also sees the clear from a
				// refresh that returned no rows.
				mAdapter.notifyDataSetChanged();
				break;
			case HANDLER_CANCLE_DATA:
				Object obj2 = msg.obj;
				if (obj2 != null && obj2 instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) obj2;
					checkOauth(messageInfo.getErrorCode());
					checkOauth(messageInfo.getErrorCode());
					// Error code 0 means success. Reloading from page 1 makes the list match the
					// server, so the changed order's row is updated or gone.
					if (messageInfo.getErrorCode() == 0) {
						Toast.makeText(WoDeOrderActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
					} else {
						Toast.makeText(WoDeOrderActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case HANDLER_DELETE_DATA:
				Object obj4 = msg.obj;
				if (obj4 != null && obj4 instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) obj4;
					checkOauth(messageInfo.getErrorCode());
					if (messageInfo.getErrorCode() == 0) {
						Toast.makeText(WoDeOrderActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
					} else {
						Toast.makeText(WoDeOrderActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	Topbar topbar;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_order);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		all = (RelativeLayout) findViewById(R.id.wode_order_all);
		fukuan = (RelativeLayout) findViewById(R.id.wode_order_daifukuan);
		shangke = (RelativeLayout) findViewById(R.id.wode_order_daishangke);
		pingjia = (RelativeLayout) findViewById(R.id.wode_order_daipingjia);

		allText = (TextView) findViewById(R.id.wode_order_all_text);
		fukaunText = (TextView) findViewById(R.id.wode_order_daifukuan_text);
		shangkeText = (TextView) findViewById(R.id.wode_order_daishangke_text);
		pingjiaText = (TextView) findViewById(R.id.wode_order_daipingjia_text);

		listView = (XListView) findViewById(R.id.wode_order_listview);

		allView = findViewById(R.id.wode_order_all_view);
		fukuanView = findViewById(R.id.wode_order_daifukuan_view);
		shangkeView = findViewById(R.id.wode_order_daishangke_view);
		pingjiaView = findViewById(R.id.wode_order_daipingjia_view);

		all.setOnClickListener(this);
		fukuan.setOnClickListener(this);
		shangke.setOnClickListener(this);
		pingjia.setOnClickListener(this);
		// Highlights the first tab and starts the first load. Its reply reaches mHandler on the
		// main thread only after initView returns, so mAdapter, assigned below, is set by then.
		selectBar(1);

		mAdapter = new OrderListAdapter(WoDeOrderActivity.this, data);
		mAdapter.setOnTopLayoutClickListener(new OrderListAdapter.OnListItemClickListener() {

			@Override
			public void onPayClick(int position) {

				// Positions index data directly because the adapter was built over this same list.
				Order order = data.get(position);
				Intent intent = new Intent(WoDeOrderActivity.this, KechengPayOrderActivity.class);
				OrderContent content = new OrderContent();
				content.setOrder_id(order.getOrder_id());
				content.setTitle(order.getKechengtitle());
				content.setTotal_fee(order.getTotal_fee());
				intent.putExtra("order", content);

				KechengInfo info = new KechengInfo();
				info.setId(order.getEvent_ids());

				intent.putExtra("info", info);
				intent.putExtra("num", order.getNum());

				startActivity(intent);

			}

			@Override
			public void onDeleteClick(int position) {

				// The row's order id is sent to the server. The row stays until the reload that
				// follows a successful reply.
				Order order = data.get(position);

				deleteData(order);

			}

			@Override
			public void onCommentClick(int position) {

			}

			@Override
			public void onCancleClick(int position) {

				Order order = data.get(position);

				cancleData(order);

			}
		});
		listView.setAdapter(mAdapter);
		listView.setPullLoadEnable(true);
		// A pull-down sets needRefresh so getData restarts at page 1. Load-more leaves it false,
		// so getData asks for the next page and the rows are appended.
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
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			@Override
			public void onSearchButtonClick() {
			}
			@Override
			public void onRightButtonClick() {
				startActivity(new Intent(WoDeOrderActivity.this,OrderSearchActivity.class));
			}
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}

	/**
	 * Maps tab 1 to 4 to a highlight and a status filter, then reloads from page 1. For example,
	 * tab 2 gives mState "0" and a request for p=1. Any other value changes nothing.
	 */
	private void selectBar(int i) {
		switch (i) {
		case 1:
			resetBar();
			allText.setTextColor(getResources().getColor(R.color.green_new));
			allView.setBackgroundColor(getResources().getColor(R.color.green_new));
			needRefresh = true;
			mState = "";
			getData();
			break;
		case 2:
			resetBar();
			fukaunText.setTextColor(getResources().getColor(R.color.green_new));
			fukuanView.setBackgroundColor(getResources().getColor(R.color.green_new));
			needRefresh = true;
			mState = "0";
			mState = "0";
			getData();
			break;
		case 3:
			resetBar();
			shangkeText.setTextColor(getResources().getColor(R.color.green_new));
			shangkeView.setBackgroundColor(getResources().getColor(R.color.green_new));
			needRefresh = true;
			mState = "1";
			getData();
			break;
		case 4:
			resetBar();
			pingjiaText.setTextColor(getResources().getColor(R.color.green_new));
			pingjiaView.setBackgroundColor(getResources().getColor(R.color.green_new));
			needRefresh = true;
			mState = "2";
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * Paints every tab label black and every underline the plain line color, so only the tab
	 * highlighted next stands out.
	 */
	private void resetBar() {
		allText.setTextColor(Color.BLACK);
		fukaunText.setTextColor(Color.BLACK);
		shangkeText.setTextColor(Color.BLACK);
		pingjiaText.setTextColor(Color.BLACK);

		allView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		fukuanView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		shangkeView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		pingjiaView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.wode_order_all:
			selectBar(1);
			break;
		case R.id.wode_order_daifukuan:
			selectBar(2);
			break;
		case R.id.wode_order_daishangke:
			selectBar(3);
			break;
		case R.id.wode_order_daipingjia:
			selectBar(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Example: after a refresh mPage is 1 and the sequence goes from 3 to 4. A load-more then asks
	 * for p=2 with sequence 4. If a tab is clicked before that reply arrives, the sequence becomes
	 * 5 and the p=2 reply is dropped.
	 */
	public void getData() {
		checkLogin();
		if (needRefresh) {
			mPage = 1;
			mRefreshSeq++;
		} else
			mPage++;
		// The final copies fix page, filter and sequence at call time, so a later call changing
		// the fields cannot alter a request already in flight.
		final int page = mPage;
		final String state = mState;
		final int seq = mRefreshSeq;
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("p", "" + page);
					object.put("uid", SPHelper.getUId());
					object.put("listrow", "" + mCount);
					object.put("order_status", state);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());
				// Blocks the worker thread until the reply arrives. A null result is treated as no
				// response.
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORDER_LIST, map);
				// With no response a list message with no result is still posted, so the dialog
				// gets dismissed and the list stopped.
				if (msgBack == null) {
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_KECHENG_DATA;
					msg.arg1 = seq;
					mHandler.sendMessage(msg);
				} else {

					MyLog.d("malus", "json:" + map.toString());
					MyLog.d("malus", "content:" + msgBack);
					OrderInfo info = WoDeJson.getMyOrderInfo(msgBack);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_GET_KECHENG_DATA;
					message.obj = info;
					message.arg1 = seq;
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * Sends the order id with the stored uid and oauth token pair to the delete endpoint on a
	 * worker thread. The reply goes to mHandler under HANDLER_DELETE_DATA.
	 */
	public void deleteData(final Order order) {
		checkLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", order.getId());

					obj.put("uid", SPHelper.getUId());
					obj.put("oauth_token", SPHelper.getOauthToken());
					obj.put("oauth_token_secret", SPHelper.getOaythSecret());
					map.put("info", obj.toString());

					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORDER_DELETE, map);

					// TextUtils.isEmpty covers both null and "". The bare message posted then has
					// what 0 and only dismisses the loading dialog.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "delete order:" + order.getId());
						MyLog.d("malus", "delete order" + msgBack);
						MessageInfo info = KechengJson.getMessageInfo(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_DELETE_DATA;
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
	 * Builds the same request body as deleteData but sends it to the cancel endpoint. Its reply is
	 * posted with HANDLER_DELETE_DATA, so that case shows the toast and reloads on success.
	 */
	public void cancleData(final Order order) {
		checkLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {

			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("id", order.getId());
					obj.put("uid", SPHelper.getUId());
					obj.put("oauth_token", SPHelper.getOauthToken());
					obj.put("oauth_token_secret", SPHelper.getOaythSecret());
					map.put("info", obj.toString());

					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORDER_CANCLE, map);

					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "requirment update" + msgBack);
						MessageInfo info = KechengJson.getMessageInfo(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_DELETE_DATA;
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
