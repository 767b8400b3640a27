/*
 * Shows the signed-in user's profile page inside a parent activity, fills in the parent's title
 * bar, and opens the matching screen for each tapped row. On each resume it may first download a
 * pending avatar URL held in preferences, save it as a file, upload it, and reload the profile
 * once the server accepts it. Network work runs on pool threads, and each result comes back as a
 * message to mHandler, which closes the loading dialog and then updates views on the main thread.
 * The uploadFile and loadImage fields are written by one step of this chain and read by a later
 * one.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kecheng.activity.RequirmentActivity;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.login.activity.UserInfoActivity;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.FileUtils;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.util.StreamTool;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeResult;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 * 
 */
public class WoDeActivity extends BaseActivity {

	/**
	 * Message code for a parsed profile reply; getData sends it and the first case of mHandler
	 * handles it.
	 */
	private static final int WODESIGN = 1;
	/**
	 * Message code for the parsed avatar upload reply that uploadHeader sends.
	 */
	private static final int LOAD_IMAGE = 2 ;
	
	private RelativeLayout xuqiuLayout;
	private RelativeLayout dingdanLayout;
	private RelativeLayout youhuijuanLayout;
	private RelativeLayout pingLunLayout;
	private RelativeLayout faBuLayout;
	private RelativeLayout shoucangLayout;
	private RelativeLayout systemSetLayout;
	private RelativeLayout loginLayout;
	private RelativeLayout personLayout;

	private TextView xiaoxiView;
	private TextView lianxiRenView;
	private TextView jiluView;
	private TextView nameView;
	private TextView accountView;
	private TextView qunzuView;
	private TextView youhuijuanView;

	/**
	 * User id read from the "user" preferences in onResume; it is sent with the profile query and
	 * passed as "uid" to several screens. It can differ from SPHelper.getUId(), which the login
	 * check and the record screen use.
	 */
	private String uId;

	private ImageView wodeHeadImg;

	private View tilteLayout;
	private TextView titleCenter;
	private TextView titleRight;
    
