/*
 * Searches groups by the text typed in the search field, shows the results page by page in a
 * pull-to-refresh list, and lets the user join a listed group or open its page. The search button
 * and pull-to-refresh set needRefresh and call getData; load-more calls it alone. getData chooses
 * the page, posts the query on a pool thread and hands the parsed result to mHandler, which runs
 * it on the main thread and fills the data list the adapter draws from. Joining takes the same
 * path through addQunzu and ends in a success dialog or a toast.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunZuWoDeResult;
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
 * 搜索群组
 */
public class QunzuShousuoActivity extends BaseActivity {
	private static final int HANDLER_GET_KECHENG_DATA = 1;
	private static final int HANDLER_QUNZU_ADD = 2;
	QunZuTuiJianListAdapter adapter;
	XListView listView;
	QunZuWoDeResult info;
	private EditText editText;
	/**
	 * Current result page. Example: search gives 1, two load-mores give 2 then 3, and a failed
	 * third request turns it back to 2.
	 */
	private int mPage;
	/** 请求数据条数 */
	private int mCount = 10;
	/**
	 * Shared with the adapter, so list positions from its click callbacks index straight into this
	 * list; it is only changed on the main thread, in mHandler.
	 */
	List<QunZuWoDeModel> data = new ArrayList<QunZuWoDeModel>();
	/**
	 * Stays true until the next search result arrives, so the old items remain visible while the
	 * request runs and are cleared even if it fails.
	 */
	private boolean needRefresh;
	private boolean isSearch;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_shousuo);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.qunzu_search_edit);
		adapter = new QunZuTuiJianListAdapter(this, data);
		adapter.setOnListClickListener(new QunZuTuiJianListAdapter.OnListClickListener() {
			@Override
			public void onAddClick(int pos) {
				addQunzu(data.get(pos));
			}

			@Override
			public void onShowClick(int pos) {
				Intent quanIntent = new Intent(QunzuShousuoActivity.this,
						QunZuQuanZiActivity.class);
				quanIntent.putExtra("model", data.get(pos));
				startActivity(quanIntent);
			}
		});
		listView = (XListView) findViewById(R.id.qunzu_search_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.qunzu_tuijian_list_imgview));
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
		// Clears the hint on any focus change, losing focus included.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				editText.setHint("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters just inserted, so a deletion sets false even
				// when text remains.
				if (count > 0)
					isSearch = true;
				else
					isSearch = false;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		findViewById(R.id.qunzu_search_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						needRefresh = true;
						getData();
					}
				});
		findViewById(R.id.qunzu_search_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The keyboard is hidden while the field still holds focus, before the
						// activity closes.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0);
						editText.clearFocus();
						editText.setFocusable(false);
						finish();
					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	/**
	 * Built during activity construction on the main thread, so messages sent from pool threads
	 * are handled there and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including the what 0 message addQunzu sends on an empty
			// response, which matches no case and changes nothing else.
			dismissLoadDialog();
			QunZuNormalModel qunziResult;
			int what = msg.what;
			switch (what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				// A failed request gives back the page it had taken.
				if (msg.obj == null)
					mPage--;
				if (needRefresh) {
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh = false;
				}
				Object obj = msg.obj;
				// The instanceof test alone already rejects null.
				if (obj != null && obj instanceof QunZuWoDeResult) {
					info = (QunZuWoDeResult) obj;
					checkOauth(info.getErrorCode());
					// Code "0" means success; any other code shows the server's message and leaves
					// the list as it is.
					if (info.getErrorCode().equals("0")) {
						if (info.getContent() != null
								&& info.getContent() != null)
							data.addAll(info.getContent());
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(QunzuShousuoActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_QUNZU_ADD:
				qunziResult = (QunZuNormalModel) msg.obj;
				if (qunziResult != null) {
					checkOauth(qunziResult.getErrorCode());
					// Unlike the search result, the add code is trimmed before the compare.
					if (qunziResult.getErrorCode().trim().equals("0"))
						showUpdateDialog();
					else
						Toast.makeText(QunzuShousuoActivity.this,
								qunziResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
				}
				break;
			}
		}
	};

	/**
	 * 搜索群组数据
	 */
	public void getData() {
		// If the check fails nothing is sent and no message arrives, so needRefresh stays set for
		// the next call.
		if (checkUidAndImei()) {
			// Refresh restarts at page 1. Load-more takes the next page before the request, and
			// the handler gives it back on failure.
			if (needRefresh)
				mPage = 1;
			else
				mPage++;
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						// Page and page size go as strings: p "1", listrow "10" on a first search.
						json.put("p", "" + mPage);
						json.put("listrow", "" + mCount);
						// The field text is read on the worker thread when the request is built,
						// not when the button was pressed.
						json.put("title", editText.getText());
						// The user id is sent when one is stored; otherwise the device IMEI
						// identifies the caller.
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							json.put("imei", SPHelper.getImei());
						} else {
							json.put("uid", SPHelper.getUId());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("info", json.toString());
					// Blocking post, which is why it runs on a pool thread rather than the main
					// thread.
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.QUNZU_SEARCH, map);
					// A null response sends a result message with no object, so the list's refresh
					// and load-more indicators are still stopped.
					if (msgBack == null) {
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_KECHENG_DATA;
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "qunzuSearch:" + map.toString());
						MyLog.d("malus", "qunzuSearch:" + msgBack);
						QunZuWoDeResult allResult = QunZuJson
								.getWoDeQunZu(msgBack);
						Message message = mHandler.obtainMessage();
						message.what = HANDLER_GET_KECHENG_DATA;
						message.obj = allResult;
						message.sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * Joins the given group for the current user: does nothing for a null model or failed id
	 * check, shows a toast when offline, and otherwise posts the group id with the OAuth token
	 * pair on a pool thread and reports back to mHandler.
	 */
	private void addQunzu(final QunZuWoDeModel model) {
		if (model == null || !checkUidAndImei())
			return;
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						obj.put("gid", model.getId());
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							obj.put("i", SPHelper.getUId());
						} else {
							obj.put("uid", SPHelper.getUId());
						}
						obj.put("uid", SPHelper.getUId());
						obj.put("oauth_token", SPHelper.getOauthToken());
						obj.put("oauth_token_secret",
								SPHelper.getOaythSecret());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.QUNZU_ADD_URL, map);
						MyLog.e("qunzu", "ADD." + msgBack);
						// An empty response and any exception below both send a what 0 message,
						// which only dismisses the loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							QunZuNormalModel qunziResult = QunZuJson
									.getAddResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = qunziResult;
							// Set together with obj so the handler's add case can read the parsed
							// result.
							msg.what = HANDLER_QUNZU_ADD;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			// No loading dialog was shown on this path, so none needs dismissing.
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Shown after a successful join; it cannot be cancelled, so only its confirm text closes it.
	 */
	private void showUpdateDialog() {
		View viewDialog = LayoutInflater.from(QunzuShousuoActivity.this)
				.inflate(R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(QunzuShousuoActivity.this,
				R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog
				.findViewById(R.id.qunzu_add_suss);
		dialogRightsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}
}
