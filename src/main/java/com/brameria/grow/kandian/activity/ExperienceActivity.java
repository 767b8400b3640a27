/*
 * Shows a paged list of experience posts under an image carousel, filtered by a type chosen in
 * ExperienceTypeActivity and kept in TypeSPHelper. initView wires the views and starts one list
 * load and one carousel load. Each load runs on a pool thread and posts its parsed result to
 * mHandler, which updates data or lunbos on the main thread. Paging state lives in mPage,
 * needRefresh and mGeneration: load-more advances the page, a refresh restarts at page 1 under a
 * new generation, and replies from an older generation are dropped. onDestroy nulls the fields,
 * and the handler and workers check those nulls before using them.
 */
package com.brameria.grow.kandian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.adapter.ExperienceListAdapter;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.ExperienceInfo;
import com.brameria.grow.kandian.bean.ExperienceLunbo;
import com.brameria.grow.kandian.bean.ExperienceLunboInfo;
import com.brameria.grow.kandian.internet.Constact;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.SlideShowView;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ImageRecycleListener;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TypeSPHelper;
import com.brameria.grow.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 0x1;
	private static final int HANDLER_GET_LUNBO_DATA = 0x2;

	private ExperienceListAdapter adapter;
	private XListView listView;

	private TextView title;
	private SlideShowView slideShowView;
	private List<ExperienceLunbo> lunbos = new ArrayList<ExperienceLunbo>();

	private TextView rightText;
	private List<Experience> data;

	/**
	 * mPage is the last page requested and starts at 0, so the first getData asks for page 1;
	 * mCount is the page size sent as "listrow".
	 */
	private int mPage;
	private int mCount = 10;

	/**
	 * needRefresh stays true from a refresh request until a non-null reply of the current
	 * generation arrives; mGeneration only grows on refresh and tags each list request.
	 */
	private boolean needRefresh;
	private int mGeneration;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (listView == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_GET_DATA: {
				// Both indicators are stopped before the generation check, so a dropped stale
				// reply still ends them.
				listView.stopLoadMore();
				listView.stopRefresh();
				// Example: page 2 is loading under generation 0 when the user refreshes, raising
				// mGeneration to 1; the late page-2 reply carries arg1 0 and is discarded without
				// touching data or mPage.
				if (msg.arg1 != mGeneration) {
					break;
				}
				if (msg.obj == null) {
					// A failed load keeps the rows; a load-more asks for the same page again and a
					// refresh stays pending.
					if (!needRefresh) {
						mPage--;
					}
					break;
				}
				// Clearing happens before the error code is checked, so any non-null reply to a
				// refresh empties the list and ends the pending refresh.
				if (needRefresh) {
					data.clear();
					needRefresh = false;
				}
				if (msg.obj != null && msg.obj instanceof ExperienceInfo) {
					ExperienceInfo info = (ExperienceInfo) msg.obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {
						if (info.getContent() != null) {
							data.addAll(info.getContent());
						}
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ExperienceActivity.this, info.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case HANDLER_GET_LUNBO_DATA: {
				if (msg.obj != null && msg.obj instanceof ExperienceLunboInfo) {
					ExperienceLunboInfo info = (ExperienceLunboInfo) msg.obj;
					checkOauth(info.getErrorCode());
					if (info.getErrorCode() == 0) {
						if (info.getContent() != null) {
							lunbos.clear();
							lunbos.addAll(info.getContent());

							// One URL per slide, taken from each item's big image field in lunbos
							// order.
							String[] urls = new String[lunbos.size()];
							for (int i = 0; i < lunbos.size(); i++) {
								MyLog.e("malus", "image url."
										+ lunbos.get(i).getImage());
								urls[i] = lunbos.get(i).getBigimage();
							}
							slideShowView.setImageUrl(urls);
						}
					} else {
						Toast.makeText(ExperienceActivity.this, info.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experience);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		slideShowView = (SlideShowView) findViewById(R.id.main_experience_autoscroll);
		slideShowView.setOnImageListener(new SlideShowView.OnImageListener() {
			@Override
			public void onImageClick(int i) {
				// The detail screen receives an Experience that carries only the slide's post id.
				Experience experience = new Experience();
				experience.setPost_id(lunbos.get(i).getPost_id());
				Intent intent = new Intent(ExperienceActivity.this,
						ExperienceDetailActivity.class);
				intent.putExtra("EXPERIENCE", experience);
				startActivity(intent);
			}

			@Override
			public void onImageChange(int i) {
				Animation anim = AnimationUtils.loadAnimation(
						ExperienceActivity.this, R.anim.list_item_alpgh);
				title.startAnimation(anim);
				title.setText(lunbos.get(i).getTitle());
			}
		});
		ViewGroup.LayoutParams params = slideShowView.getLayoutParams();
		// The carousel is full width at a 3:1 ratio, so a screen 1080 pixels wide gives a 1080 by
		// 360 view.
		params.height = getScreenWidth() / 3;
		params.width = getScreenWidth();
		slideShowView.setLayoutParams(params);

		data = new ArrayList<Experience>();
		adapter = new ExperienceListAdapter(this, data);
		listView = (XListView) findViewById(R.id.main_experience_listview);
		title = (TextView) findViewById(R.id.main_experience_title);

		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setRecyclerListener(new ImageRecycleListener(
				R.id.experience_list_item_icon));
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
				Intent intent = new Intent(ExperienceActivity.this,
						ExperienceDetailActivity.class);
				// The clicked position is one ahead of the data index, so position 1 opens
				// data[0].
				intent.putExtra("EXPERIENCE", (Serializable) data.get(position - 1));
				startActivity(intent);
			}
		});

		rightText = (TextView) findViewById(R.id.topbar_right_text);
		findViewById(R.id.topbar_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ExperienceActivity.this,
								ExperienceTypeActivity.class);
						startActivityForResult(intent, Constact.CATEGORY_REQUEST);
					}
				});

		findViewById(R.id.topbar_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		// The last chosen type's label is restored from TypeSPHelper so the top bar shows it
		// before any new selection.
		if (!TextUtils.isEmpty(TypeSPHelper.getExperienceType())) {
			rightText.setText(TypeSPHelper.getExperienceType());
		}

		getData();
		getLunboData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 102 with a non-null intent counts as a selection; the new type id and
		// title are saved, and a refresh reloads page 1 with the new typename.
		if (requestCode == Constact.CATEGORY_REQUEST && resultCode == 102 && data != null) {
			TypeSPHelper.setExperienceType(
					data.getStringExtra("category_data"),
					data.getStringExtra("title"));
			rightText.setText(TypeSPHelper.getExperienceType());

			needRefresh = true;
			getData();
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

	private void getData() {
		// When the check fails nothing changes, so mPage and mGeneration keep their values.
		if (!checkUidAndImei()) {
			return;
		}
		if (needRefresh) {
			mPage = 1;
		} else {
			mPage++;
		}
		// Load-more reuses the current generation; only a refresh starts a new one, which
		// invalidates every list reply still in flight.
		final int generation = needRefresh ? ++mGeneration : mGeneration;
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject object = new JSONObject();
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					object.put("p", "" + mPage);
					object.put("listrow", "" + mCount);
					// The user is identified by uid when one is stored, otherwise by imei; the
					// whole JSON object is then sent as the single form field "info".
					if (TextUtils.isEmpty(SPHelper.getUId())) {
						object.put("imei", SPHelper.getImei());
					} else {
						object.put("uid", SPHelper.getUId());
					}
					object.put("weiba_id", "2");
					object.put("typename", TypeSPHelper.getExperienceTypeId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("info", object.toString());

				String msg = HttpApi.sendDataByHttpClientPost(
						Interface.EXPERIENCE_LIST, map);
				Handler handler = mHandler;
				if (handler == null) {
					return;
				}
				// An empty reply still reports HANDLER_GET_DATA with no obj, so the handler takes
				// its failure path and steps mPage back for a load-more.
				if (TextUtils.isEmpty(msg)) {
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.arg1 = generation;
					message.sendToTarget();
				} else {
					MyLog.d("malus", "experience list " + map.toString());
					MyLog.d("malus", "experience list " + msg);
					ExperienceInfo info = KechengJson.getExperienceInfo(msg);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_DATA;
					message.arg1 = generation;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	private void getLunboData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				// The carousel request uses fixed parameters and asks for a limit of three items.
				map.put("weiba_id", "1");
				map.put("typename", "10");
				map.put("limit", "3");
				String msg = HttpApi.sendDataByHttpClientPost(
						Interface.EXPERIENCE_LUN_BO, map);
				Handler handler = mHandler;
				if (handler == null) {
					return;
				}
				// An empty reply sends what 0, which hits the default case and only dismisses the
				// loading dialog, leaving the carousel unchanged.
				if (TextUtils.isEmpty(msg)) {
					Message message = handler.obtainMessage();
					message.sendToTarget();
				} else {
					MyLog.d("malus", "Storage list" + msg);
					ExperienceLunboInfo info = KechengJson
							.getExperienceLunboInfo(msg);
					Message message = handler.obtainMessage();
					message.what = HANDLER_GET_LUNBO_DATA;
					message.obj = info;
					message.sendToTarget();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After these are nulled, a queued message finds listView null and returns, and a worker
		// that finishes later finds mHandler null and sends nothing.
		listView = null;
		title = null;
		slideShowView = null;
		rightText = null;
		data = null;
		lunbos = null;
		adapter = null;
		mHandler = null;
	}
}
