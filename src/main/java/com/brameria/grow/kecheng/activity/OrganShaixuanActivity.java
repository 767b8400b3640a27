/*
 * Lists the child options of an OrganShaixuan passed in the intent as "shaixuan" and returns the
 * id of the tapped one. setContentLayout reads the extra. initView turns each child into a
 * title/id map for a SimpleAdapter. A row tap sets result 302 with the id under "select" and
 * finishes. The top bar's left button finishes without setting a result.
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
import com.brameria.grow.kecheng.bean.OrganShaixuan;
import com.brameria.grow.kecheng.bean.OrganShaixuanChild;
import com.brameria.grow.myview.Topbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrganShaixuanActivity extends BaseActivity
{
	private ListView listView;
	private Topbar topbar;
	private List<HashMap<String, String>> data;
	private OrganShaixuan shaixuan;
	private SimpleAdapter adapter;

	@Override
	public void setContentLayout()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_organ_shaixuan);
		// The extra is read here, before initView. If it is missing or of another type, shaixuan
		// stays null and the list is empty.
		Serializable object = getIntent().getSerializableExtra("shaixuan");
		if (object != null && object instanceof OrganShaixuan)
		{
			shaixuan = (OrganShaixuan) object;
		}
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		data = new ArrayList<HashMap<String, String>>();
		if (shaixuan != null)
		{
			// Each child becomes one map. Only "title" is bound to the row view, and "id" is kept
			// for the click handler.
			for (OrganShaixuanChild child : shaixuan.getChild())
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", child.getTitle());
				map.put("id", child.getId());
				data.add(map);
			}
		}
		adapter = new SimpleAdapter(this, data, R.layout.only_line_list_item, new String[] { "title" }, new int[] { R.id.line_list_title });
		listView = (ListView) findViewById(R.id.shaixuan_type_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A plain ListView has no header row, so position indexes data directly.
				String id2 = data.get(position).get("id");
				Intent intent = new Intent();
				intent.putExtra("select", id2);
				setResult(302, intent);
				finish();
			}
		});
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener()
		{

			@Override
			public void onSearchButtonClick()
			{

			}

			@Override
			public void onRightButtonClick()
			{

			}

			@Override
			public void onLeftButtonClick()
			{
				// No setResult call here, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View view)
	{

	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Drops references to views and data once the activity is destroyed.
		topbar = null;
		listView = null;
		data = null;
		adapter = null;
		shaixuan = null;
		
	}

}
