/*
 * Shows one organisation's detail page, built from the Organ passed in the launching intent.
 * initView wires the views, the topbar, the popup menu and two header-topped lists, and then calls
 * getData. getData posts a request on a worker thread and hands the parsed OrganDetail to
 * mHandler. On the UI thread, mHandler fills the teacher and course lists and calls setData to
 * fill the header fields and carousel. Collect and uncollect follow the same worker-to-handler
 * path and flip the menu's collection state. onDestroy nulls mHandler, so late worker replies are
 * dropped.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.adapter.KechengTeacherListAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.bean.OrganDetail;
import com.brameria.grow.kecheng.bean.OrganDetailContent;
import com.brameria.grow.kecheng.bean.OrganEvent;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.XListViewInScrollView;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.widget.MenuWindow;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情
 */
public class OrganDetailActivity extends BaseActivity {

	/**
	 * Taken from the launching intent, and its uid is sent as organid. If it stays null, getData
	 * sends no request and the page stays empty.
	 */
	private Organ organ;

	/**
	 * Stays null until the detail reply arrives. The share, collection, abstract, message and call
	 * actions each check it before they read content.
	 */
	private OrganDetail organDetail;

	/**
	 * Backing list handed to teacherAdapter. The handler appends to it in place, so the adapter
	 * sees the same list object.
	 */
	private List<Teacher> teachers;

	/**
	 * Rows for eventAdapter. Each map holds title and price for display, and id and uid for
	 * building the Kecheng when a row is tapped.
	 */
	private List<HashMap<String, String>> events;

	/**
	 * Popup opened by the topbar's right button. Its collection state comes from the flag in
	 * setData and from successful collect or uncollect replies.
	 */
	private MenuWindow menu;

	private Topbar topbar;

	/** 机构头像 */
	private ImageView icon;

	/** 机构名称（缩写） */
	private TextView title;

	/** 机构名称（全称） */
	private TextView fullTitle;

	/** 机构评分 */
	private TextView grade;

	/** 所在城市 */
	private TextView city;

	/** 机构简介 */
	private View mAbstract;

	/** 机构类型 */
	private TextView type;

	/** 机构地址 */
	private TextView address;

	/** 联系人 */
	private TextView constact;

	/** 机构电话 */
	private TextView number;

	/** 老师列表 */
	private XListView teacherList;

	/** 课程列表 */
	private XListView kechengList;

	private KechengTeacherListAdapter teacherAdapter;

	private SimpleAdapter eventAdapter;

	/** 轮播图片 */
	private ImageView lunbo1, lunbo2, lunbo3;

	/**
	 * Container of the three carousel images. It becomes visible only when the lunbo list has at
	 * least one entry.
	 */
	private View lunboView;

	/**
	 * Values for Message.what. A reply sent with what 0 matches no case, so it only dismisses the
	 * loading dialog.
	 */
	private static final int HANDLER_ORGAN_DETAIL = 1;
	private static final int HANDLER_COLLECTION = 3;
	private static final int HANDLER_UNCOLLECTION = 4;

	/**
	 * Handles worker replies on the thread whose looper it took at creation, which is the UI
	 * thread for this activity field.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissing first closes the dialog for every reply, even unrecognised ones. The null
			// check comes after because onDestroy sets mHandler to null.
			dismissLoadDialog();
			if (mHandler == null) {
				return;
			}
			switch (msg.what) {
			/** 机构详情 */
			case HANDLER_ORGAN_DETAIL:
				Object obj = msg.obj;
				if (obj != null && obj instanceof OrganDetail) {

					organDetail = (OrganDetail) obj;

					if (organDetail.getContent() != null) {

						OrganDetailContent content = organDetail.getContent();

						if (content.getTeacher() != null) {
							// Appends rather than replaces. getData runs once from initView, so
							// the list starts empty.
							teachers.addAll(content.getTeacher());
							teacherAdapter.notifyDataSetChanged();
						}

						// Shows the list only when at least one teacher arrived; otherwise it
						// keeps its layout visibility.
						if (teachers.size() > 0) {
							teacherList.setVisibility(View.VISIBLE);
						}

						if (content.getEvent() != null) {
							// Flattens each event into a map whose keys match the SimpleAdapter's
							// from-array and the click handler's lookups.
							for (int j = 0; j < content.getEvent().size(); j++) {
								OrganEvent event = content.getEvent().get(j);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("title", event.getTitle());
								map.put("price", event.getPrice());
								map.put("id", event.getId());
								map.put("uid", event.getUid());
								events.add(map);
							}
							eventAdapter.notifyDataSetChanged();
						}

						if (events.size() > 0) {
							kechengList.setVisibility(View.VISIBLE);
						}

						// Runs after the lists are filled, so the header fields and carousel come
						// from the same content object.
						setData();

					}

				}
				break;

