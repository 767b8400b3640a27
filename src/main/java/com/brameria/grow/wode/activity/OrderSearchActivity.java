/*
 * Searches the user's orders by title, one page at a time, and lets each listed order be paid,
 * canceled or deleted. getData builds a JSON request from the uid, page number, page size and
 * search box text, posts it on a worker thread, and passes the parsed OrderInfo to mHandler on the
 * main thread, which fills the shared data list behind the adapter. getData and the handler share
 * needRefresh, mPage and mRefreshSeq: a refresh resets to page one and starts a new sequence, so
 * replies to older requests are ignored. Cancel and delete post the order id with the stored OAuth
 * credentials, and a success reply reloads the list from page one.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.brameria.grow.pay.activity.KechengPayOrderActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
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

public class OrderSearchActivity extends BaseActivity {
	private EditText editText;
	private TextView rightButton;
	/**
	 * The adapter's rows. Each later page is appended here, and the list is cleared only when the
	 * first good reply after a refresh arrives, so the old rows stay visible while a refresh
	 * loads.
	 */
	List<Order> data = new ArrayList<Order>();
	OrderListAdapter adapter;
	OrderInfo orderInfo;
	XListView listView;
	/**
	 * Page size, sent as listrow with each list request.
	 */
	private int mCount = 10;
	
	/**
	 * Set before getData to ask for page one. It stays true until a non-null reply arrives, so
	 * after a failed refresh the next load also starts at page one.
	 */
	private boolean needRefresh;
	/**
	 * Last page requested. Load-more raises it by one, and the handler steps it back when that
	 * page's reply is null. For example, 1 goes to 2, the reply fails and it drops back to 1, so
	 * the next load asks for page 2 again.
	 */
	private int mPage;
	/** Counts refreshes, so a reply to an earlier list request can be told apart. */
	private int mRefreshSeq;
	private static final int HANDLER_GET_KECHENG_DATA = 1;
	private static final int HANDLER_CANCLE_DATA = 2;
	private static final int HANDLER_DELETE_DATA = 3;


	/**
	 * Every reply from the worker threads reaches this handler on the main thread. The loading
	 * dialog is closed first, even for the empty message (what 0) that a failed cancel or delete
	 * request sends, which matches no case.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			Object object;
			switch (msg.what) {

			case HANDLER_GET_KECHENG_DATA:
				// Both pull indicators stop before the sequence check, so the list stops spinning
				// even when the reply is then dropped.
				listView.stopLoadMore();
				listView.stopRefresh();
				// A reply to a request made before the latest refresh is dropped.
				if (msg.arg1 != mRefreshSeq)
					break;
				// A failed reply keeps the rows and needRefresh, and a failed later page is asked
				// for again by the next load.
				if (msg.obj == null) {
					if (!needRefresh)
						mPage--;
					break;
				}
				// The old rows are removed only once a result is in hand, so a refresh replaces
				// the list in one step instead of emptying it first.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				object = msg.obj;
				if (object != null && object instanceof OrderInfo) {
					OrderInfo moodResult = (OrderInfo) object;
					orderInfo = (OrderInfo) object;
					// A non-zero error code only shows the server's message, and no rows are
					// added.
					if (moodResult.getErrorCode() != 0) {
						Toast.makeText(OrderSearchActivity.this, moodResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if(orderInfo.getContent() != null)
							data.addAll(orderInfo.getContent());
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case HANDLER_CANCLE_DATA:
				object = msg.obj;
				if (object != null && object instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) object;
					checkOauth(messageInfo.getErrorCode());
					checkOauth(messageInfo.getErrorCode());
					// Success reloads the list from page one, so the rows come from the server
					// again.
					if (messageInfo.getErrorCode() == 0) {
						Toast.makeText(OrderSearchActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
					} else {
						Toast.makeText(OrderSearchActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case HANDLER_DELETE_DATA:
				object = msg.obj;
				if (object != null && object instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) object;
					checkOauth(messageInfo.getErrorCode());
					if (messageInfo.getErrorCode() == 0) {
						Toast.makeText(OrderSearchActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
					} else {
						Toast.makeText(OrderSearchActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			}
		}
	};
	/**
	 * True while the search box has text. It decides whether the right button searches or closes
	 * the screen.
	 */
	private boolean isSearch;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_search);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.order_search_edit);
		rightButton = (TextView) findViewById(R.id.order_search_cancle);
		// The adapter holds the same list object, so changes the handler makes to data show after
		// notifyDataSetChanged.
		adapter = new OrderListAdapter(this,data);
		//更多操作按钮功能实现
		adapter.setOnTopLayoutClickListener(new OrderListAdapter.OnListItemClickListener() {
			
			@Override
			public void onPayClick(int position) {
				// position indexes data directly. The order's id, title and fee are copied into an
				// OrderContent and its event ids into a KechengInfo for the pay screen.
				Order order = data.get(position);
				
				Intent intent = new Intent(OrderSearchActivity.this,KechengPayOrderActivity.class);
				OrderContent orderdetail = new OrderContent();
				orderdetail.setOrder_id(order.getOrder_id());
				orderdetail.setTitle(order.getKechengtitle());
				orderdetail.setTotal_fee(order.getTotal_fee());
				intent.putExtra("order", orderdetail);
				KechengInfo kecheng = new KechengInfo();
				kecheng.setId(order.getEvent_ids());
				intent.putExtra("info", kecheng);
				intent.putExtra("num", order.getNum());
				startActivity(intent);
				
			}
			
			@Override
			public void onDeleteClick(int position) {
				Order order = data.get(position);
				deleteData(order);
			}
			
			@Override
			public void onCancleClick(int position) {
				Order order = data.get(position);
				cancleData(order);
			}
			
			@Override
			public void onCommentClick(int position) {
				
			}
			
		});
		
		listView = (XListView) findViewById(R.id.order_search_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.order_list_icon));
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				// needRefresh is left as it is, so getData asks for the next page.
				getData();
			}
		});
		
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 有输入内容时按钮变为搜索，否则为取消
				if(s.length() > 0)
				{
					rightButton.setText("\u641c\u7d22");
					isSearch = true;
				}else
				{
					rightButton.setText("\u53d6\u6d88");
					isSearch = false;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSearch)
				{
					// A search always starts a fresh query from page one, because the title may
					// have changed.
					needRefresh = true;
					getData();
				}else
				{
					finish();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}
	
	/**
	 * 获取数据
	 */
	public void getData() {
		// The page, sequence and title are all fixed on the main thread before the worker starts,
		// so each request and its reply tag match. For example, a refresh with mRefreshSeq at 4
		// sets mPage to 1 and seq to 5, and any reply still carrying 4 is dropped by the handler.
		checkLogin();
		// 刷新的页数
		if (needRefresh) {
			mPage = 1;
			mRefreshSeq++;
		} else {
			mPage++;
		}
		final int page = mPage;
		final String title = editText.getText().toString();
		final int seq = mRefreshSeq;
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// 生成json
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("uid", SPHelper.getUId());
					// Page and row count are sent as strings.
					jsonObject.put("p", "" + page);
					jsonObject.put("listrow", "" + mCount);
					// The title is the box's text when the request was made.
					jsonObject.put("title", title);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", jsonObject.toString());

				// Blocking post, which is why it runs on the worker.
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORDER_SEARCH, map);

				// A null reply sends a list message with no result, which closes the loading
				// dialog and stops the list.
				if (msgBack == null) {

					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_KECHENG_DATA;
					msg.arg1 = seq;
					mHandler.sendMessage(msg);
				} else {
					MyLog.d("malus", map.toString());
					MyLog.d("malus", msgBack);
					// If the parse yields null, obj is null and the handler treats it like a
					// failed request.
					OrderInfo orderInfo = WoDeJson.getMyOrderInfo(msgBack);
					Message msg = mHandler.obtainMessage();
					msg.what = HANDLER_GET_KECHENG_DATA;
					msg.obj = orderInfo;
					msg.arg1 = seq;
					msg.sendToTarget();
				}

			}
		});
	}
	
	/**
	 * Sends the order's id, the uid and the stored OAuth token and secret to the delete endpoint.
	 * An empty reply sends a bare message that only closes the loading dialog.
	 */
	public void deleteData(final Order order){
		checkLogin();

		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// 生成json
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", order.getId());
					jsonObject.put("uid", SPHelper.getUId());
					jsonObject.put("oauth_token", SPHelper.getOauthToken());
					jsonObject.put("oauth_token_secret", SPHelper.getOaythSecret());

					map.put("info", jsonObject.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORDER_DELETE, map);
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "requirment update" + msgBack);
						MessageInfo messageInfo = KechengJson.getMessageInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_DELETE_DATA;
						msg.obj = messageInfo;
						msg.sendToTarget();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * Builds the same request as deleteData but posts it to the cancel endpoint.
	 */
	public void cancleData(final Order order){
		checkLogin();

		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// 生成json
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", order.getId());
					jsonObject.put("uid", SPHelper.getUId());
					jsonObject.put("oauth_token", SPHelper.getOauthToken());
					jsonObject.put("oauth_token_secret", SPHelper.getOaythSecret());

					map.put("info", jsonObject.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORDER_CANCLE, map);
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "requirment update" + msgBack);
						MessageInfo messageInfo = KechengJson.getMessageInfo(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_DELETE_DATA;
						msg.obj = messageInfo;
						msg.sendToTarget();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
}
