/*
 * Shows a user's record feed: a header with name, avatar and background, plus a paged list of
 * records that can be liked and commented on, and a header background that can be changed. getData
 * starts two background requests, one for the header and one for a page of the list, and each
 * worker posts its parsed result to mHandler, which dispatches on msg.what on the main thread. The
 * list state lives in data, mPage and needRefresh, which getData and the handler share; a refresh
 * sets needRefresh so the next getData asks for page 1 and the handler clears data. A background
 * change runs in order: image choice, upload, then sendHeadBg with the uploaded image's id.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.myview.ScrollListenerScroll;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.jsontool.QunZuJson;
import com.brameria.grow.qunzu.model.QunzuCreateImage;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.ChoseHeader;
import com.brameria.grow.util.FileImageUpload;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.WoDeJiLuListAdapter;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeJiLuFirstDataItemModel;
import com.brameria.grow.wode.model.WoDeJiLuPersonContentModel;
import com.brameria.grow.wode.model.WoDeJiLuResult;
import com.brameria.grow.wode.model.WoDeNormalResult;
import com.brameria.grow.wode.model.WodeJiluInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的纪录
 */
public class WoDeJiLuActivity extends BaseActivity {

	/**
	 * Message codes for mHandler, one per kind of background result. Workers that get an empty
	 * response send a message with what left at 0, which matches no case, so the handler only
	 * dismisses the loading dialog.
	 */
	private static final int WODEJILUMAINSIGN = 1;
	private static final int WODE_JILU_LIST_DATA = 2;
	private static final int HANDLER_SEND_COMMEND = 3;
	private static final int WO_DE_DIAN_ZAN = 4;
	private static final int LOAD_IMAGE = 5;
	private static final int WODE_JILU_SET_BG = 6;
	private static final int WODE_JILU_LIST_EMPTY = 7;
	/**
	 * Records shown by the list; the adapter and its click listeners index into it by position,
	 * and it is only changed inside the handler, on the main thread.
	 */
	private List<WoDeJiLuFirstDataItemModel> data = new ArrayList<WoDeJiLuFirstDataItemModel>();

	// 头像
	private ImageView headImg;
	// 姓名
	private TextView headName;
	// 用户id
	private String uid;

