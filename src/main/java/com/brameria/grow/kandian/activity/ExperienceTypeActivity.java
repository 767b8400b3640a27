/*
 * getData loads every board on a pool thread. mHandler keeps only the boards whose id equals
 * BOARD, lists their names on the left and opens the board holding the type saved in TypeSPHelper,
 * or else the first one. showWeiba rebuilds types and the right-hand titles side by side, so a tap
 * on row i reads types.get(i); its null first entry stands for all types. Both columns use
 * TypeAdapter, which colours the selected row.
 */
package com.brameria.grow.kandian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kandian.bean.ExperienceTypeInfo;
import com.brameria.grow.kandian.bean.ExperienceTypeSecond;
import com.brameria.grow.kandian.bean.ExperienceTypeThird;
import com.brameria.grow.kandian.internet.Interface;
import com.brameria.grow.kandian.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.TypeSPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Experience type picker: the board (weiba) that its caller, ExperienceActivity, lists on the
 * left, the types of the chosen board on the right, "全部" first. Picking a type returns result
 * 102 with its id as "category_data" and its title as "title" ("" and "全部" for all types). The type stored in TypeSPHelper is shown selected.
 */
public class ExperienceTypeActivity extends BaseActivity {

	private static final int HANDLER_GET_DATA = 1;
	private static final String ALL = "全部";
	/** The board ExperienceActivity lists (its weiba_id); the types of other boards would list nothing there. */
	private static final String BOARD = "2";

	/**
	 * Only boards whose id is BOARD. Index i is row i of the left column.
	 */
	private List<ExperienceTypeSecond> weibas = new ArrayList<ExperienceTypeSecond>();
	/** Types of the chosen board; index 0 is "all" (null). */
	private List<ExperienceTypeThird> types = new ArrayList<ExperienceTypeThird>();
	/**
	 * firstAdapter lists the boards, and secondAdapter lists the types of the chosen board.
	 */
	private TypeAdapter firstAdapter, secondAdapter;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experience_type);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		firstAdapter = new TypeAdapter(this);
		secondAdapter = new TypeAdapter(this);
		ListView firstList = (ListView) findViewById(R.id.experience_type_first);
		ListView secondList = (ListView) findViewById(R.id.experience_type_second);
		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A board tap only refreshes the right column; nothing is returned until a type is
				// tapped.
				showWeiba(position);
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the null "all" entry, which returns an empty id.
				ExperienceTypeThird type = types.get(position);
				Intent intent = new Intent();
				intent.putExtra("category_data", type == null ? "" : type.getId());
				intent.putExtra("title", type == null ? ALL : type.getTitle());
				setResult(102, intent);
				finish();
			}
		});
		((Topbar) findViewById(R.id.topbar)).setOnTopbarClickListener(new Topbar.onTopbarClickListener() {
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
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * Fills the right column with the board's types and marks the stored type if it is there.
	 */
	private void showWeiba(int position) {
		// The tapped board is highlighted even when it is already shown, and its types are
		// rebuilt.
		firstAdapter.setSelected(position);
		types.clear();
		types.add(null);
		List<String> titles = new ArrayList<String>();
		titles.add(ALL);
		// With no stored type, row 0 ("all") starts selected. Otherwise -1 highlights no row until
		// a matching type is found below.
		int selected = TextUtils.isEmpty(TypeSPHelper.getExperienceTypeId()) ? 0 : -1;
		List<ExperienceTypeThird> fenlei = weibas.get(position).getFenlei();
		if (fenlei != null) {
			for (ExperienceTypeThird type : fenlei) {
				if (TypeSPHelper.getExperienceTypeId().equals(type.getId())) {
					// types.size() before the add is the row this type will take. For example, a
					// stored id "7" with types "5" and "7" gives row 2, because "all" holds row 0.
					selected = types.size();
				}
				types.add(type);
				titles.add(type.getTitle());
			}
		}
		secondAdapter.setData(titles, selected);
	}

	/** The board holding the stored type, else the first. */
	private int storedWeiba() {
		String id = TypeSPHelper.getExperienceTypeId();
		for (int i = 0; i < weibas.size(); i++) {
			List<ExperienceTypeThird> fenlei = weibas.get(i).getFenlei();
			// An empty stored id skips the search and gives 0. If several boards hold the id, the
			// first one wins.
			if (fenlei != null && !TextUtils.isEmpty(id)) {
				for (ExperienceTypeThird type : fenlei) {
					if (id.equals(type.getId())) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed first, so the dialog goes away on every outcome, including an empty answer
			// that arrives with what at 0.
			dismissLoadDialog();
			if (isFinishing()) {
				return;
			}
			if (msg.what == HANDLER_GET_DATA && msg.obj instanceof ExperienceTypeInfo) {
				ExperienceTypeInfo info = (ExperienceTypeInfo) msg.obj;
				// Only code 2 clears the login. Any non-zero code shows the message and keeps the
				// lists as they were.
				checkOauth(info.getErrorCode());
				if (info.getErrorCode() != 0) {
					showToast(info.getMsg());
				} else if (info.getContent() != null && info.getContent().size() > 0) {
					weibas.clear();
					for (ExperienceTypeSecond weiba : info.getContent()) {
						// Other boards are dropped. If none match, the left column is emptied and
						// no board is opened.
						if (BOARD.equals(weiba.getWeiba_id())) {
							weibas.add(weiba);
						}
					}
					List<String> names = new ArrayList<String>();
					for (ExperienceTypeSecond weiba : weibas) {
						names.add(weiba.getWeiba_name());
					}
					// Row 0 is highlighted first. showWeiba then moves the highlight if
					// storedWeiba picks another board.
					firstAdapter.setData(names, 0);
					if (!weibas.isEmpty()) {
						showWeiba(storedWeiba());
					}
				}
			}
		}
	};

	private void getData() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				HashMap<String, String> map = new HashMap<String, String>();
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.EXPERIENCE_CATEGORY, map);
				Message msg = mHandler.obtainMessage();
				// An empty answer only closes the loading dialog.
				if (!TextUtils.isEmpty(msgBack)) {
					MyLog.d("malus", "experience category " + msgBack);
					msg.what = HANDLER_GET_DATA;
					// Parsing happens on the pool thread; only the result goes to the main-thread
					// handler.
					msg.obj = KechengJson.getExperienceTypeInfo(msgBack);
				}
				msg.sendToTarget();
			}
		});
	}

	/**
	 * One line per title; the selected one in the theme colour.
	 */
	private static class TypeAdapter extends BaseAdapter {
		private Context context;
		private List<String> titles = new ArrayList<String>();
		/**
		 * -1, or any value outside the list, highlights no row.
		 */
		private int selected;

		TypeAdapter(Context context) {
			this.context = context;
		}

		void setData(List<String> titles, int selected) {
			// The caller's list is kept by reference, and both callers pass a freshly built list.
			this.titles = titles;
			this.selected = selected;
			notifyDataSetChanged();
		}

		void setSelected(int selected) {
			this.selected = selected;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. The colour is set every time, so a reused row does not keep the
			// highlight of its old position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.only_line_list_item, parent, false);
			}
			TextView title = (TextView) convertView.findViewById(R.id.line_list_title);
			title.setText(titles.get(position));
			title.setTextColor(context.getResources().getColor(
					position == selected ? R.color.topic : R.color.text_gray));
			return convertView;
		}
	}
}
