/*
 * Shows one chat conversation. On view setup it fetches the conversation's messages on a pool
 * thread, and the send button posts the typed text the same way. Both workers parse the reply and
 * pass it to mHandler, which runs on the main thread. The handler marks each message as sent or
 * received and fills or updates the list adapter. A successful send is echoed locally rather than
 * re-fetched. The user id, name and OAuth tokens come from the "user" preferences in initView,
 * which must run before either request.
 */
package com.brameria.grow.wode.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.wode.adapter.ChatMsgViewAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeLiaoTianDataModel;
import com.brameria.grow.wode.model.WoDeLiaoTianResult;
import com.brameria.grow.wode.model.WoDeLiaoTianUserInfoModel;
import com.brameria.grow.wode.model.WoDeNormalResult;
import com.brameria.grow.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WoDeMsgContentActivity extends BaseActivity {

	/**
	 * Message what codes: 2 carries a send result and 1 a conversation result, while failures and
	 * empty replies arrive as 0.
	 */
	private static final int WODESENDMSGSIGN = 2;
	private static final int WODEMSGDETAILSIGN = 1;
	private ListView mListView;
	private EditText mEditTextContent;
	private String otherId, otherName, listId;
	private String tempUid, tempName, token, tokenSecret;
	private TextView mBtnSend, titleLeft, titleRight, titleCenter;

	private List<WoDeLiaoTianDataModel> listMsg = new ArrayList<WoDeLiaoTianDataModel>();
	private ChatMsgViewAdapter mAdapter;
	private static final int COUNT = 12;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created during activity construction, so it is bound to the main looper and may touch views
	 * and the adapter directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls these fields, so a reply that arrives after the screen closes is
			// dropped here, before the dialog or views are used.
			if (listMsg == null || mListView == null) {
				return;
			}
			// Runs for every message while the activity is alive, including the what=0 message
			// sent on an empty response, which matches no case and only closes the dialog.
			dismissLoadDialog();
			switch (msg.what) {
			case WODEMSGDETAILSIGN:
				WoDeLiaoTianResult msgResult = (WoDeLiaoTianResult) msg.obj;
				if (msgResult != null) {
					if (msgResult.getContent().getData() != null) {
						// The list is replaced by the server's list, and the adapter built below
						// wraps this same object, so items added after a send appear without
						// rebuilding it.
						listMsg = msgResult.getContent().getData();
						if (listMsg.size() != 0) {
							for (int i = 0; i < msgResult.getContent().getData().size(); i++) {
								WoDeLiaoTianDataModel mtDataModel = listMsg
										.get(i);
								// 1 = sent by the current user, 0 = received
								if (tempUid.equals(mtDataModel.getFrom_uid())) {
									mtDataModel.setType(1);
								} else {
									mtDataModel
											.setType(0);
								}
							}
						}
						// Shows the messages in reverse server order and then jumps to the final
						// row. For example, a server list [c, b, a] is displayed as a, b, c with
						// the view scrolled to c.
						Collections.reverse(listMsg);
						mAdapter = new ChatMsgViewAdapter(
								WoDeMsgContentActivity.this, listMsg);
						mListView.setAdapter(mAdapter);
						mListView
								.setSelection(mAdapter.getCount() - 1);
					} else {
						// With no data, an adapter is still attached over the current listMsg,
						// which is empty on first load, so later sends have an adapter to update.
						mAdapter = new ChatMsgViewAdapter(
								WoDeMsgContentActivity.this, listMsg);
						mListView.setAdapter(mAdapter);
					}

				}
				break;
			case WODESENDMSGSIGN:
				WoDeNormalResult sendResult = (WoDeNormalResult) msg.obj;
				if (sendResult != null) {
					// Error code "0" means success; "2" triggers checkOauth before the toast; any
					// other code only shows the server message.
					if (sendResult.getErrorCode().trim().equals("0")) {
						Toast.makeText(WoDeMsgContentActivity.this,
								sendResult.getMsg(), Toast.LENGTH_SHORT).show();
						// The echoed text is read from the edit box when the reply arrives, not
						// the text that was sent. It is cleared only after being copied.
						String contentVal = mEditTextContent.getText()
								.toString();

						WoDeLiaoTianDataModel wdtempModel = new WoDeLiaoTianDataModel();
						wdtempModel.setType(1);
						wdtempModel.setContent(contentVal);
						wdtempModel.setFrom_uid(tempUid);
						wdtempModel.setList_id(listId);
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String timeVal = df.format(new Date());
						wdtempModel.setMtime(timeVal);
						WoDeLiaoTianUserInfoModel wdtuserInfoModel = new WoDeLiaoTianUserInfoModel();
						// The avatar comes from the "himg" preferences under "img", and is empty
						// if it was never stored.
						SharedPreferences imgsp = getSharedPreferences("himg",
								MODE_PRIVATE);
						wdtuserInfoModel.setUid(tempUid);
						wdtuserInfoModel.setUname(tempName);
						wdtuserInfoModel.setAvatar_small(imgsp.getString("img",
								""));

						wdtempModel.setUser_info(wdtuserInfoModel);
						listMsg.add(wdtempModel);
						// The adapter is still null if the initial load failed or had not replied
						// yet, so it is created here on listMsg.
						if (mAdapter == null) {
							mAdapter = new ChatMsgViewAdapter(
									WoDeMsgContentActivity.this, listMsg);
							mListView.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						mEditTextContent.setText("");
						// Scrolls to the newly added message at the end of the list.
						mListView.setSelection(mListView.getCount() - 1);
					} else if (sendResult.getErrorCode().trim().equals("2")) {
						 checkOauth(WODESENDMSGSIGN);
						Toast.makeText(WoDeMsgContentActivity.this,
								sendResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeMsgContentActivity.this,
								sendResult.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_msg_content);
		// Extras: "id" is the recipient sent as "to", "name" is the title, and "listid" identifies
		// the conversation for loading.
		otherId = this.getIntent().getStringExtra("id");
		otherName = this.getIntent().getStringExtra("name");
		listId = this.getIntent().getStringExtra("listid");
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		tempUid = sp.getString("uid", null);
		token = sp.getString("oauth_token", null);
		tokenSecret = sp.getString("oauth_token_secret", null);
		tempName = sp.getString("uname", null);
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (TextView) findViewById(R.id.btn_send);
		// The activity is the click listener, and clicks reach onClickEvent through the base
		// class.
		mBtnSend.setOnClickListener(this);

		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);

		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		if (otherName == null) {
			titleCenter.setText("");
		} else {
			titleCenter.setText(otherName);
		}
		titleCenter.setTextSize(20);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		titleLeft.setOnClickListener(this);
		// The history is loaded as soon as views and credentials are ready.
		getMsgData(tempUid);
	}

	private void send() {
		final String contString = mEditTextContent.getText().toString();
		// Only the trimmed length is checked; the untrimmed text is what gets sent.
		if (contString.trim().length() == 0) {
			Toast.makeText(WoDeMsgContentActivity.this, "请输入内容,再发送!",
					Toast.LENGTH_SHORT).show();
		} else if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", tempUid);
						obj.put("to", otherId);
						obj.put("content", contString);
						obj.put("oauth_token", token);
						obj.put("oauth_token_secret", tokenSecret);
						// The server receives a single form field, "info", holding the whole JSON
						// object as a string.
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_MSG_SEND_URL, map);
						Log.e("wode", "send..back=" + msgBack);
						// An empty reply sends a what=0 message, which only closes the loading
						// dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							WoDeNormalResult msgResult = WoDeJson
									.getNormalResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODESENDMSGSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure during the request or parsing also sends what=0, so the
						// dialog is not left open.
						mHandler.sendEmptyMessage(0);
					}
				}

			});
		} else {
			Toast.makeText(WoDeMsgContentActivity.this,
					R.string.net_is_work, Toast.LENGTH_SHORT).show();

		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			// The keyboard is hidden and the input unfocused before finishing, so the soft
			// keyboard does not stay over the previous screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0);
			mEditTextContent.clearFocus();
			mEditTextContent.setFocusable(false);
			finish();
			break;
		case R.id.btn_send:
			send();
			break;
		}
	}

	// 获取对话内容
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
						obj.put("list_id", listId);
						// Only page "1" with up to 50 rows is requested, so longer conversations
						// show just that page.
						obj.put("p", "1");
						obj.put("listrow", "50");
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_MSG_DETAIL_URL, map);
						Log.e("wode", obj.toString() + ";uid=" + uid);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.e("wode", "msg." + msgBack);
							WoDeLiaoTianResult msgResult = WoDeJson
									.getMsgDetailResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = msgResult;
							msg.what = WODEMSGDETAILSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				}

			});
		} else {
			Toast.makeText(WoDeMsgContentActivity.this,
					R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the list makes the handler's guard discard any request still in
		// flight.
		if(listMsg!=null){
			listMsg.clear();
			listMsg=null;
		}
		mAdapter=null;
		mListView=null;
	}
}
