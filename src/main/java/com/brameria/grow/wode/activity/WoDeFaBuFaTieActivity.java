/*
 * Screen for writing a post in the group whose id arrives as the "gid" extra, with a title, a
 * body, an optional category and images. On start it fetches a category tree and keeps only the
 * fourth-level entries whose gid matches, to fill a drop-down. Images are collected in the static
 * list Bimp.drr, from the camera or the bucket picker, and shown in ImageGetLayout. Submitting
 * uploads each image in the background, and mHandler counts the replies. Once the count reaches
 * Bimp.drr.size(), it posts the form with the returned attach ids. All network work runs through
 * ThreadPools and reports back only through mHandler messages.
 */
package com.brameria.grow.wode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.photo.Bimp;
import com.brameria.grow.photo.BucketSelectActivity;
import com.brameria.grow.photo.PhotoActivity;
import com.brameria.grow.qunzu.constant.Constant;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.qunzu.model.QunzuTypeFirst;
import com.brameria.grow.qunzu.model.QunzuTypeFour;
import com.brameria.grow.qunzu.model.QunzuTypeInfo;
import com.brameria.grow.qunzu.model.QunzuTypeSecond;
import com.brameria.grow.qunzu.model.QunzuTypeThird;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ChoseHeader;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.DensityUtil;
import com.brameria.grow.widget.ImageGetLayout;
import com.brameria.grow.widget.PullWindow;
import com.brameria.grow.widget.ShaixuanWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布帖子页面
 */
public class WoDeFaBuFaTieActivity extends BaseActivity {

