/*
 * Shows the signed-in user's collected items in a list and opens the matching detail screen when
 * one is tapped. initView checks for a stored uid. If there is none it opens LoginActivity;
 * otherwise it calls getData, which posts {"uid": ...} as the "info" form field on a ThreadPools
 * worker thread. The parsed WoDeShouCangResult returns to the UI thread through mHandler, which
 * refills the shared data list and attaches a new adapter. Every detail screen is started with
 * request code 101, and onActivityResult reloads the list when that request returns, so changes
 * made in a detail screen show up here.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.bean.Action;
import com.brameria.grow.kandian.bean.Experience;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.bean.Storage;
import com.brameria.grow.kecheng.bean.Evalu;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.adapter.WoDeShouCangAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeShouCangModel;
import com.brameria.grow.wode.model.WoDeShouCangResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeShouCangActivity extends BaseActivity {
	/**
	 * Message.what value that marks a parsed favourites result. A message that keeps the default
	 * what of 0 only dismisses the loading dialog in mHandler.
	 */
	private static final int SHOUCANGSIGN = 1;
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView titleRight;
	private ListView shoucangList;
	/**
	 * Backing list shared by the adapter and the click listener, so ListView positions index
	 * straight into it. It is refilled only in mHandler, on the UI thread.
	 */
	private List<WoDeShouCangModel> data = new ArrayList<WoDeShouCangModel>();

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_shoucang);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_right);
		shoucangList = (ListView) findViewById(R.id.wode_shoucang_listview);
		shoucangList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes data directly, which holds because the adapter is built over
				// this same list object.
				WoDeShouCangModel model = data.get(position);
				// Items with a null type are ignored. For other items the type string picks the
				// detail screen and which ids are copied into a fresh bean: "event" carries both
				// id and uid, "jigou" carries only uid, and the rest carry id. A type string that
				// matches no branch also does nothing.
				if (model.getType() != null) {
					if (model.getType().equals("weiba_post")) {
						Experience experience = new Experience();
						experience.setPost_id(model.getId());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kandian.activity.ExperienceDetailActivity.class);
						intent.putExtra("EXPERIENCE", experience);
						// Each branch uses request code 101, so onActivityResult refreshes the
						// list after any detail screen closes.
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("event")) {
						Kecheng kecheng = new Kecheng();
						kecheng.setId(model.getId());
						kecheng.setUid(model.getUid());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kecheng.activity.KechengDetailActivity.class);
						intent.putExtra("kecheng", kecheng);
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("jigou")) {
						Organ organ = new Organ();
						organ.setUid(model.getUid());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kecheng.activity.OrganDetailActivity.class);
						intent.putExtra("organ", organ);
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("news")) {
						News news = new News();
						news.setNews_id(model.getId());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kandian.activity.NewsDetailActivity.class);
						intent.putExtra("news", news);
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("find")) {
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kecheng.activity.EvaluDetailActivity.class);
						Evalu evalu = new Evalu();
						evalu.setFind_id(model.getId());
						intent.putExtra("evalu", evalu);
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("story")) {
						Storage story = new Storage();
						story.setStory_id(model.getId());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kandian.activity.StorageDetailActivity.class);
						intent.putExtra("storage", story);
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("activity")) {
						Action action = new Action();
						action.setId(model.getId());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.kandian.activity.ActionDetailActivity.class);
						intent.putExtra("action", action);
						startActivityForResult(intent, 101);// 跳转
					} else if (model.getType().equals("group")) {
						// Group posts need both the post id and the group id (gid) to open their
						// detail screen.
						QunZuQuanZiDataModel tiezi = new QunZuQuanZiDataModel();
						tiezi.setId(model.getId());
						tiezi.setGid(model.getGid());
						Intent intent = new Intent(
								WoDeShouCangActivity.this,
								com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity.class);
						intent.putExtra("detail", tiezi);
						startActivityForResult(intent, 101);// 跳转
					}

				}

			}
		});
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("我的收藏");
		titleCenter.setTextSize(20);
		titleLeft.setOnClickListener(this);
		// The login check reads uid straight from the "user" preferences. A null value means no
		// request is sent and LoginActivity is opened instead.
		String tempUid = getSharedPreferences("user", MODE_PRIVATE).getString(
				"uid", null);
		if (tempUid == null) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			getData();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from a 101 request reloads the list, whatever resultCode is, so the list
		// reflects what changed in the detail screen.
		if (requestCode == 101) {
			getData();
		}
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
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first for every message, including the what-0 message sent
			// for an empty response body.
			dismissLoadDialog();
			switch (msg.what) {
			case SHOUCANGSIGN:
				WoDeShouCangResult shoucangResult = (WoDeShouCangResult) msg.obj;
				if (shoucangResult != null) {
					// The error code is trimmed before comparison, so " 0" counts as success. Code
					// "0" replaces the list contents and attaches a new adapter. Code "2" passes 2
					// to checkOauth and shows the server message. Any other code only shows the
					// message.
					if (shoucangResult.getErrorCode().trim().equals("0")) {
						// onDestroy nulls both of these fields, so a response that arrives after
						// the activity is destroyed is dropped here.
						if (data == null || shoucangList == null) {
							break;
						}
						data.clear();
						data.addAll(shoucangResult.getContent());
						WoDeShouCangAdapter wdscAdapter = new WoDeShouCangAdapter(
								WoDeShouCangActivity.this, data);
						shoucangList.setAdapter(wdscAdapter);
					} else if (shoucangResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeShouCangActivity.this,
								shoucangResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(WoDeShouCangActivity.this,
								shoucangResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * When offline it only shows a toast. Otherwise it shows the loading dialog and runs the
	 * request off the UI thread, handing the result to mHandler because views may only be touched
	 * on the UI thread.
	 */
	private void getData() {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					Message msg;
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// The request uid comes from SPHelper.getUId(), not from the preferences
						// lookup in initView.
						obj.put("uid", SPHelper.getUId());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_SHOUCANG_URL, map);
						// A null or empty body sends a message with what left at 0, which only
						// dismisses the loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("wode", "shoucang." + map.toString());
							MyLog.e("wode", "shoucang." + msgBack);
							WoDeShouCangResult shoucangResult = WoDeJson
									.getShouCangResult(msgBack);
							msg = mHandler.obtainMessage();
							msg.obj = shoucangResult;
							msg.what = SHOUCANGSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shoucangList != null)
			shoucangList = null;
		// mHandler's null check on data and shoucangList covers responses that arrive after this
		// cleanup.
		if (data != null) {
			data.clear();
			data = null;
		}
	}

}
