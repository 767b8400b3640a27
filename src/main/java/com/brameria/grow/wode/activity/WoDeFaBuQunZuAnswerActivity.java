/*
 * Posts a reply comment for the item passed in through the intent extra "model", and closes the
 * page once the server reports success. The content is checked for emptiness on the UI thread.
 * sendCommend then builds a JSON body on a pool thread, choosing the endpoint and field names from
 * the model's type, and posts it as the single form field "info". The parsed MessageInfo goes back
 * to mHandler, which runs on the main thread and so is where the dialog is dismissed, the toast
 * shown and finish called.
 */
package com.brameria.grow.wode.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.model.WoDePingLunModel;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 圈子评论页
 */
public class WoDeFaBuQunZuAnswerActivity extends BaseActivity {

	EditText mContent;
	Topbar topbar;

	private static final int HANDLER_MESSAGE = 2;
	/**
	 * Set in setContentLayout from the intent; it stays null if the extra is missing or of another
	 * type, and then the worker in sendCommend sends nothing.
	 */
	WoDePingLunModel model;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread. Every message dismisses the loading dialog first, so an empty
	 * reply (what 0, default branch) still clears it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_MESSAGE:
				Object obj = msg.obj;
				if (obj != null && obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) obj;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(WoDeFaBuQunZuAnswerActivity.this,
							messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					// Only error code 0 closes the page; any other code keeps the typed text so
					// the user can read the toast and send again.
					if (messageInfo.getErrorCode() == 0) {
						finish();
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
		setContentView(R.layout.activity_fabu_qunzuanser);
		Serializable s = getIntent().getSerializableExtra("model");
		if (s != null && s instanceof WoDePingLunModel) {
			model = (WoDePingLunModel) s;

		}

	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		mContent = (EditText) findViewById(R.id.wode_fabu_fatie_content);
		findViewById(R.id.wode_fabu_fatie_send).setOnClickListener(this);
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

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.wode_fabu_fatie_send:
			// TextUtils.isEmpty only checks length, so text made of spaces passes and is sent.
			if (TextUtils.isEmpty(mContent.getText())) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			sendCommend();
			break;

		default:
			break;
		}
	}

	/**
	 * @description 发送评论
	 */
	private void sendCommend() {
		// Both calls run on the UI thread before the worker starts; the loading dialog is
		// dismissed only by mHandler.
		checkLogin();
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				if (model != null) {
					JSONObject json = new JSONObject();
					try {
						String url = "";
						// The type string picks the endpoint and the field mapping. For "kecheng",
						// the model's uid goes out as app_uid and weiba_id as row_id. For "wenda",
						// uid is sent as to_uid, with weiba_id under its own name.
						if (model.getType().equals("wenda")) {
							// 帖子评论
							url = "http://app.server.example/wenba/addcomment";
							json.put("uid", SPHelper.getUId());
							json.put("weiba_id", model.getWeiba_id());
							json.put("post_id", model.getId());
							json.put("post_uid", model.getPost_uid());
							json.put("to_reply_id", model.getReply_id());
							json.put("to_uid", model.getUid());
							json.put("content", mContent.getText());
							// Sent as longitude then latitude joined by a comma, e.g.
							// "116.4,39.9".
							json.put("location", LocationSPHelper.getLng() + ","
									+ LocationSPHelper.getLat());
						} else if (model.getType().equals("kecheng")) {
							// 课程评论
							url = "http://app.server.example/kecheng/addcomment";
							json.put("app_uid", model.getUid());
							json.put("row_id", model.getWeiba_id());
							json.put("uid", SPHelper.getUId());
							json.put("content", mContent.getText());
							json.put("level", "");
							json.put("oauth_token_secret",
									SPHelper.getOaythSecret());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("location", LocationSPHelper.getLng() + ","
									+ LocationSPHelper.getLat());
						} else if (model.getType().equals("jigou")) {
							// 机构评论

						} else if (model.getType().equals("news")) {
							// 资讯评论
							url = "http://app.server.example/news/addcomment";
							json.put("row_id", model.getWeiba_id());
							json.put("app_uid", model.getApp_uid());
							json.put("uid", SPHelper.getUId());
							json.put("content", mContent.getText());
							json.put("to_comment_id", model.getComment_id());
							json.put("to_uid", model.getUid());
						} else if (model.getType().equals("find")) {
							// 测评评论
							url = "http://app.server.example/jiazhang_app/cepingaddcomment";
							json.put("row_id", model.getId());
							json.put("app_uid", model.getApp_uid());
							json.put("uid", SPHelper.getUId());
							json.put("to_comment_id", model.getComment_id());
							json.put("to_uid", model.getUid());
							json.put("content", mContent.getText());
							json.put("oauth_token_secret",
									SPHelper.getOaythSecret());
							json.put("oauth_token", SPHelper.getOauthToken());
						} else if (model.getType().equals("story")) {
							// 故事评论
							url = "http://app.server.example/story/addcomment";
							json.put("row_id", model.getId());
							json.put("app_uid", model.getApp_uid());
							json.put("uid", SPHelper.getUId());
							json.put("to_comment_id", model.getComment_id());
							json.put("to_uid", model.getUid());
							json.put("content", mContent.getText());
						}

						// The whole JSON text travels as one form parameter, e.g.
						// info={"uid":...,"content":...}.
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(url,
								params);
						// An empty reply sends a message with no what or obj, which only dismisses
						// the dialog and leaves the page open.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.d("malus", "experience add comment:"
									+ msgBack);
							// Parsing happens on the worker thread; sendToTarget then hands the
							// result to mHandler on the main thread.
							MessageInfo info = KechengJson
									.getMessageInfo(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_MESSAGE;
							msg.obj = info;
							msg.sendToTarget();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

}
