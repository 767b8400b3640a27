/*
 * Shows the user's contacts and messages in two lists and switches between them when the left or
 * right half of the title image is touched. initView binds the views and listeners, then reads the
 * uid from the "user" preferences. When a uid is stored, it starts both fetches. Each fetch posts
 * a JSON body on a pool thread and hands the parsed result to mHandler under a message code.
 * mHandler closes the loading dialog on every message and, when the error code is "0", installs a
 * new adapter on the matching list. Tapping a row in either list opens WoDeMsgContentActivity with
 * the other party's id, name and list id.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.adapter.WoDeLianXiRenAdapter;
import com.brameria.grow.wode.adapter.WoDeMsgAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeLianXiRenModel;
import com.brameria.grow.wode.model.WoDeLianXiRenResult;
import com.brameria.grow.wode.model.WoDeMsgModel;
import com.brameria.grow.wode.model.WoDeMsgResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeLianXiRenActivity extends BaseActivity {
	private TextView titleLeft, titleCenter, titleRight;
	private ListView renListView, msgListView;
	/**
	 * Set to 0 after a left-half title touch, which shows the message list, and to 1 after a
	 * right-half touch, which shows the contact list.
	 */
	private int sign = 0;// 联系人 消息 切换的标志
	/**
	 * mHandler codes: 1 carries a contact result from getData and 2 a message result from
	 * getMsgData. Code 0, which getMsgData sends on an empty reply or an exception, matches no
	 * case and only closes the dialog.
	 */
	private static final int WODELIANXIRENSIGN = 1;
	private static final int WODELIANXIRENMSGSIGN = 2;
	/**
	 * Read in initView and read again from preferences on each title press, so each fetch uses the
	 * uid stored at that moment, which may be null.
	 */
	private String tempUid;

	/**
	 * The handler is built with the no-argument constructor while the activity is created, so it
	 * is bound to the main looper and can update views. A null result object is ignored apart from
	 * closing the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case WODELIANXIRENSIGN:
				WoDeLianXiRenResult wodeResult = (WoDeLianXiRenResult) msg.obj;
				if (wodeResult != null) {
					// Error code "0" replaces the list's adapter with one over the new content.
					// Code "2" also calls checkOauth(2) before the server's message is shown. Any
					// other code only shows the message.
					if (wodeResult.getErrorCode().trim().equals("0")) {
						WoDeLianXiRenAdapter wdlxrAdapter = new WoDeLianXiRenAdapter(WoDeLianXiRenActivity.this,
								wodeResult.getContent());
						renListView.setAdapter(wdlxrAdapter);
					} else if (wodeResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeLianXiRenActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeLianXiRenActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case WODELIANXIRENMSGSIGN:
				WoDeMsgResult msgResult = (WoDeMsgResult) msg.obj;
				if (msgResult != null) {
					// This uses the same error-code handling as the contact case, applied to the
					// message list.
					if (msgResult.getErrorCode().trim().equals("0")) {
						WoDeMsgAdapter wdmAdapter = new WoDeMsgAdapter(WoDeLianXiRenActivity.this,
								msgResult.getContent());
						msgListView.setAdapter(wdmAdapter);
					} else if (msgResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeLianXiRenActivity.this, msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeLianXiRenActivity.this, msgResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The touch position is overwritten on every touch event. The left-half bounds are rebuilt
	 * from the view's current size on each press.
	 */
	private Point point = new Point();
	private Rect leftRect = new Rect();

	@Override
	public void setContentLayout() {
		// The no-title feature must be requested before setContentView adds content, so these two
		// calls cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_lianxiren);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_right);
		titleRight = (TextView) findViewById(R.id.title_right);

		renListView = (ListView) findViewById(R.id.wode_lianxiren_listview);
		msgListView = (ListView) findViewById(R.id.wode_lianxiren_msg_listview);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setBackgroundResource(R.drawable.wode_lianxiren_title_contact);
		titleRight.setBackgroundResource(R.drawable.wode_lianxiren_title_add);

		checkLogin();
		// The center title switches lists by where it is pressed, not by a click.
		setClickPictureListener(titleCenter);
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);

		renListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The row object comes from the WoDeLianXiRenAdapter that mHandler installed,
				// hence the cast to WoDeLianXiRenModel.
				WoDeLianXiRenModel wdlrModel = (WoDeLianXiRenModel) parent.getItemAtPosition(position);
				if (wdlrModel != null) {
					Intent contentIntent = new Intent(WoDeLianXiRenActivity.this, WoDeMsgContentActivity.class);
					// Contact rows send fid as "id". Message rows send the touserinfo uid under
					// the same key.
					contentIntent.putExtra("id", wdlrModel.getFid());
					contentIntent.putExtra("name", wdlrModel.getUname());
					contentIntent.putExtra("listid", wdlrModel.getList_id());
					startActivity(contentIntent);
				}
			}
		});
		msgListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				WoDeMsgModel wdmModel = (WoDeMsgModel) parent.getItemAtPosition(position);
				if (wdmModel != null) {
					Intent contentIntent = new Intent(WoDeLianXiRenActivity.this, WoDeMsgContentActivity.class);
					contentIntent.putExtra("id", wdmModel.getTouserinfo().getUid());
					contentIntent.putExtra("name", wdmModel.getTouserinfo().getUname());
					contentIntent.putExtra("listid", wdmModel.getList_id());
					startActivity(contentIntent);
				}
			}
		});
		// 从本地存储获取用户id，未登录则跳转登录界面
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// If no uid is stored, the login screen is opened and nothing is fetched. tempUid is
		// read again on later title touches.
		tempUid = sp.getString("uid", null);
		if (tempUid == null) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// Both requests start together, but only the message request opens the loading dialog.
			// Any message that reaches mHandler closes it.
			getData(tempUid);
			getMsgData(tempUid);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		// Only the back and add buttons act; any other id does nothing.
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// 跳入添加联系人界面的代码
			Intent addLianIntent = new Intent(this, WoDeAddLianXiRenActivity.class);
			startActivity(addLianIntent);
			break;
		}
	}

	// 按下标题左半边显示消息列表，右半边显示联系人列表
	private void setClickPictureListener(TextView iv) {
		iv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN switches lists. Other actions just update point.
				int type = event.getAction();
				point.x = (int) event.getX();
				point.y = (int) event.getY();
				switch (type) {
				case MotionEvent.ACTION_DOWN:
					// For a view 200 wide and 60 high, the rect is (0,0,100,60). Rect.contains
					// treats the right edge as outside, so x=99 selects the message list and x=100
					// the contact list.
					leftRect = new Rect(0, 0, v.getWidth() / 2, v.getHeight());
					tempUid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", null);
					if (leftRect.contains(point.x, point.y)) {
						sign = 0;
						titleCenter.setBackgroundResource(R.drawable.wode_lianxiren_title_contact);
						msgListView.setVisibility(View.VISIBLE);
						renListView.setVisibility(View.GONE);

						// Each press refetches the list it reveals. The hidden list keeps its last
						// adapter.
						getMsgData(tempUid);
					} else {
						sign = 1;
						titleCenter.setBackgroundResource(R.drawable.wode_lianxiren_title_msg);
						msgListView.setVisibility(View.GONE);
						renListView.setVisibility(View.VISIBLE);

						getData(tempUid);
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * Posts {"uid": uid} as the "info" form field to the contacts URL on a pool thread. A
	 * non-empty reply is parsed and sent as code 1. An empty reply or a JSONException sends
	 * nothing.
	 */
	private void getData(final String uid) {
		if (isConnected()) {
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						// org.json removes the key when the value is null, so a null uid produces
						// an info of "{}".
						obj.put("uid", uid);
						map.put("info", obj.toString());

						String msgBack = null;
						msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_LIANXIREN_URL, map);
						MyLog.e("wode", "lianxiren.=." + obj.toString());
						if (!TextUtils.isEmpty(msgBack)) {
							WoDeLianXiRenResult wodeResult = WoDeJson.getLianXiRenResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = WODELIANXIRENSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// When offline, only a toast appears and the list keeps its current adapter.
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the same request to the message URL, but opens the loading dialog first and posts back
	 * in every outcome so the dialog closes. It sends the parsed result as code 2, or code 0 on an
	 * empty reply or on any exception, including a parse failure.
	 */
	private void getMsgData(final String uid) {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uid);
						map.put("info", obj.toString());

						String msgBack = null;
						msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_MSG_URL, map);
						MyLog.e("wode", "msg." + msgBack);

						if (TextUtils.isEmpty(msgBack)) {
							// obtainMessage() leaves what at 0, so this reaches the default case
							// and only dismisses the dialog.
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeMsgResult msgResult = WoDeJson.getMsgResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODELIANXIRENMSGSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}
}
