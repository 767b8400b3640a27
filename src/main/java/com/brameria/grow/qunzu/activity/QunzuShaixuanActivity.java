/*
 * Lets the user pick one filter from a list passed in the intent and returns the choice to the
 * caller. setContentLayout copies the filter list out of a QunZuQuanZiResult extra and takes the
 * current choice from a second extra. initView finds the entry with the same id and passes its
 * index to the adapter. Tapping a row sends that entry back with result code 102 and closes the
 * screen.
 */
package com.brameria.grow.qunzu.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.qunzu.adapter.QunzuShaixuanAdapter;
import com.brameria.grow.qunzu.model.QunZuQuanZiResult;
import com.brameria.grow.qunzu.model.QunzuTieziShaixuan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 群组帖子筛选
 */
public class QunzuShaixuanActivity extends BaseActivity {
	QunzuShaixuanAdapter mAdapter;
	List<QunzuTieziShaixuan> shaixuans = new ArrayList<QunzuTieziShaixuan>();
	ListView listView;
	Topbar topbar;
	QunzuTieziShaixuan shaixuan;
	/**
	 * Index of the current filter in shaixuans. It stays 0 when no filter was passed or no id
	 * matches.
	 */
	public int mIndex;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_shaixuan);
		Serializable shaixuansExtra = getIntent().getSerializableExtra("shaixuans");
		Serializable shaixuanExtra = getIntent().getSerializableExtra("shaixuan");
		if (shaixuansExtra != null || shaixuansExtra instanceof QunZuQuanZiResult) {
			// The list is cleared before it is filled, and a null filter list in the result leaves
			// it empty.
			shaixuans.clear();
			if (((QunZuQuanZiResult) shaixuansExtra).getShaixuan() != null) {
				shaixuans.addAll(((QunZuQuanZiResult) shaixuansExtra).getShaixuan());
			}
		}
		if (shaixuanExtra != null || shaixuanExtra instanceof QunzuTieziShaixuan) {
			shaixuan = (QunzuTieziShaixuan) shaixuanExtra;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		if (shaixuan != null) {
			// Entries are matched by id, and the passed choice is replaced by the list's own
			// object. If several entries share the id, the last one wins.
			for (int i = 0; i < shaixuans.size(); i++) {
				if (shaixuan.getId().equals(shaixuans.get(i).getId())) {
					mIndex = i;
					shaixuan = shaixuans.get(i);
				}
			}
		}
		mAdapter = new QunzuShaixuanAdapter(this, shaixuans, mIndex);
		listView = (ListView) findViewById(R.id.shaixuan_type_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The chosen entry is returned under the same "shaixuan" key this screen reads,
				// with code 102 for the caller to check.
				intent.putExtra("shaixuan", shaixuans.get(position));
				setResult(102, intent);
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
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

}
