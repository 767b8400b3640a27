/*
 * Shows the detail screen for one requirment. The Requirment in the "detail" intent extra supplies
 * the id, and getData() posts that id from a pool thread. The parsed reply returns through
 * postResult() to mHandler on the main thread, where setrequirmentData() fills the views. When the
 * signed-in uid matches the publisher and the status is "0", the status label becomes a button;
 * tapping it calls endRequirment(), whose success reply runs getData() again so the page redraws
 * as ended. onDestroy() nulls the fields and the handler, so replies that arrive later are
 * dropped.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.ToubiaoListAdapter;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentDetail;
import com.brameria.grow.kecheng.bean.RequirmentDetailInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:需求详情
 */
public class RequirmentDetailActivity extends BaseActivity {

	/**
	 * Message codes for mHandler. postResult(0, null) matches neither, so an empty server reply
	 * reaches only the default branch, and the handler just closes the loading dialog.
	 */
	private static final int HANDLER_GET_DATA = 1;
	private static final int HANDLER_END_REQUEST_DATA = 2;

	/**
	 * Set only from the intent extra, and its id is what both requests send. It stays null when
	 * the extra is missing or of another type, and then no request is started.
	 */
	private Requirment requirment;
	/**
	 * Replaced by each successful detail reply; the phone and message listeners read it when
	 * tapped, not when they are set up.
	 */
	private RequirmentDetail requirmentDetail;
	private TextView stateText;
	private TextView titleText;
	private TextView typeText;
	private TextView classNumText;
	private TextView priceText;
	private TextView classTimeText;
	private TextView permissText;
	private TextView phoneText;
	private View phoneLayout;
	private TextView modeText;
	private TextView extendText;
	private TextView cityText;
	private TextView addressText;
	private Button phoneCall;
	private Button sendMsg;
	private Topbar topbar;
	private XListView toubiaoList;

	// 是否能结束
	private boolean canEnd;

	@Override
	public void setContentLayout() {
		// A window feature must be requested before setContentView(), otherwise Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_detail);

		Serializable obj = getIntent().getSerializableExtra("detail");
		if (obj != null && obj instanceof Requirment) {
			requirment = (Requirment) obj;
		}
		if (requirment != null) {
			// 获取详情页面
			getData();
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		stateText = (TextView) findViewById(R.id.requirment_detail_state);
		// The activity itself is the listener because this label doubles as the end button once
		// setrequirmentData() enables it.
		stateText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.requirment_detail_title);
		typeText = (TextView) findViewById(R.id.requirment_detail_type);
		classNumText = (TextView) findViewById(R.id.requirment_detail_classnum);
		modeText = (TextView) findViewById(R.id.requirment_detail_mode);
		priceText = (TextView) findViewById(R.id.requirment_detail_price);
		classTimeText = (TextView) findViewById(R.id.requirment_detail_classtime);
		permissText = (TextView) findViewById(R.id.requirment_detail_permiss);
		phoneText = (TextView) findViewById(R.id.requirment_detail_phone);
		extendText = (TextView) findViewById(R.id.requirment_detail_explode);
		cityText = (TextView) findViewById(R.id.requirment_detail_city);
		addressText = (TextView) findViewById(R.id.requirment_detail_address);
		phoneLayout = findViewById(R.id.requirment_detail_phone_layout);
		phoneCall = (Button) findViewById(R.id.requirment_detail_call);
		sendMsg = (Button) findViewById(R.id.requirment_detail_msg);
		toubiaoList = (XListView) findViewById(R.id.requirment_detail_toubiao);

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
	}

