/*
 * Shows a fixed list of seven category labels and returns the user's pick to the calling activity.
 * The caller passes the current choice as the "index" extra, default 0, and SelectAdapter receives
 * it along with the list. Tapping a row returns result code 302 with the label as "kc" and its
 * position as "index", then finishes. The top bar's left button finishes without setting a result.
 */
package com.brameria.grow.login.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.login.adapter.SelectAdapter;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.myview.Topbar.onTopbarClickListener;

import java.util.ArrayList;
import java.util.List;

public class KCSelectActivity extends BaseActivity {

	Topbar topbar;
	ListView listView;
	List<String> data = new ArrayList<String>();
	SelectAdapter adapter;
	int index;
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kc);
		index=getIntent().getIntExtra("index", 0);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.kc_select_list);
		// The order matters, because the returned position and the incoming index both refer to
		// places in this list.
		data.add("艺术");
		data.add("体育");
		data.add("兴趣");
		data.add("学前");
		data.add("小学");
		data.add("初中");
		data.add("高中");
		adapter = new SelectAdapter(this, data,index);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("kc", data.get(pos));
				intent.putExtra("index", pos);
				// The caller must check for 302 rather than RESULT_OK to read the "kc" and "index"
				// extras.
				setResult( 302, intent);
				finish();
			}
		});
		
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new onTopbarClickListener() {
			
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

	private void setData() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

}
