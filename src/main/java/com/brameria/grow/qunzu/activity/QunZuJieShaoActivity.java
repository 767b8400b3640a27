/*
 * Shows a group's header (name, member count, group type name, logo), loaded by the gid intent
 * extra, and lets the user join the group or open its intro, administrator and moment screens.
 * initView binds the views and calls getJianJie, which posts the info request on a pool thread.
 * sendAdd posts a join request in the same way. Both report to mHandler on the main thread, which
 * tells them apart by msg.what: the info code stores groupInfo and fills the header, and the join
 * code shows a dialog or the server message. The intro, admin and moment clicks depend on
 * groupInfo, so they do nothing until the info request succeeds.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunZuGroupInfoModel;
import com.brameria.grow.qunzu.model.QunZuGroupInfoResult;
import com.brameria.grow.qunzu.model.QunZuNormalModel;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 群组简介
 * @ClassName: QunZuJieShaoActivity
 *
 */
public class QunZuJieShaoActivity extends BaseActivity {
	private TextView	 titleLeft;						// 顶部导航栏左侧图标
	
	private TextView	 titleCenter;					// 导航栏中间的标题

	/**
	 * Read from the intent in setContentLayout and sent as "gid" in both the info and the join
	 * request.
	 */
	private String gid;
	private String type = "";
	// 简介,管理员,群组动态
	private LinearLayout momentLayout;
	private LinearLayout jianjieLayout;
	private LinearLayout guanliLayout;
	// 群组名称
	private TextView qunzuName;
	// 群组人数
	private TextView qunzuMemberCount;
	// 群组类型
	private TextView qunzuType;
	// 群组加入按钮
	private Button qunzuAdd;
	// 群组头像
	private ImageView qunzuHead;
	// 群组简介一些内容
	private QunZuGroupInfoModel groupInfo;
	
