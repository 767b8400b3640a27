/*
 * Shows the child options of a KechengShaixuan filter, passed in the "shaixuan" extra, as a
 * single-column list and returns the tapped option's id. setContentLayout reads the extra, and
 * initView turns each child into a map with title and id and binds the titles through a
 * SimpleAdapter. A row tap sets result code 302 with the id under "select" and finishes. The top
 * bar's left button finishes without setting a result.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.bean.KechengShaixuan;
import com.brameria.grow.kecheng.bean.KechengShaixuanChild;
import com.brameria.grow.myview.Topbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KechengShaixuanActivity extends BaseActivity {

	private ListView listView;
	/**
	 * One map per child, in child order; "title" is displayed and "id" is what a tap returns.
	 */
	private List<HashMap<String, String>> data;
	private SimpleAdapter adapter;
	private KechengShaixuan shaixuan;
	private Topbar topbar;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_shaixuan);

		// shaixuan stays null when the extra is missing or of another type, which leaves the list
		// empty.
		Object object = getIntent().getSerializableExtra("shaixuan");
		if (object != null && object instanceof KechengShaixuan) {
			shaixuan = (KechengShaixuan) object;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {

		data = new ArrayList<HashMap<String, String>>();
		if (shaixuan != null) {

			for (KechengShaixuanChild child : shaixuan.getChild()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", child.getTitle());
				map.put("id", child.getId());
				data.add(map);
			}
		}

		adapter = new SimpleAdapter(this, data, R.layout.only_line_list_item,
				new String[] { "title" }, new int[] { R.id.line_list_title });
		listView = (ListView) findViewById(R.id.shaixuan_type_list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions index data directly, because the list rows match the maps one to one.
				String select = data.get(position).get("id");

				Intent intent = new Intent();
				intent.putExtra("select", select);
				// The caller receives 302 as the result code, with the chosen id under "select".
				setResult(302, intent);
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
	public void onClickEvent(View view) {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		listView = null;
		data = null;
		adapter = null;
		shaixuan = null;
	}
}
