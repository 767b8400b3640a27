/*
 * Two-level teacher category picker, filled only from the "type" extra, which must be a
 * TeacherMainContent to show anything. The first list holds top categories, and the second holds
 * the subtypes of the selected one. The first category is selected at start, and a saved teacher
 * type whose first comma-separated part equals a category's jgfname overrides that. Tapping a
 * subtype returns result 202 with "type" set to that category's jgfname, a comma and the subtype
 * id, then finishes.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.adapter.TeacherTypeFirstAdapter;
import com.brameria.grow.kecheng.adapter.TeacherTypeSecondAdapter;
import com.brameria.grow.kecheng.bean.TeacherMainContent;
import com.brameria.grow.kecheng.bean.TeacherTypeFirst;
import com.brameria.grow.kecheng.bean.TeacherTypeSecond;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.util.TypeSPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherTypeActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 1;

	private Topbar topbar;

	private TeacherTypeFirstAdapter firstAdapter;
	private TeacherTypeSecondAdapter secondAdapter;
	private List<TeacherTypeFirst> firstData;
	private List<TeacherTypeSecond> secondData;
	/**
	 * Index of the selected first-level category, 0 until a click or the saved type changes it;
	 * the subtype click uses it to build the result.
	 */
	private int firstPos;

	private ListView firstList, secondList;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_GET_DATA:
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teacher_type);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		firstData = new ArrayList<TeacherTypeFirst>();
		secondData = new ArrayList<TeacherTypeSecond>();

		// The last argument is the selected position; selection changes rebuild the adapter with a
		// new position instead of updating it.
		firstAdapter = new TeacherTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new TeacherTypeSecondAdapter(this, secondData, 0);

		firstList = (ListView) findViewById(R.id.teacher_type_first);
		secondList = (ListView) findViewById(R.id.teacher_type_second);

		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);

		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				firstAdapter = new TeacherTypeFirstAdapter(TeacherTypeActivity.this, firstData, position);
				firstPos = position;
				firstList.setAdapter(firstAdapter);
				// secondData is refilled in place, so secondAdapter, which holds the same list,
				// only needs a notify.
				secondData.clear();
				if (firstData.get(position) != null && firstData.get(position).getSecondtype() != null) {
					secondData.addAll(firstData.get(position).getSecondtype());
				}
				secondAdapter.notifyDataSetChanged();
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// A category named A with a subtype whose id is 7 gives "A,7".
				intent.putExtra("type", firstData.get(firstPos).getJgfname() + "," + secondData.get(position).getId());
				setResult(202, intent);
				finish();
			}
		});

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

		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("type");
		if (obj != null && obj instanceof TeacherMainContent) {
			TeacherMainContent content = (TeacherMainContent) obj;
			if (content.getCourcetype() != null) {
				firstData.addAll(content.getCourcetype());
				firstAdapter.notifyDataSetChanged();
				// With no saved match below, the first category's subtypes are the ones shown.
				if (!firstData.isEmpty() && firstData.get(0) != null && firstData.get(0).getSecondtype() != null) {
					secondData.addAll(firstData.get(0).getSecondtype());
					secondAdapter.notifyDataSetInvalidated();
				}
			}
		}
		
		// 选中上次保存的一级分类
		String teacherType = TypeSPHelper.getTeacherType();
		// Only the text before the first comma is compared, so "A,7" looks for a category named A;
		// a value without a comma is compared whole.
		String[] split = teacherType.split(",");
		String type = split[0];
		if (type!=null) {
			// The loop does not stop at a match, so when several categories share the name, the
			// last one ends up selected. Each match rebuilds both adapters, and the second resets
			// to position 0.
			for (int i = 0; i < firstData.size(); i++) {
				TeacherTypeFirst firstType = firstData.get(i);
				if (firstType.getJgfname().equals(type)) {
					firstAdapter = new TeacherTypeFirstAdapter(this, firstData, i);
					firstPos = i;
					firstList.setAdapter(firstAdapter);
					secondData.clear();
					if (firstType.getSecondtype() != null) {
						secondData.addAll(firstType.getSecondtype());
					}
					secondAdapter = new TeacherTypeSecondAdapter(this, secondData, 0);
					secondList.setAdapter(secondAdapter);
				}
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		firstData = null;
		secondData = null;
		firstAdapter = null;
		secondAdapter = null;
		firstList = null;
		secondList = null;
		mHandler = null;
	}
}