	/**
	 * 获取了数据之后，对页面进行设置
	 */
	private void setrequirmentData() {
		if (requirmentDetail != null) {

			// 标题
			if (!TextUtils.isEmpty(requirmentDetail.getTitle())) {
				titleText.setText(requirmentDetail.getTitle());
			}

			// 课程类别
			String type = "";
			// Each level is added only when the level above it is set. For example, first "A" and
			// second "B" give "A-B", while a third level without a second is dropped.
			if (!TextUtils.isEmpty(requirmentDetail.getCourcefirst())) {
				type += requirmentDetail.getCourcefirst();
				if (!TextUtils.isEmpty(requirmentDetail.getCourcesecond())) {
					type += "-" + requirmentDetail.getCourcesecond();
					if (!TextUtils.isEmpty(requirmentDetail.getCourcethird())) {
						type += "-" + requirmentDetail.getCourcethird();
					}
				}
			}
			typeText.setText(type);
			// A new adapter is built on every load, so a reload after ending the requirment shows
			// fresh data.
			toubiaoList.setAdapter(new ToubiaoListAdapter(this, requirmentDetail.getToubiao()));

			// 班级人数
			if (!TextUtils.isEmpty(requirmentDetail.getStudentnum())) {
				classNumText.setText(requirmentDetail.getStudentnum());
			}

			// 上课方式
			if (!TextUtils.isEmpty(requirmentDetail.getClass_mode())) {
				// "1" and "2" have their own texts; any other value, or an empty one, falls back
				// to the negotiated-place text.
				if (requirmentDetail.getClass_mode().equals("1")) {
					modeText.setText("在校");
				} else if (requirmentDetail.getClass_mode().equals("2")) {
					modeText.setText("老师上门");
				} else {
					modeText.setText("协商地点");
				}
			} else {
				modeText.setText("协商地点");
			}

			// 价格区间
			StringBuilder sb_price = new StringBuilder();
			// A min of "100" and a max of "200" show "100～200". A max with no min shows nothing,
			// because the max is read only inside the min check.
			if (!TextUtils.isEmpty(requirmentDetail.getMin_price())) {
				sb_price.append(requirmentDetail.getMin_price());
				if (!TextUtils.isEmpty(requirmentDetail.getMax_price())) {
					sb_price.append("～" + requirmentDetail.getMax_price());
				}
			}
			priceText.setText(sb_price.toString());

			// 上课时间
			StringBuilder sb_time = new StringBuilder();
			// Same pattern as the price: both ends pass through TimeHelper.getDate(), and an end
			// time without a start time is ignored.
			if (!TextUtils.isEmpty(requirmentDetail.getClassstart_time())) {
				sb_time.append(TimeHelper.getInstance().getDate(
						requirmentDetail.getClassstart_time()));
				if (!TextUtils.isEmpty(requirmentDetail.getClassend_time())) {
					sb_time.append("～"
							+ TimeHelper.getInstance().getDate(
									requirmentDetail.getClassend_time()));
				}
			}
			classTimeText.setText(sb_time.toString());

			// 电话联系
			if (!TextUtils.isEmpty(requirmentDetail.getOpenphone())) {
				if (requirmentDetail.getOpenphone().equals("1")) {
					phoneLayout.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(requirmentDetail.getContact())) {
						phoneText.setText(requirmentDetail.getContact());
					}
				} else {
					phoneLayout.setVisibility(View.GONE);
				}
			}

			// 收藏权限
			if (!TextUtils.isEmpty(requirmentDetail.getFavortype())) {
				if (requirmentDetail.getFavortype().equals("1")) {
					permissText.setText("全部");
				} else if (requirmentDetail.getFavortype().equals("2")) {
					permissText.setText("机构");
				} else if (requirmentDetail.getFavortype().equals("3")) {
					permissText.setText("老师");
				}
			}

			// 详细说明
			if (!TextUtils.isEmpty(requirmentDetail.getExplain())) {
				extendText.setText(requirmentDetail.getExplain());
			}

			// 城市
			if (!TextUtils.isEmpty(requirmentDetail.getCity())) {
				cityText.setText(requirmentDetail.getCity());
			}

			// 地址
			if (!TextUtils.isEmpty(requirmentDetail.getAddress())) {
				addressText.setText(requirmentDetail.getAddress());
			}

			// 是否进行中
			if (!TextUtils.isEmpty(requirmentDetail.getStatus())) {
				// Any non-empty value other than "1" counts as in progress. The publisher check
				// below can still overwrite this text and color.
				if (requirmentDetail.getStatus().equals("1")) {
					stateText.setText("已结束");
					stateText.setTextColor(getResources().getColor(
							R.color.text_gray));
				} else {
					stateText.setText("进行中");
				}
			}

			// 判断是否是自己发布，如果是自己，可以结束需求
			// 0是进行中，1是已经结束
			if (!TextUtils.isEmpty(requirmentDetail.getUid())
					&& !TextUtils.isEmpty(SPHelper.getUId())
					&& requirmentDetail.getUid().equals(SPHelper.getUId())) {
				// canEnd is set only here, true when the viewer is the publisher and the status is
				// "0". That turns the status label into the end button.
				if ("0".equals(requirmentDetail.getStatus())) {
					stateText.setText("结束需求");
					stateText.setTextColor(getResources().getColor(
							R.color.white));
					stateText
							.setBackgroundResource(R.drawable.requirment_stop_issue_button);
					canEnd = true;
				} else {
					stateText.setBackgroundResource(R.color.white);
					canEnd = false;
				}
			}

			// Both buttons are first made visible on each load, then hidden for the publisher, so
			// the result depends only on the current data.
			phoneCall.setVisibility(View.VISIBLE);
			sendMsg.setVisibility(View.VISIBLE);
			// 判断自己是否是发布者，如果是，不能对自己就行电话联系
			if (!TextUtils.isEmpty(requirmentDetail.getUid())
					&& !TextUtils.isEmpty(SPHelper.getUId())
					&& requirmentDetail.getUid().equals(SPHelper.getUId())) {
				phoneCall.setVisibility(View.GONE);
				sendMsg.setVisibility(View.GONE);
			}

			// Listeners are attached again on every load, and the null check inside covers a tap
			// after onDestroy() has cleared requirmentDetail.
			phoneCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (requirmentDetail == null) {
						Toast.makeText(RequirmentDetailActivity.this,
								"没有找到电话号码", Toast.LENGTH_SHORT).show();
					} else {
						String phone = requirmentDetail.getContact();
						if (!TextUtils.isEmpty(phone)) {
							// 拨打页面
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + phone));
							startActivity(intent);
						} else {
							Toast.makeText(RequirmentDetailActivity.this,
									"没有找到电话号码", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			sendMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (requirmentDetail != null) {
						Intent intent = new Intent(
								RequirmentDetailActivity.this,
								WoDeMsgContentActivity.class);
						// Opens a message screen addressed to the publisher, with the publisher's
						// uid, name and list id as extras.
						intent.putExtra("id", requirmentDetail.getUid());
						intent.putExtra("name", requirmentDetail.getUname());
						intent.putExtra("listid", requirmentDetail.getList_id());
						startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.requirment_detail_state:
			// 结束需求
			if (canEnd) {
				endRequirment();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 结束需求的请求
	 */
	private void endRequirment() {
		// Runs only when checkToken() returns true. The body is a JSON object sent as the single
		// "info" form field and carries the user's oauth token and secret.
		if (checkToken()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject object = new JSONObject();
					try {
						object.put("id", requirment.getId() + "");
						object.put("uid", SPHelper.getUId());
						object.put("oauth_token", SPHelper.getOauthToken());
						object.put("oauth_token_secret",
								SPHelper.getOaythSecret());

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("info", object.toString());

						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.REQUIRMENT_END, params);
						// An empty reply still posts a message so the handler can close the
						// loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							postResult(0, null);
						} else {
							MyLog.d("devlog", "end requirment" + ":" + msgBack);
							MessageInfo info = KechengJson
									.getMessageInfo(msgBack);
							postResult(HANDLER_END_REQUEST_DATA, info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Created as a field initializer, so it is bound to the main thread's looper. Worker threads
	 * therefore hand results here and views are only touched on the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed first, before any check, so it goes away for every message,
			// including code 0 and messages handled after onDestroy().
			dismissLoadDialog();
			// onDestroy() sets mHandler to null; messages already queued still arrive here and
			// stop at this check before touching any views.
			if (mHandler == null) {
				return;
			}
			int what = msg.what;
			Object obj = msg.obj;
			switch (what) {
			case HANDLER_GET_DATA:
				if (obj != null && obj instanceof RequirmentDetailInfo) {
					RequirmentDetailInfo datas = (RequirmentDetailInfo) obj;
					// checkOauth() gets the error code before the branch, so it sees failures as
					// well as successes.
					checkOauth(datas.getErrorCode());
					if (datas.getErrorCode() == 0) {
						requirmentDetail = datas.getData();
						setrequirmentData();
					} else {
						Toast.makeText(RequirmentDetailActivity.this,
								datas.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case HANDLER_END_REQUEST_DATA:
				if (obj != null && obj instanceof MessageInfo) {
					MessageInfo datas = (MessageInfo) obj;
					Toast.makeText(RequirmentDetailActivity.this,
							datas.getMsg(), Toast.LENGTH_SHORT).show();
					// On success the page reloads from the server instead of editing fields in
					// place, so the status label, its color and canEnd are all rebuilt from the
					// new status.
					if (datas.getErrorCode() == 0) {
						// 结束成功
						getData();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取需求详情数据
	 */
	private void getData() {
		// Runs only when checkUidAndImei() returns true. A viewer with no uid is identified by
		// imei instead, so the detail also loads for users who are not signed in.
		if (checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject object = new JSONObject();
					try {
						object.put("id", requirment.getId() + "");
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							object.put("imei", SPHelper.getImei());
						} else {
							object.put("uid", SPHelper.getUId());
						}

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("info", object.toString());

						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.REQUIRMENT_DETAIL, params);
						if (TextUtils.isEmpty(msgBack)) {
							postResult(0, null);
						} else {
							MyLog.d("devlog", "requirment_detail"
									+ object.toString() + ":" + msgBack);
							RequirmentDetailInfo info = KechengJson
									.getRequirmentDetailInfo(msgBack);
							postResult(HANDLER_GET_DATA, info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void postResult(int what, Object obj) {
		// The field is read once into a local, so a null written by onDestroy() between the check
		// and the send cannot cause a NullPointerException.
		Handler handler = mHandler;
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		requirment = null;
		requirmentDetail = null;
		stateText = null;
		titleText = null;
		typeText = null;
		classNumText = null;
		priceText = null;
		classTimeText = null;
		permissText = null;
		phoneText = null;
		phoneLayout = null;
		modeText = null;
		extendText = null;
		cityText = null;
		addressText = null;
		phoneCall = null;
		sendMsg = null;
		topbar = null;

		// With the handler cleared, postResult() drops the replies of pool threads that finish
		// after the activity is gone.
		mHandler = null;
	}
}
