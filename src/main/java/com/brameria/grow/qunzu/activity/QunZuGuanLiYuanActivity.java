/*
 * Shows one user's profile (nickname, sex, login account, small avatar), fetched from the server
 * by uid, and lets the viewer message that user or open their records. setContentLayout reads uid
 * and type from the launching intent. initView binds the views, picks the title from type, then
 * calls getJianJie. getJianJie sends the request on a pool thread and posts the parsed result to
 * mHandler, which runs on the main thread, closes the loading dialog, fills the views and stores
 * personModel. Both click actions read personModel, so they do nothing or only toast until a
 * successful reply has arrived.
 */
package com.brameria.grow.qunzu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuLouZhuModel;
import com.brameria.grow.qunzu.model.QunZuLouZhuResult;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.activity.WoDeJiLuPersonalActivity;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 群组管理员界面
 * @ClassName: QunZuGuanLiYuanActivity
 *
 */
public class QunZuGuanLiYuanActivity extends BaseActivity {
	private TextView	 titleLeft;						// 顶部导航栏左侧图标
	
	private TextView	 titleCenter;					// 导航栏中间的标题

	private String uid;
	private String type = "jieshao";
	
	private TextView  sendMsg; 
	private TextView  jiluView;
	
	private TextView  nichengView;
	private TextView  sexView;
	private TextView  acountView;
	// 群组创建人头像
	private ImageView headImg;
	/**
	 * Message code for a parsed profile reply. Empty replies and exceptions post what 0, which the
	 * handler uses only to close the loading dialog.
	 */
	private static final int QUNZULOUZHUSIGN = 0X01;
	
	/**
	 * Set only by a successful reply. It supplies the uid and name passed to the message and
	 * record screens.
	 */
	private QunZuLouZhuModel  personModel;
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_guanliyuan);
		uid = getIntent().getStringExtra("uid");
		// Replaces the "jieshao" default with whatever the caller sent. "jieshao" is sent by the
		// group intro screen.
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		sendMsg = (TextView) findViewById(R.id.qunzu_guanliyuan_send_msg);
		jiluView = (TextView) findViewById(R.id.qunzu_guanliyuan_jilu);
		nichengView = (TextView) findViewById(R.id.qunzu_louzhu_name);
		sexView = (TextView) findViewById(R.id.qunzu_louzhu_sex);
		acountView = (TextView) findViewById(R.id.qunzu_louzhu_account);
		headImg = (ImageView) findViewById(R.id.qunzu_louzhu_head);
		
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		// Only the exact value "jieshao" gives the group-admin title. Every other type value shows
		// the personal-info title.
		if(type.equals("jieshao")){
		titleCenter.setText("群组管理员");
		}else{
			titleCenter.setText("个人信息");
		}
		titleCenter.setTextSize(20);

		titleLeft.setOnClickListener(this);
		sendMsg.setOnClickListener(this);
		jiluView.setOnClickListener(this);
		
		getJianJie();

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
		case R.id.qunzu_guanliyuan_send_msg:
			// Without a loaded profile there is no uid to message, so the click is silently
			// ignored.
			if(personModel == null){
				break;
			}
			Intent msgIntent = new Intent(this,WoDeMsgContentActivity.class);
			msgIntent.putExtra("id", personModel.getUid());
			msgIntent.putExtra("name", personModel.getUname());
			msgIntent.putExtra("listid", "0");
			startActivity(msgIntent);
			
			break;
		case R.id.qunzu_guanliyuan_jilu:
			Intent jiluIntent = new Intent(this,WoDeJiLuPersonalActivity.class);
			// Guards a missing model, a null uid and an empty uid alike, because the record screen
			// is keyed by that uid.
			if(personModel == null||personModel.getUid()==null||personModel.getUid().length()==0){
				Toast.makeText(QunZuGuanLiYuanActivity.this, "用户ID为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			jiluIntent.putExtra("uid", personModel.getUid());
			startActivity(jiluIntent);
			
			break;
		default:
			break;
		}
	}

	// 获得管理员个人信息
	private void getJianJie() {
		// An empty stored user id means no one is logged in. The login screen opens instead, and
		// no request or loading dialog is started.
		if(SPHelper.getUId().length() == 0){
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
		}else {
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						// The request body is a single form field "info" whose value is the JSON
						// text {"uid": uid}.
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							obj.put("uid", uid);
							map.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Constant.QUNZU_LOUZHU_URL, map);
							MyLog.e("qunzu", "louzhu."+msgBack);
							// An empty reply posts a message with what 0, so the handler only
							// dismisses the loading dialog.
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();

								mHandler.sendMessage(msg);
							} else {
								QunZuLouZhuResult louzhuResult = QunZuJson.getLouZhuRes(msgBack);

								Message msg = mHandler.obtainMessage();
								msg.obj = louzhuResult;
								msg.what = QUNZULOUZHUSIGN;

								mHandler.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Any failure, including a parse error, still posts a message so the
							// loading dialog is closed.
							mHandler.sendMessage(mHandler.obtainMessage());
						}
					}
				});
			} else {
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs first for every message code, so the dialog opened in getJianJie is closed
			// whatever the outcome.
			dismissLoadDialog();
			switch (msg.what) {
			case QUNZULOUZHUSIGN:
				QunZuLouZhuResult louzhuResult = (QunZuLouZhuResult) msg.obj;
				if (louzhuResult != null) {
					// The error code is trimmed, so " 0" also counts as success. Any other code
					// shows the server's message and leaves personModel unchanged.
					if (louzhuResult.getErrorCode().trim().equals("0")) {
						personModel = louzhuResult.getContent();
						// Only "2" displays female. Every other value, including an empty one,
						// displays male.
						if(louzhuResult.getContent().getSex().trim().equals("2")){
							sexView.setText("女");
						}else{
							sexView.setText("男");
						}
						nichengView.setText(louzhuResult.getContent().getUname());
						acountView.setText(louzhuResult.getContent().getLogin());
						imageLoader.displayImage(louzhuResult.getContent()
								.getAvatar_small(), headImg);
						
					} else {
						Toast.makeText(QunZuGuanLiYuanActivity.this, louzhuResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
	
			default:
				break;
			}
		}
	};
}