	/**
	 * Request code for the camera capture, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Every background result arrives here. Each message first dismisses the loading dialog,
	 * including the empty messages (what 0) that are sent when a response is empty and match no
	 * case.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			// The shared image list and Bimp.max are reset before errorCode is read, so the
			// selection is dropped on success and on failure alike; only errorCode 0 closes the
			// screen.
			case TIEZI_CREATE:
				Object obj = msg.obj;
				if (obj != null && obj instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) obj;
					Bimp.drr.clear();
					Bimp.max = 0;
					checkOauth(messageInfo.getErrorCode());
					Toast.makeText(WoDeFaBuFaTieActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (messageInfo.getErrorCode() == 0) {
						finish();
					}
				}
				break;
			case LOAD_IMAGE:
				obj = msg.obj;
				// The counter rises for every reply, even a null or non-"1" status, so failed
				// uploads still let the post go out. Example: with 3 images and one failure, the
				// count reaches 3, loadImages holds 2, and sendAdd sends two ids.
				uploadImageCount++;
				if (obj != null && obj instanceof QunzuCreateImage) {
					QunzuCreateImage qunzuCreateImage = (QunzuCreateImage) obj;
					if (qunzuCreateImage.getStatus().equals("1")) {
						loadImages.add(qunzuCreateImage);
						loadImage = qunzuCreateImage;
					}
				}
				// Reaching the number of selected paths means every upload has answered.
				if (uploadImageCount >= Bimp.drr.size()) {
					sendAdd();
				}
				break;
			case QUNZU_TYPE_DATA:
				obj = msg.obj;
				if (obj != null && obj instanceof QunzuTypeInfo) {
					info = (QunzuTypeInfo) obj;
					if (info.getErrorCode() != 0) {
						Toast.makeText(WoDeFaBuFaTieActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						// Rows are rebuilt from scratch for each category response.
						types.clear();
						if (info.getContent() != null) {
							// Walks four levels, guarding null children at each level. A kept
							// entry adds a title row to types and itself to typeFours, so the same
							// index points to the same category in both lists.
							for (QunzuTypeFirst qunzuType1 : info.getContent()) {
								if (qunzuType1.getSecond() != null) {
									for (QunzuTypeSecond qunzuType2 : qunzuType1.getSecond()) {
										if (qunzuType2.getThird() != null) {
											for (QunzuTypeThird qunzuType3 : qunzuType2.getThird()) {
												if (qunzuType3.getFenlei() != null) {
													for (QunzuTypeFour qunzuType4 : qunzuType3.getFenlei()) {
														if (qunzuType4.getGid().equals(gid)) {
															HashMap<String, String> map = new HashMap<String, String>();
															map.put("title", qunzuType4.getTitle());
															map.put("expend", "yes");
															types.add(map);
															typeFours.add(qunzuType4);
														}
													}
												}
											}
										}
									}
								}
							}
						}
						shaixuanWindow.setList(types);
						// With no matching category the picker is hidden, and the empty types list
						// also makes onClickEvent skip the category check.
						if (types.size() <= 0) {
							typeButton.setVisibility(View.GONE);
						}
					}
				}
				break;
			}
		}
	};
	private static final int QUNZU_TYPE_DATA = 3;
	private String gid;
	private static final int TIEZI_CREATE = 1;
	Topbar topbar;
	EditText title;
	ShaixuanWindow shaixuanWindow;
	TextView typeTitle;
	LinearLayout typeButton;
	LinearLayout typeSelect;
	/**
	 * Rows for the drop-down; each map holds "title" and "expend" = "yes".
	 */
	List<HashMap<String, String>> types = new ArrayList<HashMap<String, String>>();
	QunzuTypeInfo info;
	EditText content;
	ImageGetLayout imageGetLayout;
	TextView submit;
	private ChoseHeader choseheader;
	/**
	 * JPEG written by saveImage for the latest camera shot; it is empty when writing fails.
	 */
	private String path = "";
	File uploadFile;
	private boolean hasResultOk;
	private QunzuCreateImage loadImage;
	/**
	 * Successful upload results for the current submit; cleared when each submit starts.
	 */
	private List<QunzuCreateImage> loadImages;
	private static final int LOAD_IMAGE = 2;
	/**
	 * Upload replies received for the current submit.
	 */
	int uploadImageCount;
	/**
	 * Id of the chosen category; it stays null until a row is picked and is sent as is.
	 */
	String cid;
	/**
	 * Category objects kept in the same order as types, read by onObjectClick.
	 */
	private List<QunzuTypeFour> typeFours = new ArrayList<QunzuTypeFour>();

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fabu_fatie);
		// A missing or empty gid shows an error and finishes the screen.
		gid = getIntent().getStringExtra("gid");
		if (TextUtils.isEmpty(gid)) {
			Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		checkLogin();
		choseheader = new ChoseHeader(this);
		choseheader.setOnDialogSelectClick(new ChoseHeader.OnDialogSelectClick() {

			@Override
			public void onCameraClick() {
				photo();
			}

			@Override
			public void onBucketClick() {
				Intent intent = new Intent(WoDeFaBuFaTieActivity.this, BucketSelectActivity.class);
				// 101 marks the bucket picker result.
				startActivityForResult(intent, 101);
			}
		});
		loadImages = new ArrayList<QunzuCreateImage>();
		title = (EditText) findViewById(R.id.wode_fabu_fatie_title);
		shaixuanWindow = new ShaixuanWindow(this);
		typeTitle = (TextView) findViewById(R.id.wode_fabu_fatie_type_title);
		typeButton = (LinearLayout) findViewById(R.id.wode_fabu_fatie_type_button);
		typeSelect = (LinearLayout) findViewById(R.id.wode_fabu_fatie_type_select);
		typeSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The 80 dp offset is converted to pixels for this screen's density.
				shaixuanWindow.show(typeSelect, DensityUtil.dip2px(WoDeFaBuFaTieActivity.this, 80.0F));
			}
		});
		shaixuanWindow.setListener(new PullWindow.OnMyItemClickListener() {

			@Override
			public void onObjectClick(int position) {
				// Only positions inside typeFours change the selection.
				if (position >= 0 && position < typeFours.size()) {
					cid = typeFours.get(position).getId();
					typeTitle.setText(typeFours.get(position).getTitle());
				}
			}

			@Override
			public void onItemClick(int position, List<String> items) {

			}
		});
		content = (EditText) findViewById(R.id.wode_fabu_fatie_content);
		title.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// The hint is cleared on any focus change, gained or lost, and is not restored.
				title.setHint("");
			}
		});
		content.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				content.setHint("");

			}
		});
		imageGetLayout = (ImageGetLayout) findViewById(R.id.wode_fabu_fatie_get_image);
		imageGetLayout.setOnImageClickListener(new ImageGetLayout.OnImageClickListener() {

			@Override
			public void onImageClick(int position) {
				Intent intent = new Intent(WoDeFaBuFaTieActivity.this, PhotoActivity.class);
				intent.putExtra("ID", position);
				// 201 marks the preview result; "ID" carries the tapped image index.
				startActivityForResult(intent, 201);
			}

			@Override
			public void onDefaultClick() {
				hasResultOk = false;
				choseheader.showChooseImgDialog();
			}
		});
		submit = (TextView) findViewById(R.id.wode_fabu_fatie_submit);
		submit.setOnClickListener(this);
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
				WoDeFaBuFaTieActivity.this.finish();
			}
		});
		// Fetched once the views exist, because the handler writes to shaixuanWindow and
		// typeButton.
		getTypeData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		// Checks run in order: title, content, category (only when categories exist), and then
		// images decide between uploading first and posting directly.
		switch (view.getId()) {
		case R.id.wode_fabu_fatie_submit:
			if (TextUtils.isEmpty(title.getText())) {
				Toast.makeText(WoDeFaBuFaTieActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(content.getText())) {
				Toast.makeText(WoDeFaBuFaTieActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (types.size() > 0 && TextUtils.isEmpty(cid)) {
				Toast.makeText(WoDeFaBuFaTieActivity.this, "类型不能为空", Toast.LENGTH_SHORT).show();
			} else if (Bimp.drr.size() > 0) {
				// Resets the per-submit state so the handler counts only this round's replies.
				uploadImageCount = 0;
				loadImages.clear();
				// Each path starts its own upload, and sendAdd runs from the handler after the
				// last reply.
				for (String path : Bimp.drr) {
					uploadHeader(path);
				}

			} else {
				sendAdd();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relies on Bimp.drr already holding the picked paths; here the layout only redraws them.
		if (requestCode == 101 && resultCode == BucketSelectActivity.RESULT_PICKED) {
			imageGetLayout.addImages(Bimp.drr);
		}
		// A camera shot is kept only while fewer than Bimp.MAX_COUNT images are selected, and only
		// if saveImage produced a path.
		if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK && Bimp.drr.size() < Bimp.MAX_COUNT) {
			if (resultCode == Activity.RESULT_OK) {
				saveImage(data);
				if (!TextUtils.isEmpty(this.path)) {
					Bimp.drr.add(this.path);
					imageGetLayout.addImages(Bimp.drr);
				}
			}
		}
		// The preview may have removed images, so the layout is cleared and rebuilt from Bimp.drr.
		if (requestCode == 201 && resultCode == PhotoActivity.RESULT_CHANGED) {
			imageGetLayout.clear();
			imageGetLayout.addImages(Bimp.drr);
			MyLog.e("malus", "bitmapsize:" + Bimp.drr.size());
		}

	}

	private void sendAdd() {
		checkLogin();
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {

					// Ids are wrapped in "|". Example: ids 12 and 15 give "|12|15|", entries
					// without an attach id are skipped, and with no images the field is "".
					StringBuilder sb = new StringBuilder();
					if (loadImages.size() > 0) {
						sb.append("|");
						for (QunzuCreateImage i : loadImages) {
							if (i == null || i.getData() == null || TextUtils.isEmpty(i.getData().getAttach_id())) {
								continue;
							}
							sb.append(i.getData().getAttach_id());
							sb.append("|");
						}
					}
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("gid", gid);
						obj.put("uid", SPHelper.getUId());
						obj.put("title", title.getText());
						obj.put("content", content.getText());
						obj.put("image", sb.toString());
						obj.put("cid", cid);
						obj.put("oauth_token", SPHelper.getOauthToken());
						obj.put("oauth_token_secret", SPHelper.getOaythSecret());
						map.put("info", obj.toString());
						String json = HttpApi.sendDataByHttpClientPost(Constant.FA_TIE, map);
						// An empty response sends a what-0 message, which only dismisses the
						// dialog.
						if (TextUtils.isEmpty(json)) {
							Message message = mHandler.obtainMessage();
							mHandler.sendMessage(message);
						} else {
							MessageInfo messageInfo = QunZuJson.getMessageInfo(json);
							Message message = mHandler.obtainMessage();
							message.obj = messageInfo;
							message.what = TIEZI_CREATE;
							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	private void uploadHeader(final String path) {
		if (isConnected()) {
			final File file = new File(path);
			if (!file.exists()) {
				// A path that no longer exists is logged, and no upload starts for it. It still
				// counts as a reply.
				Log.e("malus", path);
				mHandler.sendEmptyMessage(LOAD_IMAGE);
			} else {
				// One dialog request per upload, matched by one handler message per reply.
				showLoadDialog();
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						String content = FileImageUpload.uploadFile(file, Interface.UPLOAD_IMAGE);
						MyLog.e("malus", "create qunzu:json::content:" + content);
						// An empty response still sends LOAD_IMAGE so the reply is counted.
						if (TextUtils.isEmpty(content)) {
							Message message = mHandler.obtainMessage();
							message.what = LOAD_IMAGE;
							mHandler.sendMessage(message);
						} else {
							QunzuCreateImage qunzuCreateImage = QunZuJson.getQunzuCreateImage(content);
							Message message = mHandler.obtainMessage();
							message.obj = qunzuCreateImage;
							message.what = LOAD_IMAGE;
							mHandler.sendMessage(message);
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static image state so the next screen starts without this selection, and
		// resets Bimp.act_bool to true.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.act_bool = true;
	}

	/**
	 * 拍照
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra, which
		// saveImage stores.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private void getTypeData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				JSONObject json = new JSONObject();
				try {
					// The only request field is the user's city.
					json.put("localcity", SPHelper.getCity());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String content = HttpApi.sendDataByHttpClientPost(Constant.QUNZU_TYPE, map);
				MyLog.e("malus", "qunzu type:" + map.toString());
				if (TextUtils.isEmpty(content)) {
					MyLog.e("malus", "qunzu type:" + "null");
					Message message = mHandler.obtainMessage();
					// An empty response sends a what-0 message, which only dismisses the dialog.
					mHandler.sendMessage(message);
				} else {
					MyLog.e("malus", "qunzu type:" + content);
					QunzuTypeInfo qunzuTypeInfo = QunZuJson.getQunzuTypeInfo(content);
					Message message = mHandler.obtainMessage();
					message.what = QUNZU_TYPE_DATA;
					message.obj = qunzuTypeInfo;
					// Delivers to mHandler, the handler that produced the message.
					message.sendToTarget();
				}
			}
		});
	}

	public void saveImage(Intent data) {
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		File img = new File("/sdcard/czzl/myImage/");
		if (!img.exists()) {
			img.mkdirs();
		}
		// A random UUID name keeps each shot from overwriting earlier ones in the shared folder.
		String name = UUID.randomUUID().toString();
		String imageName = name + ".jpg";
		path = "/sdcard/czzl/myImage/" + imageName;

		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(path);
			// Writes the bitmap as a JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Clearing path makes onActivityResult skip adding this shot.
			path = "";
		} finally {
			try {
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
