/*
 * Offers a fixed local list of one-year age ranges and returns the chosen label with result code
 * 202. The int extra "index" and the labels go to SelectAdapter. The top bar's left button closes
 * the screen without setting a result.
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

import java.util.ArrayList;
import java.util.List;

public class AgeSelectActivity extends BaseActivity {

	ListView listView;
	SelectAdapter adapter;
	Topbar topbar;
	int index;
	
	List<String> data = new ArrayList<String>();
	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_age_select);
		// Falls back to 0 when the caller passes no index.
		index = getIntent().getIntExtra("index", 0);

	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.age_select_list);
		// Builds 19 labels, from "0-1岁" to "18-19岁"; for example, i = 3 gives "3-4岁". List
		// positions match the indexes in data.
		for(int i = 0;i < 19; i++) {
			data.add(i + "-" + (i+1) + "岁");
		}
		adapter = new SelectAdapter(this, data, index);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Only the label text is returned under "age", not an id.
				intent.putExtra("age", data.get(position));
				setResult(202, intent);
				AgeSelectActivity.this.finish();
				
			}});
		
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
				AgeSelectActivity.this.finish();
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