	// 自定义控件
	Topbar topbar;
	// ScrollView控件
	ScrollListenerScroll scrollView;
	// 用于刷新的listview控件
	XListView listView;
	// 头部背景
	ImageView headBg;
	// 评论内容
	private EditText mComment;
	// 当前操作的记录
	WoDeJiLuFirstDataItemModel model;
	// 评论内容
	View mCommentView;
	// 发送
	private View mSend;
	/**
	 * Set by refresh triggers (onRestart, pull refresh, a successful comment or like, a child
	 * screen's result) so getData asks for page 1; only a list-data message clears it again.
	 */
	private boolean needRefresh;
	// 选择图片的控件
	private ChoseHeader choseheader;
	// 要上传的file
	File uploadFile;
	// 上传之后返回的 QunzuCreateImage对象
	private QunzuCreateImage loadImage;
	/**
	 * Page size, sent as listrow.
	 */
	private int mCount = 10;
	/**
	 * Last requested page. It starts at 0 so the first getData asks for page 1, and the handler
	 * steps it back when that page's request fails.
	 */
	private int mPage;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message ends a request, so the dialog is dismissed before dispatch, including
			// for the what-0 empty-response messages.
			dismissLoadDialog();
			switch (msg.what) {
			// 头部信息
			case WODEJILUMAINSIGN:
				WoDeJiLuResult wodeResult = (WoDeJiLuResult) msg.obj;
				if (wodeResult != null) {
					// Here the error code is a string; "2" goes to checkOauth(2) before the server
					// message is shown.
					if (wodeResult.getErrorCode().trim().equals("0")) {
						if (wodeResult.getContent().getUname() != null) {
							headName.setText(wodeResult.getContent().getUname().trim());
						}
						imageLoader.displayImage(wodeResult.getContent().getAvatar_small().trim(), headImg);
						imageLoader.displayImage(wodeResult.getContent().getBackground().trim(), headBg);
					} else if (wodeResult.getErrorCode().trim().equals("2")) {
						checkOauth(2);
						Toast.makeText(WoDeJiLuActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeJiLuActivity.this, wodeResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case WODE_JILU_LIST_DATA:
				listView.stopLoadMore();
				// arg1 carries the page the worker asked for, so a page-1 answer replaces the list
				// even without needRefresh; e.g. the first load asks for page 1 and clears the
				// still-empty list.
				if (needRefresh || msg.arg1 == 1) {
					data.clear();
					needRefresh = false;
				}
				// 加载数据;
				Object obj = msg.obj;
				// On a missing or failed result, mPage steps back so the next load-more asks for
				// the same page again; e.g. page 3 fails, mPage goes from 3 to 2, and load-more
				// requests 3 again. Page 1 is never stepped below.
				if (!(obj instanceof WodeJiluInfo) || ((WodeJiluInfo) obj).getErrorCode() != 0) {
					if (mPage > 1) {
						mPage--;
					}
				}
				if (obj != null && obj instanceof WodeJiluInfo) {
					WodeJiluInfo info = (WodeJiluInfo) msg.obj;
					// start marks where the new page begins, taken before addAll; with 10 rows
					// shown and 10 arriving, positions 10 to 19 are reversed below.
					int start = data.size();
					if (info != null) {
						if (info.getErrorCode() == 0) {
							// 获取json数据。并且添加到集合当中;
							data.addAll(info.getContent());
						} else {
							Toast.makeText(WoDeJiLuActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					// 反序一遍;
					List<WoDeJiLuFirstDataItemModel> temp = new ArrayList<WoDeJiLuFirstDataItemModel>();
					// Copying out and back leaves data unchanged. Only the reverse changes the
					// order, and it flips only the page that just arrived.
					temp.addAll(data);
					data.clear();
					data.addAll(temp);
					Collections.reverse(data.subList(start, data.size()));

					// A new adapter is built on each response; its listeners read data at click
					// time, so a position refers to the list as it is then.
					WoDeJiLuListAdapter wdjlAdapter = new WoDeJiLuListAdapter(WoDeJiLuActivity.this, data);
					wdjlAdapter.setOnListClickListener(new WoDeJiLuListAdapter.OnListClickListener() {

						@Override
						public void onZanClick(int pos, boolean hasZan) {
							WoDeJiLuFirstDataItemModel zanItemModel = data.get(pos);
							sendZan(zanItemModel, hasZan);
						}

						@Override
						public void onImageClick(int pos) {
							// 跳转到个人页面
							Intent intent = new Intent(WoDeJiLuActivity.this, WoDeJiLuPersonalActivity.class);
							// Also sets the model field, which sendCommend uses as the comment
							// target.
							model = data.get(pos);
							intent.putExtra("uid", model.getUid());
							startActivity(intent);
						}

						@Override
						public void onContentClick(int pos) {
							// 跳转到评论页面
							Intent intent = new Intent(WoDeJiLuActivity.this, JiluFeedActivity.class);
							// This local model shadows the field, so opening the feed screen does
							// not change the comment target.
							WoDeJiLuPersonContentModel model = new WoDeJiLuPersonContentModel();
							WoDeJiLuFirstDataItemModel item = data.get(pos);
							model.setPublish_time(item.getPublish_time());
							model.setFeed_id(item.getFeed_id());
							intent.putExtra("model", model);
							// Request code 101 pairs with onActivityResult, where result 102
							// reloads the list from page 1.
							startActivityForResult(intent, 101);
						}

						@Override
						public void onCommentClick(int pos) {
							// Choosing a record to answer shows the input bar; scrolling hides it
							// again, and the focus listener clears this hint.
							mCommentView.setVisibility(View.VISIBLE);
							model = data.get(pos);
							mComment.setHint("回复：" + model.getFeed_data().getUname());
						}
					});
					listView.setAdapter(wdjlAdapter);
				}
				break;
			// An empty list response is treated like a failed page: mPage steps back, while data
			// and needRefresh stay as they are.
			case WODE_JILU_LIST_EMPTY:
				listView.stopLoadMore();
				if (mPage > 1) {
					mPage--;
				}
				break;
			case HANDLER_SEND_COMMEND:
				// 发送信息之后
				Object object = msg.obj;
				if (object != null && object instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) object;
					Toast.makeText(WoDeJiLuActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					// Error code 0 clears the input and reloads from page 1 so the new comment
					// shows; error code 2 goes to checkOauth.
					if (messageInfo.getErrorCode() == 0) {
						mComment.setText("");
						needRefresh = true;
						getData();
					} else if (messageInfo.getErrorCode() == 2) {
						checkOauth(2);
						Toast.makeText(WoDeJiLuActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WoDeJiLuActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case WO_DE_DIAN_ZAN:
				WoDeNormalResult normalResult = (WoDeNormalResult) msg.obj;
				if (normalResult != null) {
					// checkOauth receives every error code string here, not only "2", before the
					// success check.
					checkOauth(normalResult.getErrorCode());
					if (normalResult.getErrorCode().trim().equals("0")) {
						Toast.makeText(WoDeJiLuActivity.this, normalResult.getMsg(), Toast.LENGTH_SHORT).show();
						needRefresh = true;
						getData();
					} else {
						Toast.makeText(WoDeJiLuActivity.this, normalResult.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LOAD_IMAGE:
				Object o = msg.obj;
				if (o != null && o instanceof QunzuCreateImage) {
					loadImage = (QunzuCreateImage) o;
					// loadImage must be stored before sendHeadBg runs, because its worker reads
					// the attach id from this field.
					if (loadImage.getStatus().equals("1")) {
						Toast.makeText(WoDeJiLuActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						// 上传之后要调用的接口
						sendHeadBg();
					} else {
						Toast.makeText(WoDeJiLuActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case WODE_JILU_SET_BG:
				Object messO = msg.obj;
				if (messO != null && messO instanceof MessageInfo) {
					MessageInfo messageInfo = (MessageInfo) messO;
					Toast.makeText(WoDeJiLuActivity.this, messageInfo.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_jilu);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads both the header and the list from page 1.
		needRefresh = true;
		getData();
	}

	@Override
	public void initView() {
		choseheader = new ChoseHeader(this);
		topbar = (Topbar) findViewById(R.id.topbar);
		scrollView = (ScrollListenerScroll) findViewById(R.id.wode_jilu_scrollview);
		headName = (TextView) findViewById(R.id.wode_jilu_head_name);
		mCommentView = findViewById(R.id.wode_jilu_commend_layout);
		headImg = (ImageView) findViewById(R.id.wode_jilu_head_img);
		mComment = (EditText) findViewById(R.id.wode_jilu_commend);
		mSend = findViewById(R.id.wode_jilu_commend_send);

		uid = getIntent().getStringExtra("uid");
		headBg = (ImageView) findViewById(R.id.wode_jilu_head_bg);
		headBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出图像选择的dialog
				choseheader.showChooseImgDialog();
			}
		});
		mComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, gained or lost, clears the reply hint.
				mComment.setHint("");
			}
		});
		findViewById(R.id.wode_grmsg_layout).setOnClickListener(this);
		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommend();
			}
		});

		listView = (XListView) findViewById(R.id.wode_jilu_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		// 绑定ScrollListenerScroll
		scrollView.setOnScrollListener(new ScrollListenerScroll.OnScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// Any scroll hides the comment bar; model keeps its value, so the bar can be
				// reopened through the comment button.
				mCommentView.setVisibility(View.GONE);
			}
		});
		scrollView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// 设置刷新监听
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				needRefresh = true;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
		// These later calls override the earlier ones: load-more stays enabled and pull-to-refresh
		// ends up disabled.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);

		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {

			}

			@Override
			public void onRightButtonClick() {
				// 跳转到写记录页面
				Intent xieIntent = new Intent(WoDeJiLuActivity.this, WoDeJiLuXieJiLuActivity.class);
				startActivityForResult(xieIntent, 101);
			}

			@Override
			public void onLeftButtonClick() {
				WoDeJiLuActivity.this.finish();
			}
		});

		// First load: mPage is 0 and needRefresh is false, so getData requests page 1.
		getData();

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Opens the personal page for the uid this screen was started with, not for a clicked
		// record.
		case R.id.wode_grmsg_layout:
			Intent intent = new Intent(this, WoDeJiLuPersonalActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 请求网络数据1
	 */
	private void getData() {
		// 判断是否有网络
		checkLogin();
		// First request: header info for uid; it does not depend on paging state.
		if (isConnected()) {
			showLoadDialog();
			// 开启线程
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					// 通过一个map集合存储网络请求的参数
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uid);
						map.put("info", obj.toString());
						// 调用网络请求
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_INFO, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							mHandler.sendMessage(msg);
						} else {
							MyLog.d("malus", "wode:" + map.toString());
							MyLog.d("malus", "wode:" + msgBack);
							WoDeJiLuResult wodeResult = WoDeJson.getJiLuResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = wodeResult;
							msg.what = WODEJILUMAINSIGN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// 没有网络提示
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}

		// 判断是否有网络
		checkLogin();
		// Refresh resets to page 1; otherwise the page advances. The counter moves forward before
		// the request runs and steps back if that request fails.
		if (isConnected()) {
			// E.g. mPage 2 with needRefresh false becomes 3; with needRefresh set it becomes 1
			// whatever its value.
			if (needRefresh) {
				mPage = 1;
			} else {
				mPage++;
			}
			// Copied to a final local so the request and arg1 carry the page this call asked for,
			// even if mPage changes before the answer returns.
			final int page = mPage;
			showLoadDialog();
			// 开启线程
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					// 通过一个map集合存储网络请求的参数
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", uid);
						obj.put("p", page + "");
						obj.put("listrow", mCount + "");
						map.put("info", obj.toString());
						// 调用网络请求
						String msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_FRIENDLINE, map);
						if (TextUtils.isEmpty(msgBack)) {
							Message msg = mHandler.obtainMessage();
							msg.what = WODE_JILU_LIST_EMPTY;
							mHandler.sendMessage(msg);
						} else {
							// 解析json数据
							WodeJiluInfo firstDataResult = WoDeJson.getWodeJiluInfo(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = firstDataResult;
							msg.what = WODE_JILU_LIST_DATA;
							msg.arg1 = page;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// 没有网络提示
			Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 请求网络数据2 发布评论
	 */
	private void sendCommend() {
		// model is set only by a record's comment or image click, so nothing can be sent before
		// one of those.
		if (model == null) {
			Toast.makeText(this, "请选择评论帖子", Toast.LENGTH_SHORT).show();
		} else {
			// A record without a feed_id is skipped with no message.
			if (model.getFeed_id() == null) {
				return;
			}
			if (TextUtils.isEmpty(mComment.getText())) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// uid is the one from the intent; when it is empty the login screen opens instead
				// of sending.
				if (TextUtils.isEmpty(uid)) {
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				showLoadDialog();
				// 开启线程
				ThreadPools.startThread(new ThreadPool() {

					@Override
					public void start() {
						JSONObject json = new JSONObject();
						try {
							json.put("feed_id", model.getFeed_id());
							json.put("uid", uid);
							// The input text is read on the worker thread while the JSON is built,
							// after send was tapped.
							json.put("content", mComment.getText());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());
							// 通过一个map集合存储网络请求的参数
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.WODE_WEB_COMMENT, map);
							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								MyLog.d("malus", "storage_DETAIL " + msgBack);
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = mHandler.obtainMessage();
								message.what = HANDLER_SEND_COMMEND;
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 101 is the request code for the write-record and feed screens; 102 from them means
		// something changed, so the list reloads from page 1.
		if (requestCode == 101 && resultCode == 102) {
			needRefresh = true;
			getData();
		}

		// 更改了头部的背景图片,上传图片
		if (resultCode == RESULT_OK) {
			// RESULT_OK is -1, so this branch never overlaps the 102 case. ChoseHeader receives
			// the request code, the result data, the current file and headBg, and the file it
			// returns is uploaded.
			uploadFile = choseheader.doBackgroundResult(requestCode, data, uploadFile, headBg);
			uploadImageBg(uploadFile);
		}

	}

	/**
	 * @Title: sendZan
	 * @Description: 设置赞或取消赞
	 * @param model
	 * @param hasZan
	 */
	public void sendZan(final WoDeJiLuFirstDataItemModel model, final boolean hasZan) {
		checkLogin();
		// A null record does nothing.
		if (model != null) {
			if (isConnected()) {
				showLoadDialog();
				// 开启线程
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						HashMap<String, String> map = new HashMap<String, String>();
						// 通过一个map集合存储网络请求的参数
						JSONObject obj = new JSONObject();
						try {
							obj.put("uid", uid);
							obj.put("feed_uid", model.getUid());
							obj.put("feed_id", model.getFeed_id());
							obj.put("oauth_token", SPHelper.getOauthToken());
							obj.put("oauth_token_secret", SPHelper.getOaythSecret());
							map.put("info", obj.toString());
							// 调用网络请求
							String msgBack = null;
							// hasZan is the record's current state: a record not yet liked is
							// liked, a liked one is unliked.
							if (!hasZan) {
								msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_ZAN, map);
							} else {
								msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_CANCELZAN, map);
							}

							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								// 解析json数据
								WoDeNormalResult normalResult = WoDeJson.getNormalResult(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj = normalResult;
								msg.what = WO_DE_DIAN_ZAN;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// 没有网络提示
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * @Title: sendHeadBg
	 * @Description: 设置头部背景
	 */
	public void sendHeadBg() {
		// Runs only when checkLogin reports true; the uid sent comes from SPHelper, the signed-in
		// user, not from the intent.
		if (checkLogin()) {
			// 判断网络
			if (isConnected()) {
				showLoadDialog();
				// 开启线程
				ThreadPools.startThread(new ThreadPool() {
					@Override
					public void start() {
						HashMap<String, String> map = new HashMap<String, String>();
						// 通过一个map集合存储网络请求的参数
						JSONObject obj = new JSONObject();
						try {
							obj.put("uid", SPHelper.getUId());
							// The attach id of the image stored by the LOAD_IMAGE case.
							obj.put("background", loadImage.getData().getAttach_id());
							map.put("info", obj.toString());
							// 调用网络请求
							String msgBack = null;
							msgBack = HttpApi.sendDataByHttpClientPost(Constant.WODE_JILU_BACKGROUND, map);

							if (TextUtils.isEmpty(msgBack)) {
								Message msg = mHandler.obtainMessage();
								mHandler.sendMessage(msg);
							} else {
								// 解析json数据
								MessageInfo messageInfo = WoDeJson.getMessageInfo(msgBack);
								Message msg = mHandler.obtainMessage();
								msg.obj = messageInfo;
								msg.what = WODE_JILU_SET_BG;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// 没有网络提示
				Toast.makeText(this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 异步上传图片;
	 */
	private void uploadImageBg(final File uploadFile) {
		// When offline the upload is not started and no toast is shown.
		if (isConnected()) {
			showLoadDialog();
			// 发送请求
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					// 提交服务器
					String content = FileImageUpload.uploadFile(uploadFile, Interface.UPLOAD_IMAGE);
					if (TextUtils.isEmpty(content)) {
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					} else {
						MyLog.d("malus", "上传 " + content);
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