	/**
	 * Message codes for mHandler. What 0 marks an empty reply or an exception and only closes the
	 * loading dialog.
	 */
	private static final int QUNZUJIANJIESIGN = 0X01;
	private static final int QUNZUJIANJIEADDSIGN = 0x02;
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_jieshao);
		gid = getIntent().getStringExtra("gid");
		
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		momentLayout = (LinearLayout) findViewById(R.id.qunzu_jianjie_moment);
		momentLayout.setOnClickListener(this);
		jianjieLayout = (LinearLayout) findViewById(R.id.qunzu_jieshao_jianjie);
		guanliLayout = (LinearLayout) findViewById(R.id.qunzu_jieshao_guanliyuan);
		qunzuName = (TextView) findViewById(R.id.qunzu_jianjie_name);
		qunzuMemberCount = (TextView) findViewById(R.id.qunzu_jianjie_member_count);
		qunzuType = (TextView) findViewById(R.id.qunzu_jianjie_type);
		qunzuAdd = (Button) findViewById(R.id.qunzu_jianjie_add);
		qunzuHead = (ImageView) findViewById(R.id.qunzu_jianjie_head);
		
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleLeft.setOnClickListener(this);
		jianjieLayout.setOnClickListener(this);
		guanliLayout.setOnClickListener(this);
		qunzuAdd.setOnClickListener(this);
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
		case R.id.qunzu_jianjie_add:
			sendAdd();
			break;
		case R.id.qunzu_jianjie_moment:
			// The moment screen is given groupInfo's id rather than gid, so it needs a loaded
			// reply.
			if(groupInfo == null){
				break;
			}
			Intent intent = new Intent(this,QunzuMomentActivity.class);
			intent.putExtra("groupId", groupInfo.getId());
			startActivity(intent);
			break;
		case R.id.qunzu_jieshao_jianjie:
			// Opens only when an intro exists. It passes the whole model as the serializable
			// "info" extra that QunZuJianJieActivity reads.
			if(groupInfo != null && groupInfo.getIntro() != null){
			Intent jianjie = new Intent(this,QunZuJianJieActivity.class );
			jianjie.putExtra("info", groupInfo);
			startActivity(jianjie);
			}
			break;
		case R.id.qunzu_jieshao_guanliyuan:
			if(groupInfo == null){
				break;
			}
			Intent guanli = new Intent(this,QunZuGuanLiYuanActivity.class);
			// "jieshao" makes the administrator screen show its group-admin title. The uid is the
			// group's uid from the loaded info.
			guanli.putExtra("type", "jieshao");
			guanli.putExtra("uid", groupInfo.getUid());
			startActivity(guanli);
			break;
		default:
			break;
		}
	}

	// 获得群组简介信息
	private void getJianJie() {
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("gid", gid);
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.QUNZU_JIANJIE_URL, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();

							mHandler.sendMessage(msg);
						} else {
							QunZuGroupInfoResult jianjieResult = QunZuJson.getJianJieResult(msgBack);

							Message msg = mHandler.obtainMessage();
							msg.obj = jianjieResult;
							msg.what = QUNZUJIANJIESIGN;

							mHandler.sendMessage(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void sendAdd() {
		
		// An empty stored user id means logged out. The login screen opens, and no join request is
		// sent.
		if(SPHelper.getUId().length() == 0){
			Intent loginIntent = new Intent(QunZuJieShaoActivity.this,LoginActivity.class);
			startActivity(loginIntent);
		}else {
			
			// The credentials are read on the main thread and kept in final locals so the worker's
			// anonymous class can capture them. A missing key becomes an empty string.
			SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
			final String uidVal = sp.getString("uid", "");
			final String oauthtoken =sp.getString("oauth_token", "");
			final String oauthtokensec = sp.getString("oauth_token_secret", "");
			if (isConnected()) {
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject obj = new JSONObject();
						try {
							// The join body is one "info" field holding JSON with gid, uid,
							// oauth_token and oauth_token_secret.
							obj.put("gid", gid);
							obj.put("uid", uidVal);
							obj.put("oauth_token", oauthtoken);
							obj.put("oauth_token_secret", oauthtokensec);
							map.put("info", obj.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(
									Constant.QUNZU_ADD_URL, map);
							MyLog.e("qunzu", "ADD."+msgBack);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();

								mHandler.sendMessage(msg);
							} else {
								QunZuNormalModel qunziResult = QunZuJson.getAddResult(msgBack);

								Message msg = mHandler.obtainMessage();
								msg.obj = qunziResult;
								msg.what = QUNZUJIANJIEADDSIGN;

								mHandler.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Posts what 0 so the loading dialog still closes after any failure.
							mHandler.sendEmptyMessage(0);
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
			dismissLoadDialog();
			switch (msg.what) {
			case QUNZUJIANJIESIGN:
				QunZuGroupInfoResult jianjieResult = (QunZuGroupInfoResult) msg.obj;
				if (jianjieResult != null) {
					// A trimmed error code of "0" means success. Only then is groupInfo set, which
					// enables the intro, admin and moment clicks.
					if (jianjieResult.getErrorCode().trim().equals("0")) {
						groupInfo = jianjieResult.getGroupinfo();
						qunzuName.setText(jianjieResult.getGroupinfo()
								.getName());
						qunzuMemberCount.setText(jianjieResult.getGroupinfo()
								.getMembercount());
						qunzuType.setText(jianjieResult.getGroupinfo()
								.getGroupname());
						imageLoader.displayImage(jianjieResult.getGroupinfo()
								.getLogo(), qunzuHead);
						
					} else {
						Toast.makeText(QunZuJieShaoActivity.this, jianjieResult.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case QUNZUJIANJIEADDSIGN:
				QunZuNormalModel addResult = (QunZuNormalModel) msg.obj;
				if (addResult != null) {
					// For a join reply, "0" opens the success dialog. "2" passes 2 to checkOauth
					// and also shows the server message. Any other code shows only the message.
					if (addResult.getErrorCode().trim().equals("0")) {
						showUpdateDialog("成功加入群组!");

					}else if(addResult.getErrorCode().trim().equals("2")){
						checkOauth(2);
						Toast.makeText(QunZuJieShaoActivity.this, addResult.getMsg(), Toast.LENGTH_SHORT)
						.show();
					}
					else {
						Toast.makeText(QunZuJieShaoActivity.this, addResult.getMsg(), Toast.LENGTH_SHORT)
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
	 * Shows a modal notice with the given text. Its only way out is the confirm view, which
	 * dismisses it.
	 */
	private void showUpdateDialog(String content) {
		View viewDialog = LayoutInflater.from(this).inflate(
				R.layout.add_qunzu_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.loginDialogTheme);
		// Not cancelable, so the back key and outside taps leave the dialog open until the confirm
		// view is tapped.
		dialog.setCancelable(false);

		TextView dialogRightsure = (TextView) viewDialog
				.findViewById(R.id.qunzu_add_suss);

		TextView contentView = (TextView) viewDialog
				.findViewById(R.id.qunzu_quanzi_notice_view);
		contentView.setText(content);
		dialogRightsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog);
		dialog.show();

	}
}
