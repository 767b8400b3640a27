/*
 * Shows the signed-in user's profile and opens an edit screen for it. getData posts the uid on a
 * worker thread, and mHandler fills the name, sex, account, email and phone state, address, child
 * age, wanted course and job views on the main thread from the parsed WoDeResult. The edit screen
 * starts with request code 101, and a result of 102 reloads the profile. A head image can also be
 * fetched from a URL, saved to a file and uploaded, and a successful upload reloads the profile;
 * uploadFile carries the file between those steps.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.FileUtils;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMsgActivity extends BaseActivity{
	private Topbar topbar;
	private TextView userNameView;
	private TextView sexView;
	private TextView accountView;
	private TextView emailView;
	private TextView phoneView;
	private TextView addressView;
	/**
	 * Last profile result. The top bar's right button needs its content to open the edit screen.
	 */
	WoDeResult wodeResult;
	QunzuCreateImage loadImage;
	private TextView zhiyeView;
	private TextView ageStateView;
	private TextView keChengView;
	private ImageView personHead;
	private static final int WODEPERSONSIGN = 1;
	private static final int LOAD_IMAGE = 2;
	private static final int GET_IMAGE = 3;
	/**
	 * Written by the download worker and read by the upload worker. It is null when the download
	 * or decode failed, and then GET_IMAGE uploads nothing.
	 */
	File uploadFile;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Object object = msg.obj;
			// The dialog closes for every message, including the bare what-0 message sent on an
			// empty reply, which matches no case.
			dismissLoadDialog();
			switch (msg.what) {
			case WODEPERSONSIGN:
				wodeResult = (WoDeResult) msg.obj;
				if (wodeResult != null) {
					// The error code is a string, compared after trim. Only "0" fills the views;
					// any other code shows the server's message.
					if (wodeResult.getErrorCode().trim().equals("0")) {
						Log.e("wode","head.img"+wodeResult.getContent().getAvatar_small());
						imageLoader.displayImage(wodeResult.getContent().getAvatar_middle(), personHead);

						if(wodeResult.getContent().getUname() == null) {
							userNameView.setText("");
						}else{
							userNameView.setText(wodeResult.getContent().getUname());
						}
						// Sex "0" leaves the view blank, "1" shows one label, and any other value
						// shows the other label.
						if(wodeResult.getContent().getSex().trim().equals("0")){
							sexView.setText("");
						}else{
							if(wodeResult.getContent().getSex().trim().equals("1"))
								sexView.setText("\u7537");
							else
								sexView.setText("\u5973");
						}
						accountView.setText(wodeResult.getContent().getLogin());
						// Email and phone are shown only as bound or not bound. A value that is
						// null or blank after trim counts as not bound.
						if(wodeResult.getContent().getEmail() == null || wodeResult.getContent().getEmail().trim().length() == 0)
						{
							emailView.setText("\u672a\u7ed1\u5b9a");
						}else{
							emailView.setText("\u5df2\u7ed1\u5b9a");
						}
						if(wodeResult.getContent().getPhone() == null || wodeResult.getContent().getPhone().trim().length() == 0)
						{
							phoneView.setText("\u672a\u7ed1\u5b9a");
						}else{
							phoneView.setText("\u5df2\u7ed1\u5b9a");
						}
						if( wodeResult.getContent().getLocation() == null || wodeResult.getContent().getLocation().trim().length() ==0)
						{
							addressView.setText("");
						}else{
							addressView.setText(wodeResult.getContent().getLocation());
						}
						// Child age, wanted course and job are not trimmed, so a value of only
						// spaces is shown as it is, unlike the address.
						if( wodeResult.getContent().getChild_age() == null || wodeResult.getContent().getChild_age().length() ==0)
						{
							ageStateView.setText("");
						}else{
							ageStateView.setText(wodeResult.getContent().getChild_age());
						}
						if( wodeResult.getContent().getWanted_event() == null || wodeResult.getContent().getWanted_event().length() ==0)
						{
							keChengView.setText("");
						}else{
							keChengView.setText(wodeResult.getContent().getWanted_event());
						}
						if(wodeResult.getContent().getOccupation() == null|| wodeResult.getContent().getOccupation().length() ==0)
						{
							zhiyeView.setText("");
						}else
							zhiyeView.setText(wodeResult.getContent().getOccupation());
					} else {
						
						Toast.makeText(PersonMsgActivity.this, wodeResult.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LOAD_IMAGE:
				if (object != null && object instanceof QunzuCreateImage) {
					loadImage = (QunzuCreateImage) object;
					// Status "1" marks a successful upload: result code 102 is set for the caller,
					// the stored login image value is cleared, and the profile is reloaded.
					if (loadImage.getStatus().equals("1")) {
						PersonMsgActivity.this.setResult(102);
						SPHelper.setOuthImg("");
						MyLog.e("upimg", "success");
						getData();
					}else{
						MyLog.e("upimg", "fail");
					}

				}
				break;

			case GET_IMAGE:
				MyLog.e("upimg", "getImg");
				// The upload runs only when the download worker produced a file.
				if(uploadFile != null)
				{
					MyLog.e("upimg", "up Img");
					uploadHeader();
				}
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_personmsg);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}
	@Override
	public void initView() {
		String loginImg = SPHelper.getOuthImg();
		TextUtils.isEmpty(loginImg);
		userNameView = (TextView) findViewById(R.id.wode_person_username);
		sexView = (TextView) findViewById(R.id.wode_person_sex);
		accountView = (TextView) findViewById(R.id.wode_person_zhanghao);
		personHead = (ImageView) findViewById(R.id.wode_person_msg_head);
		emailView = (TextView) findViewById(R.id.wode_person_email);
		phoneView = (TextView) findViewById(R.id.wode_person_phone);
		addressView = (TextView) findViewById(R.id.wode_person_address);
		zhiyeView = (TextView) findViewById(R.id.wode_person_zhiye);
		ageStateView = (TextView) findViewById(R.id.wode_person_age_state);
		keChengView = (TextView) findViewById(R.id.wode_person_favite_kecheng);
	
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			
			@Override
			public void onSearchButtonClick() {
				
			}
			
			@Override
			public void onRightButtonClick() {
				if(wodeResult != null && wodeResult.getContent() != null)
				{
					Intent intent = new Intent(PersonMsgActivity.this, PersonMsgModifyActivity.class);
					intent.putExtra("model", wodeResult.getContent());
					// Request code 101 pairs with onActivityResult, which reloads only when the
					// result is 102.
					startActivityForResult(intent, 101);
				}else{
					Toast.makeText(PersonMsgActivity.this, "\u6ca1\u6709\u83b7\u53d6\u5230\u7528\u6237\u4fe1\u606f", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		getData();

	}
	@Override
	public void dealLogicAfterInitView() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if(resultCode == 102){
				getData();
			}
			break;
		}
	}
	
	private void getData() {
		checkLogin();
		// With no connection only a toast shows and no dialog opens, so no message is needed to
		// close one.
		if (!isConnected()) {
			Toast.makeText(PersonMsgActivity.this, R.string.net_is_work,Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// 生成json
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("uid", SPHelper.getUId());
					map.put("info", jsonObject.toString());
					// 发送请求
					String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_PERSONMSG_URL,map);
					Log.e("mine", "back=" + msgBack);

					// An empty reply still sends a bare message, so the loading dialog closes.
					if (TextUtils.isEmpty(msgBack)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						WoDeResult wodeResult = WoDeJson.getWoDeVal(msgBack);
						Message msg = mHandler.obtainMessage();
						msg.obj = wodeResult;
						msg.what = WODEPERSONSIGN;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}
	@Override
	public void onClickEvent(View v) {
		
	}

	private void uploadHeader(){
		// Returns without showing a dialog if the token check or the connection check fails. The
		// worker reads uploadFile from the field at run time.
		if(!checkToken())
			return;

		if (!isConnected())
			return;

		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {

				String content = FileImageUpload.uploadHead(uploadFile,
						Interface.UPLOAD_IMAGE);
				if (TextUtils.isEmpty(content)) {
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				} else {
					QunzuCreateImage loadImage = QunZuJson.getQunzuCreateImage(content);
					Message msg = mHandler.obtainMessage();
					msg.obj = loadImage;
					msg.what = LOAD_IMAGE;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Downloads loginImg as a byte stream, decodes a bitmap, and saves it as
	 * "user_login_img". It then posts GET_IMAGE so the upload starts on the main thread.
	 */
	private void getLoginImgae(final String loginImg){
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				Bitmap bitmap = null;
				try {
					// The stream closes in finally even if decoding throws. An IOException from
					// opening or reading leaves bitmap null.
					InputStream in = new URL(loginImg).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A null bitmap leaves uploadFile null, so the GET_IMAGE case skips the upload.
				uploadFile = bitmap != null ? FileUtils.saveBitmap(bitmap, "user_login_img") : null;
				Message msg = mHandler.obtainMessage();
				msg.what = GET_IMAGE;
				// GET_IMAGE is posted whether or not a file was saved, so the handler always
				// closes the loading dialog.
				mHandler.sendMessage(msg);
			}
		});
	}

}
