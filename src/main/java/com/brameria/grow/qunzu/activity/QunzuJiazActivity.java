/*
 * Shows a paged, pull-to-refresh list of all groups and lets the user open or join one, using the
 * same layout and adapter as the per-type list. getData posts only the page number and page size
 * from a pool thread. mHandler, running on the activity's thread, merges each reply into data. A
 * successful join shows a confirmation dialog and reloads from page 1. Setting needRefresh before
 * getData makes the next handled reply replace the list rather than append to it.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter;
import com.brameria.grow.qunzu.adapter.QunZuTuiJianListAdapter.OnListClickListener;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.qunzu.model.QunZuWoDeResult;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.widget.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 加载所有群组
 * 
 */
public class QunzuJiazActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 1;
	private static final int QUNZUADDSIGN = 2;
	QunZuTuiJianListAdapter adapter;
	XListView listView;
	Topbar topbar;
	boolean needRefresh;
	/**
	 * Backing list shared with the adapter and mutated in place.
	 */
	List<QunZuWoDeModel> data = new ArrayList<QunZuWoDeModel>();
	private int mCount = 10;
	private String mCid = "";
	/**
	 * Last page requested. It starts at 0, so the first load asks for page 1.
	 */
	private int mPage;
	private QunzuTypeInfo typeInfo;
	/**
	 * Created on the activity's thread, so replies posted from worker threads are handled where
	 * views may be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA:// 群组列表：群组名称，群组ID，群组头照片
				listView.stopLoadMore();
				listView.stopRefresh();
				// A refresh reply empties data here; the adapter is notified below when the
				// reply's code is "0".
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof QunZuWoDeResult) {
					QunZuWoDeResult info = (QunZuWoDeResult) obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode().equals("0")) {
						// A "0" reply with null content still notifies the adapter and adds no
						// rows.
						if (info.getContent() != null) {
							data.addAll(info.getContent());
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(QunzuJiazActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case QUNZUADDSIGN:
				// No row position travels with this result. On success, the dialog is shown and
				// getData reloads from page 1.
				QunZuNormalModel qunziResult = (QunZuNormalModel) msg.obj;
				checkOauth(qunziResult.getErrorCode());
				if (qunziResult != null) {
					if (qunziResult.getErrorCode().trim().equals("0")) {
						showUpdateDialog();
						needRefresh = true;
						getData();
					} else {
						Toast.makeText(QunzuJiazActivity.this, qunziResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_all_list);
		// getStringExtra gives null when the Intent has no "cid".
		mCid = getIntent().getStringExtra("cid");
		Serializable object = getIntent().getSerializableExtra("info");
		// typeInfo is only forwarded to QunZuQuanZiActivity when a row is opened.
		if(object!=null&&object instanceof QunzuTypeInfo){
			typeInfo=(QunzuTypeInfo) object;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		adapter = new QunZuTuiJianListAdapter(QunzuJiazActivity.this, data);
		adapter.setOnListClickListener(new OnListClickListener() {
			@Override
			public void onShowClick(int pos) {
				Intent quanIntent = new Intent(QunzuJiazActivity.this, QunZuQuanZiActivity.class);
				if(typeInfo!=null){
					quanIntent.putExtra("info", typeInfo);
				}
				quanIntent.putExtra("model", data.get(pos));
				startActivity(quanIntent);
			}

			@Override
			public void onAddClick(int pos) {
				// Passes the tapped row's group; addQunzu does nothing for a null entry.
				addQunzu(data.get(pos));
			}
		});
		listView = (XListView) findViewById(R.id.qunzu_all_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(R.id.qunzu_tuijian_list_imgview));
		listView.setXListViewListener(new IXListViewListener() {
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
		topbar.setOnTopbarClickListener(new onTopbarClickListener() {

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
		// First load; with needRefresh false, mPage goes from 0 to 1.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * The dialog is not cancelable; only the confirm view's click closes it.
	 */
	private void showUpdateDialog() {
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.qunzu_add_suss);

		dialogRightsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Same dialog, with the notice view showing msgval.
	 */
	private void showUpdateDialog(String msgval) {
		View viewDialog = LayoutInflater.from(this).inflate(R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.qunzu_add_suss);
		TextView noticeView = (TextView) viewDialog.findViewById(R.id.qunzu_quanzi_notice_view);
		noticeView.setText(msgval);
		dialogRightsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * 分页获取群组列表
	 */
	private void getData() {
		// For example, after pages 1 and 2 a load-more asks for 3, and a refresh asks for 1 again.
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		// The result of checkLogin is not tested; the request is sent either way.
		checkLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					// Only the paging fields are sent, with numbers as strings; mCid and the user
					// identity are not part of this request.
					obj.put("p", mPage + "");
					obj.put("listrow", mCount + "");
					map.put("info", obj.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_JIAZ, map);
					// An empty reply posts a message with no code, which only dismisses the
					// loading dialog; stopRefresh and stopLoadMore run only for HANDLER_GET_DATA.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.e("malus", "" + map.toString());
						MyLog.e("malus", "" + msgBack);
						QunZuWoDeResult allResult = QunZuJson.getWoDeQunZu(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.obj = allResult;
						msg.what = HANDLER_GET_DATA;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// An exception posts nothing to mHandler for this page.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts a join for the group's id with the stored uid and OAuth pair, and reports the parsed
	 * result as QUNZUADDSIGN.
	 */
	private void addQunzu(final QunZuWoDeModel model) {
		if (model != null) {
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
							// An empty reply posts a message with no code, which only dismisses
							// the loading dialog.
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								QunZuNormalModel qunziResult = QunZuJson.getAddResult(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj = qunziResult;
								msg.what = QUNZUADDSIGN;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							// An exception posts nothing, so the handler does not run for this
							// join.
							e.printStackTrace();
						}
					}
				});
			} else {
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
