/*
 * Loads and shows the profile of one teacher passed in through the intent. The only network call
 * starts from initView: getData posts the teacher id from a pooled worker thread, and the reply
 * travels through mHandler to setData, which fills the views. The loaded detail is kept so that
 * tapping the intro view can open the teaching-feature page. onDestroy nulls mHandler, which both
 * the worker and the handler check, so replies that come back after the screen closes are dropped.
 */
package com.brameria.grow.kecheng.activity;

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
import com.brameria.grow.kecheng.bean.EventTeacherDetail;
import com.brameria.grow.kecheng.bean.EventTeacherDetailInfo;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTeacherDetailActivity extends BaseActivity {

	private Teacher teacher;

	private Topbar topbar;

	private ImageView icon;

	private View intro;

	private TextView title;

	private TextView schoolAge;

	private TextView sex;

	private TextView education;

	private TextView school;

	private TextView character;

	private EventTeacherDetail detail;

	private static final int HANDLER_TEACHER_DETAIL = 1;
	/**
	 * A failed or empty reply arrives with code 0, matches no case, and only dismisses the loading
	 * dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mHandler == null) {
				return;
			}
			dismissLoadDialog();
			switch (msg.what) {
			case HANDLER_TEACHER_DETAIL:
				Object obj = msg.obj;
				if (obj != null && obj instanceof EventTeacherDetailInfo) {
					EventTeacherDetailInfo info = (EventTeacherDetailInfo) obj;
					if (info.getErrorCode() != 0) {
						Toast.makeText(EventTeacherDetailActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						detail = info.getContent();
						setData();
					}
				}
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event_teacher_detail);
		Serializable obj = getIntent().getSerializableExtra(Constact.INTENT_TEACHER);
		// If the extra is missing or of another type, teacher stays null and getData never sends a
		// request, so the views keep their layout defaults.
		if (obj != null && obj instanceof Teacher) {
			teacher = (Teacher) obj;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		intro = findViewById(R.id.event_detail_abstract);
		intro.setOnClickListener(this);
		icon = (ImageView) findViewById(R.id.event_detail_icon);
		title = (TextView) findViewById(R.id.event_detail_title);
		schoolAge = (TextView) findViewById(R.id.event_detail_scall_age);
		sex = (TextView) findViewById(R.id.event_detail_sex);
		education = (TextView) findViewById(R.id.event_detail_education);
		school = (TextView) findViewById(R.id.event_detail_school);
		character = (TextView) findViewById(R.id.event_detail_character);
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
				finish();
			}
		});
		// The request is started at the end of initView, after every view has been looked up,
		// because setData writes to all of them.
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.event_detail_abstract:
				// Nothing happens until a successful reply has set detail. The check is on
				// getInfo, while the text handed over is getFeature, shown under the title "教学特点".
				if (detail != null && detail.getInfo() != null) {
					Intent intent = new Intent(this, TeacherAbstractActivity.class);
					intent.putExtra(Constact.INTENT_TEACHER_ABSTRACT_DATA, detail.getFeature());
					intent.putExtra("topbar_title", "教学特点");
					startActivity(intent);
				}
				break;
		}
	}

	private void getData() {
		// With no teacher or an empty id, no dialog is shown and nothing is sent.
		if (teacher != null && !TextUtils.isEmpty(teacher.getId())) {
			showLoadDialog();
			ThreadPools.startThread(new ThreadPool() {
				@Override
				public void start() {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try {
						obj.put("id", teacher.getId());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EVENT_TEACHER_DETAIL, map);
						// mHandler is read only after the blocking POST returns. If onDestroy ran
						// in the meantime, the reply is discarded here.
						Handler handler = mHandler;
						if (handler == null) {
							return;
						}
						// Both null and "" count as failure here, so the handler just closes the
						// dialog.
						if (TextUtils.isEmpty(msgBack)) {
							Message message = handler.obtainMessage();
							message.sendToTarget();
						} else {
							MyLog.d("malus", "teacher json"+map.toString());
							MyLog.d("malus", "teacher detail"+msgBack);
							EventTeacherDetailInfo info = KechengJson.getEventTeacherDetailInfo(msgBack);
							Message message = handler.obtainMessage();
							message.what = HANDLER_TEACHER_DETAIL;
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

	private void setData() {
		if (detail != null) {
			// Each field is written only when its value is non-empty, so a blank value keeps
			// whatever text the layout already shows.
			if (!TextUtils.isEmpty(detail.getCover())) {
				imageLoader.displayImage(detail.getCover(), icon);
			}
			if (!TextUtils.isEmpty(detail.getUname())) {
				title.setText(detail.getUname());
			}
			if (!TextUtils.isEmpty(detail.getSchool_age())) {
				schoolAge.setText(detail.getSchool_age());
			}
			if (!TextUtils.isEmpty(detail.getEducation())) {
				education.setText(detail.getEducation());
			}
			if (!TextUtils.isEmpty(detail.getSchool())) {
				school.setText(detail.getSchool());
			}
			if (!TextUtils.isEmpty(detail.getFeature())) {
				character.setText(detail.getFeature());
			}
			// Only the exact string "2" shows 女, and any other value shows 男.
			if (detail.getSex().equals("2")) {
				sex.setText("女");
			} else {
				sex.setText("男");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.teacher = null;
		this.topbar = null;
		this.icon = null;
		this.title = null;
		this.schoolAge = null;
		this.sex = null;
		this.intro = null;
		this.education = null;
		this.school = null;
		this.character = null;
		this.detail = null;

		mHandler = null;
	}
}