			case HANDLER_COLLECTION:
				Object collectionObj = msg.obj;
				if (collectionObj != null && collectionObj instanceof MessageInfo) {
					MessageInfo info = (MessageInfo) collectionObj;
					// The error code goes to checkOauth before the toast shows the server message.
					checkOauth(info.getErrorCode());
					Toast.makeText(OrganDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					// Only error code 0 changes the menu state. For example, a collect reply with
					// code 0 marks the page collected, so the next tap calls unCollectionData.
					if (info.getErrorCode() == 0) {
						menu.setIsCollection(true);
					}
				}
				break;

			case HANDLER_UNCOLLECTION:
				Object unCollectionObj = msg.obj;
				if (unCollectionObj != null && unCollectionObj instanceof MessageInfo) {
					MessageInfo unCollectionInfo = (MessageInfo) unCollectionObj;
					checkOauth(unCollectionInfo.getErrorCode());
					Toast.makeText(OrganDetailActivity.this, unCollectionInfo.getMsg(), Toast.LENGTH_SHORT).show();
					if (unCollectionInfo.getErrorCode() == 0) {
						menu.setIsCollection(false);
					}
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_organ_detail);

		Intent intent = getIntent();
		// If the extra is absent, organ stays null and no detail request is made.
		Serializable object = intent.getSerializableExtra(Constact.INTENT_ORGAN);
		if (object != null) {
			organ = (Organ) object;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		menu = new MenuWindow(this);
		menu.setOnMenuClickListener(new MenuWindow.OnMenuClickListener() {
			@Override
			public void onShareClick() {
				// Does nothing until the detail response with content has arrived.
				if (organDetail == null || organDetail.getContent() == null) {
					return;
				}
				Log.e("orga", "shareurl=" + organDetail.getContent().getShareurl());
				// Shares the full company name, share URL, summary and cover image taken from the
				// loaded content.
				showShareContent(organDetail.getContent().getCompany(), organDetail.getContent().getShareurl(), organDetail.getContent().getZhaiyao(), organDetail.getContent().getCover());
			}

			@Override
			public void onCollectionClick(boolean isCollection) {
				// true means the page is currently collected, so the tap removes it; false adds
				// it.
				if (isCollection) {
					unCollectionData();
				} else {
					collectionData();
				}
			}
		});

		lunboView = findViewById(R.id.organ_detail_lunbo);
		lunbo1 = (ImageView) findViewById(R.id.organ_detail_lunbo1);
		ViewGroup.LayoutParams lp = lunbo1.getLayoutParams();
		// Banner height is one sixth of the screen width; a 1080 px wide screen gives 180 px. The
		// same LayoutParams object is then given to all three images.
		int height = (getScreenWidth()) / 6;
		lp.height = height;
		lunbo1.setLayoutParams(lp);

		lunbo2 = (ImageView) findViewById(R.id.organ_detail_lunbo2);
		lunbo2.setLayoutParams(lp);

		lunbo3 = (ImageView) findViewById(R.id.organ_detail_lunbo3);
		lunbo3.setLayoutParams(lp);

		mAbstract = findViewById(R.id.organ_detail_abstract);
		// Clicks go through the base activity's listener to onClickEvent, like the call and
		// message buttons below.
		mAbstract.setOnClickListener(this);

		icon = (ImageView) findViewById(R.id.organ_detail_icon);
		title = (TextView) findViewById(R.id.organ_detail_title);
		fullTitle = (TextView) findViewById(R.id.organ_detail_full_title);

		city = (TextView) findViewById(R.id.organ_detail_city);
		type = (TextView) findViewById(R.id.organ_detail_type);
		address = (TextView) findViewById(R.id.organ_detail_address);
		constact = (TextView) findViewById(R.id.organ_detail_contact);
		number = (TextView) findViewById(R.id.organ_detail_number);

		grade = (TextView) findViewById(R.id.organ_detail_grade);

		findViewById(R.id.organ_detail_call).setOnClickListener(this);

		findViewById(R.id.organ_detail_msg).setOnClickListener(this);

		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
			@Override
			public void onSearchButtonClick() {
			}

			@Override
			public void onRightButtonClick() {
				// The popup size comes from the screen width; a 1080 px screen gives 432 and 1080.
				menu.show(topbar, getScreenWidth() * 2 / 5, getScreenWidth());
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});

		// 老师列表
		View teacherView = LayoutInflater.from(this).inflate(R.layout.kecheng_detail_bottom_list_header_view_item, null);
		TextView teacherHead = (TextView) teacherView.findViewById(R.id.kecheng_bottom_list_head_text);
		teacherHead.setText("老师");
		teacherHead.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_kecheng_teacher_list_head));

		teachers = new ArrayList<Teacher>();
		teacherAdapter = new KechengTeacherListAdapter(this, teachers);
		teacherList = (XListViewInScrollView) findViewById(R.id.organ_detail_teacher_list);
		// The header view sits ahead of the data rows, which is why the click positions below are
		// offset.
		teacherList.addHeaderView(teacherView);
		teacherList.setAdapter(teacherAdapter);
		teacherList.setPullLoadEnable(false);
		teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(OrganDetailActivity.this, EventTeacherDetailActivity.class);
				// Clicked positions include the rows placed before the data. Subtracting 2 maps
				// position 2 to teachers index 0.
				intent.putExtra(Constact.INTENT_TEACHER, teachers.get(position - 2));
				startActivity(intent);
			}
		});

		View eventView = LayoutInflater.from(this).inflate(R.layout.kecheng_detail_bottom_list_header_view_item, null);
		TextView eventHead = (TextView) eventView.findViewById(R.id.kecheng_bottom_list_head_text);
		eventHead.setText("课程");
		eventHead.setBackgroundResource(R.drawable.shape_kecheng_order_list_head);

		events = new ArrayList<HashMap<String, String>>();
		// Only the title and price keys are bound to the row's two text views; id and uid are kept
		// for clicks.
		eventAdapter = new SimpleAdapter(this, events, R.layout.organ_detail_event_item, new String[] { "title", "price" }, new int[] { R.id.organ_detail_event_title, R.id.organ_detail_event_price });
		kechengList = (XListViewInScrollView) findViewById(R.id.organ_detail_kecheng_list);
		kechengList.addHeaderView(eventView);
		kechengList.setAdapter(eventAdapter);
		kechengList.setPullLoadEnable(false);
		kechengList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same offset as the teacher list: position 2 is events index 0.
				Map<String, String> map = events.get(position - 2);
				Intent intent = new Intent(OrganDetailActivity.this, KechengDetailActivity.class);
				Kecheng kc = new Kecheng();
				// Only id and uid are set on the Kecheng passed on.
				kc.setId(map.get("id"));
				kc.setUid(map.get("uid"));
				intent.putExtra(Constact.INTENT_KECHENG, kc);
				startActivity(intent);
			}
		});

		// Called last, because the handler writes into the adapters and lists created above.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		/** 简介 */
		case R.id.organ_detail_abstract:
			// Opens the abstract page only once the detail has jigoujianjie; otherwise the tap
			// does nothing.
			if (organDetail != null && organDetail.getContent() != null && organDetail.getContent().getJigoujianjie() != null) {
				Intent intent = new Intent(this, OrganAbstractActivity.class);
				intent.putExtra(Constact.INTENT_ORGAN_ABSTRACT_DATA, organDetail.getContent().getJigoujianjie());
				startActivity(intent);
			}
			break;
		case R.id.organ_detail_msg:
			if (organDetail != null) {
				OrganDetailContent content = organDetail.getContent();
				if (content != null) {
					Intent intent = new Intent(this, WoDeMsgContentActivity.class);
					// Passes the content's uid, realname and list_id under the keys id, name and
					// listid.
					intent.putExtra("id", content.getUid());
					intent.putExtra("name", content.getRealname());
					intent.putExtra("listid", content.getList_id());
					startActivity(intent);
				}
			}
			break;
		case R.id.organ_detail_call:
			// Shows the same toast when the detail, its content or the phone is missing.
			if (organDetail == null) {
				Toast.makeText(this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
				return;
			}
			OrganDetailContent content = organDetail.getContent();
			if (content == null) {
				Toast.makeText(this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
				return;
			}

			String phone = organDetail.getContent().getPhone();
			if (!TextUtils.isEmpty(phone)) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
			} else {
				Toast.makeText(this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	private void getData() {
		// Sends a request only when organ is known and checkUidAndImei passes; otherwise no
		// loading dialog is shown.
		if (organ != null && checkUidAndImei()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();

					JSONObject obj = new JSONObject();
					try {
						// The body carries organid, plus uid when a user id is stored or imei when
						// it is empty. It is posted as a JSON string under the form key info.
						obj.put("organid", organ.getUid());
						if (TextUtils.isEmpty(SPHelper.getUId())) {
							obj.put("imei", SPHelper.getImei());
						} else {
							obj.put("uid", SPHelper.getUId());
						}

						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORGAN_DETAIL, map);
						MyLog.d("malus", "organ detail" + map.toString());
						MyLog.d("malus", "organ detail" + msgBack);
						OrganDetail organDetail = KechengJson.getOrganDetail(msgBack);
						// Copied into a local so the null check and the send use the same
						// reference, even if onDestroy clears the field meanwhile.
						Handler handler = mHandler;
						if (handler == null) {
							return;
						}
						Message message = handler.obtainMessage();
						message.what = HANDLER_ORGAN_DETAIL;
						// A null parse result is still sent. The handler then skips the update but
						// still dismisses the dialog.
						message.obj = organDetail;
						message.sendToTarget();
					} catch (JSONException e) {
						// On a JSONException no message is sent, so the loading dialog is not
						// dismissed by this request.
						e.printStackTrace();
					}
				}
			});
		}

	}

	private void setData() {
		// Empty strings are skipped field by field, so those views keep their layout text.
		if (organDetail != null) {
			final OrganDetailContent content = organDetail.getContent();

			if (content != null) {
				if (!TextUtils.isEmpty(content.getCover())) {
					imageLoader.displayImage(content.getCover(), icon);
				}

				if (!TextUtils.isEmpty(content.getCom_short())) {
					title.setText(content.getCom_short());
				}

				if (!TextUtils.isEmpty(content.getCompany())) {
					fullTitle.setText(content.getCompany());
				}

				if (!TextUtils.isEmpty(content.getStar())) {
					// A star value of "4.5" displays as "4.5  分".
					grade.setText(content.getStar() + "  分");
				}

				if (!TextUtils.isEmpty(content.getJigoucity())) {
					city.setText(content.getJigoucity());
				}

				if (!TextUtils.isEmpty(content.getJgtype())) {
					type.setText(content.getJgtype());
				}

				if (!TextUtils.isEmpty(content.getJigoudidian())) {
					address.setText(content.getJigoudidian());
				}

				if (!TextUtils.isEmpty(content.getPhone())) {
					number.setText(content.getPhone());
				}

				if (!TextUtils.isEmpty(content.getRealname())) {
					constact.setText(content.getRealname());
				}

				// Flag 0 means not collected; any other value marks the page as collected.
				if (content.getFlag() == 0) {
					menu.setIsCollection(false);
				} else {
					menu.setIsCollection(true);
				}

				final List<String> lunbos = content.getLunbo();
				// Only the first three URLs get an image view. Every URL is still passed to the
				// viewer list on tap.
				if (lunbos != null) {
					for (int i = 0; i < lunbos.size(); i++) {
						String lunbo = lunbos.get(i);
						switch (i) {
						case 0:
							// The carousel is shown for the first entry even when that URL is
							// empty.
							lunboView.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(lunbo)) {
								imageLoader.clearMemoryCache();
								imageLoader.displayImage(lunbo, lunbo1);
								lunbo1.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// The viewer gets a fresh ArrayList copy of all URLs,
										// which can go into the intent, plus the index of the
										// tapped image.
										Intent intent = new Intent(OrganDetailActivity.this, ImageCheckActivity.class);
										ArrayList<String> imgs = new ArrayList<String>();
										for (String string : lunbos) {
											imgs.add(string);
										}
										intent.putExtra("imgs", imgs);
										intent.putExtra("index", 0);
										intent.putExtra("image", lunbos.get(0));
										startActivity(intent);
									}

								});
							}
							break;
						case 1:
							if (!TextUtils.isEmpty(lunbo)) {
								imageLoader.displayImage(lunbo, lunbo2);
								lunbo2.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(OrganDetailActivity.this, ImageCheckActivity.class);
										ArrayList<String> imgs = new ArrayList<String>();
										for (String string : lunbos) {
											imgs.add(string);
										}
										intent.putExtra("imgs", imgs);
										intent.putExtra("index", 1);
										intent.putExtra("image", lunbos.get(0));
										startActivity(intent);
									}

								});
							}
							break;
						case 2:
							if (!TextUtils.isEmpty(lunbo)) {
								imageLoader.displayImage(lunbo, lunbo3);
								lunbo3.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(OrganDetailActivity.this, ImageCheckActivity.class);
										ArrayList<String> imgs = new ArrayList<String>();
										for (String string : lunbos) {
											imgs.add(string);
										}
										intent.putExtra("imgs", imgs);
										intent.putExtra("index", 2);
										intent.putExtra("image", lunbos.get(0));
										startActivity(intent);
									}

								});
							}
							break;
						}
					}
				}

			}
		}
	}

	/** 数据收藏 */
	private void collectionData() {
		// Needs the content's id as sid, so it does nothing until the detail has loaded.
		if (organDetail == null || organDetail.getContent() == null) {
			return;
		}
		// checkToken gates the call. The request carries sid, uid, and the stored OAuth token and
		// secret.
		if (checkToken()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					OrganDetailContent content = organDetail.getContent();

					if (content != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("sid", content.getId());
							json.put("uid", SPHelper.getUId());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());
							Log.e("malus", "收藏" + content.getId());
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORGAN_COLLECTION, map);
							Handler handler = mHandler;
							if (handler == null) {
								return;
							}
							// An empty reply sends a message with what 0, which only closes the
							// loading dialog.
							if (TextUtils.isEmpty(msgBack)) {
								Message message = handler.obtainMessage();
								message.sendToTarget();
							} else {
								MyLog.d("malus", "collection. " + msgBack);
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = handler.obtainMessage();
								message.what = HANDLER_COLLECTION;
								message.obj = info;
								message.sendToTarget();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		}
	}

	/** 取消收藏 */
	private void unCollectionData() {
		// Same as collectionData, but posts to ORGAN_UN_COLLECTION and replies with
		// HANDLER_UNCOLLECTION.
		if (checkToken()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					OrganDetailContent content = organDetail.getContent();

					if (content != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("sid", content.getId());
							json.put("uid", SPHelper.getUId());
							json.put("oauth_token", SPHelper.getOauthToken());
							json.put("oauth_token_secret", SPHelper.getOaythSecret());

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("info", json.toString());
							String msgBack = HttpApi.sendDataByHttpClientPost(Interface.ORGAN_UN_COLLECTION, map);
							Handler handler = mHandler;
							if (handler == null) {
								return;
							}
							if (TextUtils.isEmpty(msgBack)) {
								Message message = handler.obtainMessage();
								message.sendToTarget();
							} else {
								MyLog.d("malus", "collection. " + msgBack);
								MessageInfo info = KechengJson.getMessageInfo(msgBack);
								Message message = handler.obtainMessage();
								message.what = HANDLER_UNCOLLECTION;
								message.obj = info;
								message.sendToTarget();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing mHandler below makes in-flight workers drop their results and makes queued
		// messages return early in handleMessage.
		menu = null;
		organ = null;
		topbar = null;
		icon = null;
		title = null;
		fullTitle = null;
		grade = null;
		city = null;
		mAbstract = null;
		type = null;
		address = null;
		constact = null;
		number = null;
		organDetail = null;
		teacherList = null;
		kechengList = null;
		teacherAdapter = null;
		eventAdapter = null;
		teachers = null;
		lunbo1 = null;
		lunbo2 = null;
		lunbo3 = null;
		lunboView = null;
		events = null;
		mHandler = null;
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