	@Override
	protected void onResume() {
		super.onResume();
		// 查询sp是否有头像需要上传
		String loginImg = SPHelper.getOuthImg();
		// A stored avatar URL means a picture still waits to be uploaded; it is cleared only after
		// a successful upload, so a failed attempt runs again on the next resume.
		if (!TextUtils.isEmpty(loginImg)) {
			getLoginImgae(loginImg);
		}
		String thridVal = SPHelper.getThird();
		// A non-blank third-party value opens UserInfoActivity instead, and the title bar setup
		// and profile load below are skipped for this resume.
		if (thridVal.trim().length() != 0) {
			Intent userInfo = new Intent(this, UserInfoActivity.class);
			startActivity(userInfo);
		} else {
			// The title bar belongs to the parent activity, so its views are found through
			// getParent() and reset on every resume.
			tilteLayout = this.getParent().findViewById(
					R.id.main_tilte_layout);
			tilteLayout.setVisibility(View.VISIBLE);
			titleCenter = (TextView) this.getParent().findViewById(
					R.id.title_center);
			titleRight = (TextView) this.getParent().findViewById(
					R.id.title_right);
			titleRight.setVisibility(View.GONE);
			titleCenter.setText("我的");
			titleCenter.setTextSize(20);

			uId = getSharedPreferences("user", MODE_PRIVATE).getString("uid",
					null);
			// An empty stored user id opens the login screen; otherwise the profile is fetched
			// only when the "user" preferences also hold a uid.
			if (SPHelper.getUId().length() == 0) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				if (uId != null) {
					getData();
				}
			}
		}
	}

	@Override
	public void setContentLayout() {
		// The no-title feature must be requested before setContentView runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		systemSetLayout = (RelativeLayout) this
				.findViewById(R.id.wode_system_set_layout);
		faBuLayout = (RelativeLayout) this.findViewById(R.id.wode_fabu_layout);
		pingLunLayout = (RelativeLayout) this
				.findViewById(R.id.wode_pinglun_layout);
		youhuijuanLayout = (RelativeLayout) this
				.findViewById(R.id.wode_youhuijuan_layout);
		shoucangLayout = (RelativeLayout) this
				.findViewById(R.id.wode_shoucang_layout);
		loginLayout = (RelativeLayout) this.findViewById(R.id.wode_login_layout);
		xuqiuLayout = (RelativeLayout) this.findViewById(R.id.wode_xuqiu_layout);
		dingdanLayout = (RelativeLayout) this
				.findViewById(R.id.wode_dingdan_layout);
		personLayout = (RelativeLayout) this
				.findViewById(R.id.wode_person_layout);

		xiaoxiView = (TextView) this.findViewById(R.id.wode_xiaoxi_view);
		lianxiRenView = (TextView) this.findViewById(R.id.wode_contact_view);
		jiluView = (TextView) this.findViewById(R.id.wode_jilu_view);
		nameView = (TextView) this.findViewById(R.id.wode_name_view);
		accountView = (TextView) this.findViewById(R.id.wode_account_view);
		qunzuView = (TextView) this.findViewById(R.id.wode_qunzu_view);
		youhuijuanView = (TextView) this
				.findViewById(R.id.wode_youhuijuan_number);

		wodeHeadImg = (ImageView) this.findViewById(R.id.wo_head_img);

		// Each of these views reports its taps to this activity, and onClickEvent picks the action
		// by the tapped view's id.
		systemSetLayout.setOnClickListener(this);
		xiaoxiView.setOnClickListener(this);
		lianxiRenView.setOnClickListener(this);
		faBuLayout.setOnClickListener(this);
		pingLunLayout.setOnClickListener(this);
		youhuijuanLayout.setOnClickListener(this);
		shoucangLayout.setOnClickListener(this);
		jiluView.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		xuqiuLayout.setOnClickListener(this);
		dingdanLayout.setOnClickListener(this);
		xiaoxiView.setOnClickListener(this);
		personLayout.setOnClickListener(this);
		qunzuView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		Intent grIntent;
		switch (view.getId()) {
		case R.id.wode_person_layout:
			grIntent = new Intent(WoDeActivity.this, PersonMsgActivity.class);
			grIntent.putExtra("uid", uId);
			startActivity(grIntent);
			break;
		case R.id.wode_jilu_view:
			Intent jiluIntent = new Intent(WoDeActivity.this,
					WoDeJiLuActivity.class);
			// This screen takes its id from SPHelper.getUId(), not from the uId field that the
			// other rows pass.
			jiluIntent.putExtra("uid", SPHelper.getUId());
			startActivity(jiluIntent);
			break;
		case R.id.wode_xiaoxi_view:
			Intent msgIntent = new Intent(WoDeActivity.this,
					WoDeMsgActivity.class);
			msgIntent.putExtra("uid", uId);
			startActivity(msgIntent);
			break;
		case R.id.wode_contact_view:
			Intent lianxiRenIntent = new Intent(WoDeActivity.this,
					WoDeLianXiRenActivity.class);
			startActivity(lianxiRenIntent);
			break;
		case R.id.wode_qunzu_view:
			// The group row opens no screen; it sends a broadcast with action
			// "android.intent.action.main" and extra type "qunzu" to any receiver registered for
			// that action.
			Intent intentQunZu = new Intent();
			intentQunZu.setAction("android.intent.action.main");
			intentQunZu.putExtra("type", "qunzu");
			sendBroadcast(intentQunZu);
			break;
		case R.id.wode_xuqiu_layout:
			Intent xuqiuIntent = new Intent(WoDeActivity.this,
					RequirmentActivity.class);
			startActivity(xuqiuIntent);
			break;
		case R.id.wode_dingdan_layout:
			Intent orderIntent = new Intent(WoDeActivity.this,
					WoDeOrderActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.wode_youhuijuan_layout:
			Intent youhuijuanIntent = new Intent(WoDeActivity.this,
					WoDeYouHuiJuanActivity.class);
			startActivity(youhuijuanIntent);
			break;
		case R.id.wode_pinglun_layout:
			Intent pinglunIntent = new Intent(WoDeActivity.this,
					WoDePingLunActivity.class);
			pinglunIntent.putExtra("uid", uId);
			startActivity(pinglunIntent);
			break;
		case R.id.wode_fabu_layout:
			Intent fabuIntent = new Intent(WoDeActivity.this,
					WoDeFaBuActivity.class);
			fabuIntent.putExtra("uid", uId);
			startActivity(fabuIntent);
			break;
		case R.id.wode_shoucang_layout:
			Intent shoucangIntent = new Intent(WoDeActivity.this,
					WoDeShouCangActivity.class);
			startActivity(shoucangIntent);
			break;
		case R.id.wode_system_set_layout:
			Intent sysIntent = new Intent(WoDeActivity.this,
					SystemSetActivity.class);
			startActivity(sysIntent);
			break;
		case R.id.wode_login_layout:
			Intent loginIntent = new Intent(WoDeActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取我的信息
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread for each message the workers post; the dialog is closed first,
		// so a message with what 0, sent when a reply is empty, only closes the dialog.
		public void handleMessage(android.os.Message msg) {
			Object obj = msg.obj;
			dismissLoadDialog();
			switch (msg.what) {
			case WODESIGN:
				WoDeResult wodeResult = (WoDeResult) msg.obj;
				if (wodeResult != null) {
					// Error code "0" is success: the avatar, name, account and coupon count are
					// shown, and the small avatar URL is written under key "img" after all other
					// keys in "himg" are cleared.
					if (wodeResult.getErrorCode().trim().equals("0")) {
						Log.e("wang", "wotouxiang="+wodeResult.getContent().getAvatar_small());
						imageLoader.displayImage(
								wodeResult.getContent().getAvatar_small(),
								wodeHeadImg);
						SharedPreferences imgsp = getSharedPreferences("himg",
								MODE_PRIVATE);
						SharedPreferences.Editor imged = imgsp.edit();
						imged.clear();
						imged.putString("img", wodeResult.getContent()
								.getAvatar_small());
						imged.commit();
						if (wodeResult.getContent().getUname() == null) {
							nameView.setText("");
						} else {
							nameView.setText(wodeResult.getContent().getUname()
									.trim());
						}
						if (wodeResult.getContent().getLogin() == null) {
							accountView.setText("账号:");
						} else {
							accountView.setText("账号:"
									+ wodeResult.getContent().getLogin());
						}
						// A coupon count of 3 is shown as "( 3 )".
						youhuijuanView.setText("( "
								+ wodeResult.getContent().getYouhuicount()
								+ " )");

					} else if(wodeResult.getErrorCode().trim().equals("2")){
						// Error code "2" goes to checkOauth(2); any other code shows the server's
						// message.
						checkOauth(2);
					}else{
						Toast.makeText(WoDeActivity.this,
								wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LOAD_IMAGE : 
				// A status of "1" sets result code 102, clears the pending avatar URL so onResume
				// won't upload it again, and reloads the profile to show the new picture; any
				// other status is only logged.
				if(obj != null && obj instanceof QunzuCreateImage) {
					loadImage = (QunzuCreateImage) obj ;
					if(loadImage.getStatus().equals("1")) {
						setResult(102);
						SPHelper.setOuthImg("");
						MyLog.e("upimg", "success");
						// 重新获取信息
						getData();
					} else {
						MyLog.e("upimg", "fail");
					}
				}
				break;
				// getLoginImgae sends this message after each download attempt, even a failed one;
				// the upload starts only when uploadFile is set.
				case 3 : 
					MyLog.e("upimg", "getImg");
					if(uploadFile!=null) {
						MyLog.e("upimg", "up Img");
						uploadHeader();
					}
					break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取我的全部数据
	 */
	private void getData() {
		// Without a connection only a toast is shown and no request is sent.
		if (isConnected()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					// The request carries one form field, "info", whose value is JSON such as
					// {"uid":"42"}.
					Map<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uId);
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_MINE_URL, map);
						Log.e("wode", "back." + msgBack);
						// An empty reply still posts a message with what 0, so the handler closes
						// the loading dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							WoDeResult wodeResult = WoDeJson
									.getWoDeVal(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = WODESIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 退出应用程序

	private long mLastBackTime = 0;

	/**
	 * Back must be pressed twice within 2000 ms to exit. A press at 10000 ms stores the time and
	 * shows a toast; a second press at 11500 ms (1500 < 2000) calls App.exitApp; a press at 12500
	 * ms starts the wait again. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = new Date().getTime();
			if (now - mLastBackTime < 2000) {
				App.exitApp();
				result = super.onKeyDown(keyCode, event);
			} else {
				mLastBackTime = now;
				Toast.makeText(this, "连续点击两次退出应用!!!", Toast.LENGTH_SHORT)
						.show();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	//提交头像
	private void uploadHeader(){
		// The upload runs only when checkToken() and isConnected() both return true; otherwise
		// nothing is sent and the stored URL stays pending for the next resume.
		if(checkToken() && isConnected()){
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				
				@Override
				public void start() {
					// uploadFile is the picture that getLoginImgae saved; an empty reply posts a
					// what-0 message that only closes the dialog.
					String content = FileImageUpload.uploadHead(uploadFile, Interface.UPLOAD_IMAGE);
					if(TextUtils.isEmpty(content)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						QunzuCreateImage  loadImage = QunZuJson.getQunzuCreateImage(content);
						Message msg = mHandler.obtainMessage();
						msg.obj = loadImage ;
						msg.what = LOAD_IMAGE;
						mHandler.sendMessage(msg);
					}
				}
			});
		}
	}
	/**
	 * Last parsed upload reply, stored by the LOAD_IMAGE case.
	 */
	QunzuCreateImage loadImage;
	/**
	 * Avatar file set on a pool thread in getLoginImgae before message 3 is sent, then read on the
	 * main thread when that message is handled.
	 */
	File uploadFile ;
	
	
	/**
	 * Downloads the image at loginImg with a GET and a 5000 ms read timeout, decodes it, and saves
	 * it through FileUtils.saveBitmap under the name "user_login_img". It then posts message 3 so
	 * the handler can start the upload.
	 */
	private void getLoginImgae(final String loginImg) {
		showLoadDialog() ;
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				try {
					// 获取得到图片的路径，从网络上获取图片
					URL url = new URL(loginImg);
					// 调用方法openConnection
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 通过setRequestMethod取得图片网络资源，方式为GET
					conn.setRequestMethod("GET");
					// 设置网络超时时间
					conn.setReadTimeout(5000);
					// 定义InputStream输入流对象
					InputStream inputStream = conn.getInputStream();
					// The whole response body is read into memory before decoding; any failure
					// while downloading, decoding or saving is caught and logged, and message 3 is
					// still sent below.
					byte[] data = StreamTool.readInputStream(inputStream);// 调用readInputStream();返回
					// 定义位图变量并实例化,decodeByteArray获取图片资源
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,data.length);
					// 保存为文件
					uploadFile = FileUtils.saveBitmap(bitmap, "user_login_img");
				} catch (Exception e) {
					// 打印异常信息
					e.printStackTrace();
				}
				// 通知上传头像
				Message msg = mHandler.obtainMessage();
				// Code 3 has no named constant; it matches the third case in mHandler.
				msg.what = 3 ;
				mHandler.sendMessage(msg);
			}
		});
	}
	
}
