/*
 * Composes and publishes a text record, optionally with one picture. Choosing a picture goes
 * through ChoseHeader; onActivityResult takes the picked file, and uploadHeader sends it at once.
 * A reply with status "1" stores the result in loadImage and sets hasImage. The send button then
 * calls sendPublishImage, which adds the uploaded picture's full URL, or sendPublish otherwise;
 * both post on a pool thread and report through mHandler. A publish reply with error code 0 sets
 * result 102 and closes the screen.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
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
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.CircleImageView;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ChoseHeader;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeJiLuXieJiLuActivity extends BaseActivity {

	/**
	 * Message codes for mHandler. An empty server reply sends what 0, which matches neither code
	 * and only closes the load dialog.
	 */
	private static final int LOAD_IMAGE = 2;
	private static final int HANDLER_SEND_PUBLISH = 1;
	EditText mContent;
	View mSend;
	CircleImageView mImage;
	Topbar topbar;
	/**
	 * Server description of the last successful upload; sendPublishImage reads its full picture
	 * URL.
	 */
	private QunzuCreateImage loadImage;
	/**
	 * Becomes true after the first successful upload and is never reset, so after a later failed
	 * upload the earlier picture is still published.
	 */
	private boolean hasImage;
	private ChoseHeader choseheader;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_jilu_xiejilu);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		choseheader=new ChoseHeader(this);
		mContent = (EditText) findViewById(R.id.wode_fabu_fatie_content);
		mSend = findViewById(R.id.wode_fabu_fatie_send);
		mImage = (CircleImageView) findViewById(R.id.wode_fabu_fatie_image);
		findViewById(R.id.wode_fabu_fatie_set_image).setOnClickListener(this);
		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image path is chosen by whether an upload succeeded, not by whether a
				// picture was merely picked.
				if (hasImage) {
					sendPublishImage();
				} else {
					sendPublish();
				}
			}
		});
		mContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the hint on any focus change, gained or lost.
				mContent.setHint("");
			}
		});
		topbar=(Topbar) findViewById(R.id.topbar);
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
		case R.id.wode_fabu_fatie_set_image:
			choseheader.showChooseImgDialog();
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) { // 判断是否成功返回
			// doRecordImageResult yields the file to send, and the upload starts right away for any
			// successful pick.
			uploadFile = choseheader.doRecordImageResult(requestCode, data, uploadFile, mImage);
			uploadHeader();
		}
	}

	
	
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including empty-reply ones.
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_SEND_PUBLISH:
				Object obj = msg.obj;
				if (null != obj && obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) obj;
					// checkOauth sees every error code first; code 2 is passed to it a second time
					// below.
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(WoDeJiLuXieJiLuActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if(messageInfo.getErrorCode()==0){
						// WoDeJiLuPersonalActivity's onActivityResult reacts to result 102, when
						// paired with request code 101, by reloading its list from page one.
						setResult(102);
						finish();
					}else if(messageInfo.getErrorCode()==2){
						checkOauth(2);
					}
				}
				break;
			case LOAD_IMAGE:
				Object ob = msg.obj;
				if (null != ob && ob instanceof QunzuCreateImage) {
					QunzuCreateImage image = (QunzuCreateImage) ob;
					// Status "1" is the only success value. On failure, loadImage and hasImage
					// keep whatever an earlier upload set.
					if (image.getStatus().equals("1")) {
						loadImage = image;
						Toast.makeText(WoDeJiLuXieJiLuActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						hasImage = true;
					}else{
						Toast.makeText(WoDeJiLuXieJiLuActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						
					}
				}
				break;
			}

		}

	};
	/**
	 * Passed into doRecordImageResult and replaced by its return value, then read by the upload
	 * thread.
	 */
	File uploadFile;

	private void sendPublish() {
		// Empty text blocks publishing before any login check or request; sendPublishImage applies
		// the same rule.
		if (TextUtils.isEmpty(mContent.getText())) {
			Toast.makeText(WoDeJiLuXieJiLuActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			checkLogin();
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("uid", SPHelper.getUId());
						// Both publish methods send from as "2".
						json.put("from", "2");
						json.put("content", mContent.getText());
						json.put("oauth_token", SPHelper.getOauthToken());
						json.put("oauth_token_secret", SPHelper.getOaythSecret());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.WODE_WEB_PUBLISH, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.d("malus", "storage_DETAIL " + msgBack);
							MessageInfo info = KechengJson.getMessageInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_SEND_PUBLISH;
							message.obj = info;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void sendPublishImage() {
		if (TextUtils.isEmpty(mContent.getText())) {
			Toast.makeText(WoDeJiLuXieJiLuActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			checkLogin();
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("uid", SPHelper.getUId());
						json.put("from", "2");
						json.put("content", mContent.getText());
						// This needs a successful upload. loadImage is set only together with
						// hasImage, and this method runs only when hasImage is true.
						json.put("fullpic", loadImage.getData().getFullpicurl());
						json.put("oauth_token", SPHelper.getOauthToken());
						json.put("oauth_token_secret", SPHelper.getOaythSecret());
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.WODE_WEB_PUBLISH_IMAGE, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.d("malus", "发布 " + msgBack);
							MessageInfo info = KechengJson.getMessageInfo(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_SEND_PUBLISH;
							message.obj = info;
							message.sendToTarget();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 上传选中的图片
	 */
	private void uploadHeader() {
		// When offline nothing happens: no dialog, no toast, and hasImage stays as it was.
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					// Blocking upload on the pool thread. An empty reply sends a what-0 message
					// that only closes the dialog.
					String content = FileImageUpload.uploadFile(uploadFile, Interface.UPLOAD_IMAGE);
					if (TextUtils.isEmpty(content)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "上传 " + content);
						// This local shadows the field; the field is set only in the handler,
						// after the status check.
						QunzuCreateImage loadImage = QunZuJson.getQunzuCreateImage(content);
						Message msg = mHandler.obtainMessage();
						msg.obj = loadImage;
						msg.what = LOAD_IMAGE;
						mHandler.sendMessage(msg);
					}
				}

			});

		}
	}

}
