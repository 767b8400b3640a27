/*
 * Lists a teacher's courses ten per page in a pull-to-refresh XListView, keyed by the uid of the
 * TeacherContent passed under "teacher". getData moves mPage, resetting it to 1 on refresh and
 * advancing it otherwise, then posts uid, page and page size from a pool thread. The parsed
 * KechengListInfo returns through mHandler. On a refresh the handler clears data first; on success
 * it appends the page, and on a null reply to a load-more it steps mPage back. needRefresh is the
 * flag shared by the refresh callback, getData and the handler.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.KechengListAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.KechengListInfo;
import com.brameria.grow.kecheng.bean.TeacherContent;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherKechengActivity extends BaseActivity {
	private Topbar topbar;
	private XListView listView;
	private KechengListAdapter adapter;
	private List<Kecheng> data;
	/**
	 * Set by pull-to-refresh. It is cleared only by the handler, once a non-null reply has emptied
	 * the list.
	 */
	private boolean needRefresh;
	private KechengListInfo kechengListInfo;
	private TeacherContent teacher;
	private int mCount = 10;// 每页显示的内容个数
	/**
	 * Starts at 0, so the first getData asks for page 1.
	 */
	private int mPage;// 获取第几页
	private static final int HANDLER_GET_KECHENG_DATA = 0X01;
	/**
	 * Once onDestroy has cleared listView, late messages return here without closing the dialog or
	 * touching the cleared fields.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (listView == null)
				return;
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_KECHENG_DATA:
				listView.stopLoadMore();
				listView.stopRefresh();
				if (msg.obj == null) {
					// For example, a load-more moves the page from 2 to 3; a null result puts it
					// back at 2, so the next load-more asks for page 3 again.
					if (!needRefresh)
						mPage--;
					break;
				}
				// The list is cleared as soon as any non-null reply to a refresh arrives, before
				// its error code is looked at.
				if (needRefresh) {
					data.clear();
					adapter.notifyDataSetChanged();
					needRefresh = false;
				}
				Object obj = msg.obj;
				if (obj != null && obj instanceof KechengListInfo) {
					KechengListInfo info = (KechengListInfo) obj;
					checkOauth(info.getErrorCode());
					kechengListInfo = info;
					if (info.getErrorCode() != 0)
						Toast.makeText(TeacherKechengActivity.this,
								info.getMsg(), Toast.LENGTH_SHORT).show();
					else {
						if (info.getContent() != null
								&& info.getContent().getData() != null)
							data.addAll(info.getContent().getData());
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The no-title feature must be requested before any content view is set, so it comes ahead of
	 * super.onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_teacher_kecheng);
		Intent intent = getIntent();
		Serializable object = intent.getSerializableExtra("teacher");
		if (object != null && object instanceof TeacherContent) {
			teacher = (TeacherContent) object;
		}
		// The first page is requested here, before initView builds data, the adapter and listView.
		getData();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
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
		data = new ArrayList<Kecheng>();
		adapter = new KechengListAdapter(this, data);
		listView = (XListView) findViewById(R.id.teacher_kecheng_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.kecheng_find_list_item_icon));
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
				Intent intent = new Intent(TeacherKechengActivity.this,
						KechengDetailActivity.class);
				// position 0 is the list header
				intent.putExtra(Constact.INTENT_KECHENG, (Serializable) data.get(position - 1));
				startActivity(intent);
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
	 * Refresh always asks for page 1; any other call asks for the next page after the last one
	 * requested.
	 */
	public void getData() {
		if (needRefresh)
			mPage = 1;
		else
			mPage++;
		if (teacher != null) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject object = new JSONObject();
					try {
						object.put("uid", teacher.getUid());
						// Page number and page size are sent as strings.
						object.put("p", "" + mPage);
						object.put("listrow", "" + mCount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("info", object.toString());
					String msgBack = HttpApi.sendDataByHttpClientPost(
							Interface.TEACHER_KECHENG, map);
					// A null reply only closes the dialog, stops the indicators and keeps the page.
					// needRefresh stays set, so the next load starts again from page 1.
					Handler handler = mHandler;
					// mHandler is read once into a local because onDestroy nulls the field. After
					// that, the reply is dropped instead of posted.
					if (handler == null)
						return;
					// Only null counts as a failed request; an empty string still goes to the
					// parser.
					if (msgBack == null) {
						Message message = handler.obtainMessage();
						message.what = HANDLER_GET_KECHENG_DATA;
						message.sendToTarget();

					} else {
						MyLog.d("malus", "teacher kecheng:" + msgBack);
						KechengListInfo info = KechengJson
								.getKechengListInfo(msgBack);
						Message message = handler.obtainMessage();
						message.what = HANDLER_GET_KECHENG_DATA;
						message.obj = info;
						message.sendToTarget();
					}
				}
			});
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		adapter = null;
		data = null;
		kechengListInfo = null;
		teacher = null;
		// Queued messages are removed before the field is nulled, so nothing already posted is
		// delivered after destroy.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	};
}
