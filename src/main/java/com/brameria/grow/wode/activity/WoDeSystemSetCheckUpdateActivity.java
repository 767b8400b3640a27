/*
 * Checks with the server whether a newer app version exists, and lets the user open the download
 * link. initView shows the current version and starts getData. getData posts the version code on a
 * pool thread, parses the reply and hands the result to mHandler on the main thread. The handler
 * stores the model in updateResult and sets the status text. A later tap on the check view reads
 * that same field to choose between the upgrade dialog and a toast.
 */
package com.brameria.grow.wode.activity;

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
import com.brameria.grow.myview.CustomDialog;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeUpdateModel;

import java.util.HashMap;

import org.json.JSONObject;

//系统设置---检测更新
public class WoDeSystemSetCheckUpdateActivity extends BaseActivity {
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView checkUpdateView;
	private TextView versionName;
	private TextView updateMsg;
	
	/**
	 * The what code for a message that carries a parsed update model; every other what, including
	 * the default 0, matches no case in the handler.
	 */
	private static final int WODEUPDATEMODELSIGN = 1;
	
	/**
	 * Stays null until the handler gets a parsed reply, so a tap before that, or after an empty or
	 * failed reply, shows 检测失败.
	 */
	WoDeUpdateModel updateResult;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_wode_systemset_checkupdate);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		checkUpdateView = (TextView) findViewById(R.id.wode_check_update_view);
		versionName = (TextView) findViewById(R.id.wode_systemset_checkupdate_content);

		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("检查更新");
		titleCenter.setTextSize(20);
		versionName.setText("成长之路家长端" + getVersion());

		titleLeft.setOnClickListener(this);
		checkUpdateView.setOnClickListener(this);
		
		updateMsg = (TextView)findViewById(R.id.wode_systemset_checkupdate_msg);
		
		// Starts the check as soon as the screen is built, so the status text fills in without a
		// tap.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}
	private void getData() {
		// Without a connection only a toast is shown and updateResult stays null.
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("version", getVersionCode());
						// The server gets one form field, info, holding JSON of the form
						// {"version": code}.
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_VERSION_UPDATE, map);
						MyLog.e("qunzu", "version..update..."+msgBack);
						// An empty reply sends a message whose what stays 0, so the handler only
						// dismisses the loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							// This local holds the parsed model; it reaches the field of the same
							// name only through the handler.
							WoDeUpdateModel updateResult = WoDeJson.getUpdateVersion(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = updateResult;
							msg.what = WODEUPDATEMODELSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception here, a parse error included, also ends up as what 0, so
						// the loading dialog is still dismissed.
						mHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}
	//更新
	 private void showUpgradeDialog(final String apkUrl) {
		 // A null URL shows nothing. The sure button opens the URL with a VIEW intent, so another
		 // app handles the download, and then closes this screen; cancel only dismisses the
		 // dialog.
		 if(apkUrl!=null){
			final CustomDialog customDialog = new CustomDialog(this, R.layout.more_app_upgrade_dialog,R.style.Theme_dialog);
			Button btn_upgrade_sure = (Button) customDialog.findViewById(R.id.btn_upgrade_sure);
			Button btn_upgrade_cancel = (Button) customDialog.findViewById(R.id.btn_upgrade_cancel);
			TextView tv_upgrade_desc = (TextView) customDialog.findViewById(R.id.tv_upgrade_desc);
			tv_upgrade_desc.setText("当前不是最新版本，是否更新？");
	
			btn_upgrade_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(apkUrl);   
					intent.setData(content_url);  
					startActivity(intent);
					finish();
				}
			});
	
			btn_upgrade_cancel.setOnClickListener(new View.OnClickListener() {
	
		   	    @Override
		   	    public void onClick(View v) {
		   	    	customDialog.dismiss();
		        }
		    });
			customDialog.show();
		 } 
	 }
	/**
	 * Built on the main thread with the default constructor, so handleMessage runs there and may
	 * touch views. Every message dismisses the loading dialog first, whatever its what.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case WODEUPDATEMODELSIGN:
				updateResult = (WoDeUpdateModel) msg.obj;
				if (updateResult != null) {
					// errorCode "0" with flag "1" means a newer version. Any other errorCode is
					// labelled 检测失败 here, as a tap also reports.
					if (updateResult.getErrorCode().trim().equals("0")) {
						if (updateResult.getFlag().trim().equals("1")) {
							updateMsg.setText("检测到新版本。");
						} else {
							updateMsg.setText("已经是最新版本");
						}

					} else {
						updateMsg.setText("检测失败");
					}
				}
				break;
			}
		}
	};
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
			case R.id.wode_check_update_view:
				if (updateResult != null) {
					if (updateResult.getErrorCode().trim().equals("0")) {
						if (updateResult.getFlag().trim().equals("1")) {
							// The model's content field is the download URL, trimmed, that is
							// passed to the dialog.
							showUpgradeDialog(updateResult.getContent().trim());
						} else {
							Toast toast = Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT);
							toast.show();
						}

					} else {
						Toast toast = Toast.makeText(this, "检测失败", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					// No model yet, for example while the request is still running, counts as a
					// failed check.
					Toast toast = Toast.makeText(this, "检测失败", Toast.LENGTH_SHORT);
					toast.show();
				}

				break;
		}
	}
}
