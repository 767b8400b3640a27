/*
 * Shows one teacher's profile, loaded from the server. The TeacherContent from the intent supplies
 * the id that getData posts, together with the stored user id, to the teacher-detail endpoint on a
 * pool thread. The parsed TeacherDetailInfo comes back through mHandler, which keeps it in
 * teacherDetailInfo and, when the error code is 0, lets setData and setImages fill the text views
 * and up to three honor images and three personal images. The abstract, contact and call clicks
 * read that same stored reply, while the course button needs only the intent's teacher. onDestroy
 * clears the fields and any pending messages.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.TeacherContent;
import com.brameria.grow.kecheng.bean.TeacherDetail;
import com.brameria.grow.kecheng.bean.TeacherDetailInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseActivity {
	/**
	 * Message code for a parsed reply. An empty reply is sent with what left at 0, which falls to
	 * default, so the handler only closes the loading dialog.
	 */
	private static final int HANDLER_TEACHER_DETAIL = 0X01;
	private Topbar topbar;
	private ImageView icon;
	private TextView title, type, sex, education, school, character;
	private TextView schoolAge;
	private View intro, honor, personal;
	private Button check, constact, call;
	private TeacherContent teacher;
	private TeacherDetailInfo teacherDetailInfo;
	private ImageView honor1, honor2, honor3;
	private ImageView personal1, personal2, personal3;

	/**
	 * Every message closes the loading dialog first, the empty-reply message included. checkOauth
	 * is given the error code whatever its value. Only code 0 fills the screen; any other code
	 * shows the server's msg as a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_TEACHER_DETAIL:
				Object obj = msg.obj;
				if (obj != null && obj instanceof TeacherDetailInfo) {
					teacherDetailInfo = (TeacherDetailInfo) obj;
					checkOauth(teacherDetailInfo.getErrorCode());
					if (teacherDetailInfo.getErrorCode()!=0) {
						Toast.makeText(TeacherDetailActivity.this, teacherDetailInfo.getMsg(), Toast.LENGTH_SHORT).show();
					}else {
						setData();	
					}	
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * If the extra is missing, teacher stays null and getData sends no request, so the page keeps
	 * the layout's defaults.
	 */
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_detail);
		Intent intent = getIntent();
		Serializable object = intent.getSerializableExtra(Constact.INTENT_TEACHER);
		if (object != null) {
			teacher = (TeacherContent) object;
		}
	}

	public void dealLogicBeforeInitView() {

	}

	/**
	 * The request starts before the views below are looked up. The reply only reaches the views
	 * through setData, which returns while icon is still null.
	 */
	public void initView() {
		getData();
		honor = findViewById(R.id.teacher_detail_honor);
		personal = findViewById(R.id.teacher_detail_personal);
		honor1 = (ImageView) findViewById(R.id.teacher_detail_honor1);
		honor2 = (ImageView) findViewById(R.id.teacher_detail_honor2);
		honor3 = (ImageView) findViewById(R.id.teacher_detail_honor3);
		personal1 = (ImageView) findViewById(R.id.teacher_detail_personal1);
		personal2 = (ImageView) findViewById(R.id.teacher_detail_personal2);
		personal3 = (ImageView) findViewById(R.id.teacher_detail_personal3);
		// Row height is one sixth of the screen width, so a 1080 px wide screen gives 180 px. The
		// same LayoutParams object is handed to all three views of a row.
		ViewGroup.LayoutParams lp = honor1.getLayoutParams();
		lp.height = getScreenWidth() / 6;
		honor1.setLayoutParams(lp);
		honor2.setLayoutParams(lp);
		honor3.setLayoutParams(lp);
		lp = personal1.getLayoutParams();
		lp.height = getScreenWidth() / 6;
		personal1.setLayoutParams(lp);
		personal2.setLayoutParams(lp);
		personal3.setLayoutParams(lp);
		intro = findViewById(R.id.teacher_detail_abstract);
		intro.setOnClickListener(this);
		icon = (ImageView) findViewById(R.id.teacher_detail_icon);
		title = (TextView) findViewById(R.id.teacher_detail_title);
		type = (TextView) findViewById(R.id.teacher_detail_type);
		schoolAge = (TextView) findViewById(R.id.teacher_detail_scall_age);
		sex = (TextView) findViewById(R.id.teacher_detail_sex);
		education = (TextView) findViewById(R.id.teacher_detail_education);
		school = (TextView) findViewById(R.id.teacher_detail_school);
		character = (TextView) findViewById(R.id.teacher_detail_character);
		topbar = (Topbar) findViewById(R.id.topbar);
		check = (Button) findViewById(R.id.teacher_detail_check);
		constact = (Button) findViewById(R.id.teacher_detail_constact);
		call = (Button) findViewById(R.id.teacher_detail_call);
		call.setOnClickListener(this);
		constact.setOnClickListener(this);
		check.setOnClickListener(this);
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

	public void dealLogicAfterInitView() {

	}

	/**
	 * Every case except the course button depends on the reply stored in teacherDetailInfo. Until
	 * it arrives, abstract and contact clicks do nothing and the call button shows a toast.
	 */
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.teacher_detail_abstract:
			if (teacherDetailInfo != null && teacherDetailInfo.getContent() != null) {
				Intent intent = new Intent(this, TeacherAbstractActivity.class);
				intent.putExtra(Constact.INTENT_TEACHER_ABSTRACT_DATA, teacherDetailInfo.getContent().getInfo());
				startActivity(intent);
			}
			break;
		case R.id.teacher_detail_check:
			// The key "teacher" is the one TeacherKechengActivity reads, and the object is the
			// intent's own TeacherContent, not the fetched detail.
			Intent intent = new Intent(this, TeacherKechengActivity.class);
			intent.putExtra("teacher", teacher);
			startActivity(intent);
			break;
		case R.id.teacher_detail_constact:
			if (teacherDetailInfo == null) {
				break;
			}
			TeacherDetail detail = teacherDetailInfo.getContent();
			if (detail != null) {
				// Opens the message screen with the teacher's uid, name and list id taken from the
				// fetched detail.
				intent = new Intent(this, WoDeMsgContentActivity.class);
				intent.putExtra("id", detail.getUid());
				intent.putExtra("name", detail.getUname());
				intent.putExtra("listid", detail.getList_id());
				startActivity(intent);
			}
			break;
		case R.id.teacher_detail_call:
			if (teacherDetailInfo == null) {
				// The toast says no phone number was found. The same text is shown when there is
				// no reply, no content, or an empty phone.
				Toast.makeText(this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
				break;
			}else {
				detail = teacherDetailInfo.getContent();
				if (detail == null) {
					Toast.makeText(this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
					break;
				}else {
					String phone = teacherDetailInfo.getContent().getPhone();
					if (!TextUtils.isEmpty(phone)) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						startActivity(intent);
					} else {
						Toast.makeText(this, "没有找到电话号码", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Nothing is sent unless the intent carried a teacher and checkLogin passes. The body is a
	 * JSON object with "id" and "uid", sent as a string under the form key "info".
	 */
	private void getData() {
		if (teacher != null && checkLogin()) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("id", teacher.getId());
						obj.put("uid", SPHelper.getUId());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Interface.TEACHER_DETAIL, map);
						// A null reply and an empty one are treated alike: a message with no code
						// and no object.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = mHandler.obtainMessage();
							message.sendToTarget();
						} else {
							MyLog.d("malus", "teacher json" + map.toString());
							MyLog.d("malus", "teacher detail" + msgBack);
							TeacherDetailInfo teacherDetail = KechengJson
									.getTeacherDetail(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_TEACHER_DETAIL;
							message.obj = teacherDetail;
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
	 * Queued messages are dropped here. A reply posted later still reaches the handler, but
	 * setData stops at the cleared icon.
	 */
	protected void onDestroy() {
		super.onDestroy();
		teacher = null;
		topbar = null;
		icon = null;
		title = null;
		type = null;
		schoolAge = null;
		sex = null;
		intro = null;
		education = null;
		school = null;
		character = null;
		check = null;
		constact = null;
		call = null;
		honor1 = null;
		honor2 = null;
		honor3 = null;
		personal1 = null;
		personal2 = null;
		personal3 = null;
		honor = null;
		personal = null;
		teacherDetailInfo = null;
		mHandler.removeCallbacksAndMessages(null);
	};

	private void setData() {
		// The null icon check keeps a reply that arrives after onDestroy from touching views.
		if (teacherDetailInfo!= null && icon != null) {
			TeacherDetail content = teacherDetailInfo.getContent();
			if (content!=null) {
				if(!TextUtils.isEmpty(content.getAvatar()))
					imageLoader.displayImage(content.getAvatar(), icon);
				if (!TextUtils.isEmpty(content.getUname())) {
					title.setText(content.getUname());
				}
				if (!TextUtils.isEmpty(content.getCourcethird())) {
					type.setText(content.getCourcethird());
				}
				if (!TextUtils.isEmpty(content.getSchool_age())) {
					schoolAge.setText(content.getSchool_age());
				}
				if (!TextUtils.isEmpty(content.getEducation())) {
					education.setText(content.getEducation());
				}
				if (!TextUtils.isEmpty(content.getSchool())) {
					school.setText(content.getSchool());
				}
				if (!TextUtils.isEmpty(content.getFeature())) {
					character.setText(content.getFeature());
				}
				// A sex value of 0 shows "女" (female); any other value shows "男" (male).
				if (content.getSex()==0) {
					sex.setText("女");
				}else {
					sex.setText("男");
				}
				setImages(content);
			}		
		}
	}

	/**
	 * Only the first three entries of each list are used, and longer lists are cut off. Index 0
	 * makes the whole section visible even if that entry is empty. An empty entry gets no image
	 * and no click listener. A click opens ImageCheckActivity with a copy of the whole list and
	 * the tapped index.
	 */
	public void setImages(TeacherDetail content) {
		final List<String> honors = content.getMedal();
		if (honors != null) {
			for (int i = 0; i < honors.size(); i++) {
				final String honorString = honors.get(i);
				switch (i) {
				case 0:
					honor.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(honorString)) {
						imageLoader.displayImage(honorString, honor1);
						honor1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										TeacherDetailActivity.this,
										ImageCheckActivity.class);
								ArrayList<String> imgs = new ArrayList<String>();
								for (String string : honors) {
									imgs.add(string);
								}
								intent.putExtra("imgs", imgs);
								intent.putExtra("image", honors.get(0));
								intent.putExtra("index", 0);
								startActivity(intent);
							}
						});
					}
					break;
				case 1:
					if (!TextUtils.isEmpty(honorString)) {
						imageLoader.displayImage(honorString, honor2);
						honor2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										TeacherDetailActivity.this,
										ImageCheckActivity.class);
								ArrayList<String> imgs = new ArrayList<String>();
								for (String string : honors) {
									imgs.add(string);
								}
								intent.putExtra("imgs", imgs);
								intent.putExtra("image", honors.get(0));
								intent.putExtra("index", 1);
								startActivity(intent);
							}
						});
					}
					break;
				case 2:
					if (!TextUtils.isEmpty(honorString)) {
						imageLoader.displayImage(honorString, honor3);
						honor3.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										TeacherDetailActivity.this,
										ImageCheckActivity.class);
								ArrayList<String> imgs = new ArrayList<String>();
								for (String string : honors) {
									imgs.add(string);
								}
								intent.putExtra("imgs", imgs);
								intent.putExtra("image", honors.get(0));
								intent.putExtra("index", 2);
								startActivity(intent);
							}
						});
					}
					break;

				default:
					break;
				}

			}
		}
		// The personal images follow the same rules as the honors: section shown at index 0, at
		// most three images, and empty entries skipped.
		final List<String> personals = content.getGerenfengcai();
		if (personals != null) {
			for (int i = 0; i < personals.size(); i++) {
				final String personalString = personals.get(i);
				switch (i) {
				case 0:
					personal.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(personalString)) {
						imageLoader.displayImage(personalString, personal1);
						personal1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										TeacherDetailActivity.this,
										ImageCheckActivity.class);
								ArrayList<String> imgs = new ArrayList<String>();
								for (String string : personals) {
									imgs.add(string);
								}
								intent.putExtra("imgs", imgs);
								intent.putExtra("image", personals.get(0));
								intent.putExtra("index", 0);
								startActivity(intent);
							}
						});
					}

					break;
				case 1:
					if (!TextUtils.isEmpty(personalString)) {
						imageLoader.displayImage(personalString, personal2);
						personal2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										TeacherDetailActivity.this,
										ImageCheckActivity.class);
								ArrayList<String> imgs = new ArrayList<String>();
								for (String string : personals) {
									imgs.add(string);
								}
								intent.putExtra("imgs", imgs);
								intent.putExtra("image", personals.get(0));
								intent.putExtra("index", 1);
								startActivity(intent);
							}
						});
					}

					break;
				case 2:
					if (!TextUtils.isEmpty(personalString)) {
						imageLoader.displayImage(personalString, personal3);
						personal3.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										TeacherDetailActivity.this,
										ImageCheckActivity.class);
								ArrayList<String> imgs = new ArrayList<String>();
								for (String string : personals) {
									imgs.add(string);
								}
								intent.putExtra("imgs", imgs);
								intent.putExtra("image", personals.get(0));
								intent.putExtra("index", 2);
								startActivity(intent);
							}
						});
					}

					break;

				default:
					break;
				}

			}
		}
	}
}
