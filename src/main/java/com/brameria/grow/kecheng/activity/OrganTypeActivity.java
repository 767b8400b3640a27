/*
 * Two-level picker for organization types, with first-level types on the left and the second-level
 * types of the selected one on the right. The first-level types come from an OrganInfo passed as
 * "type". initView fills the left list and shows the children of the first entry. It then moves
 * the selection to the entry whose name matches the type saved in TypeSPHelper. Tapping a left row
 * swaps the right list's contents. Tapping a right row returns that type's id and name with result
 * 202 and finishes.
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
import com.brameria.grow.kecheng.adapter.OrganTypeFirstAdapter;
import com.brameria.grow.kecheng.adapter.OrganTypeSecondAdapter;
import com.brameria.grow.kecheng.bean.OrganInfo;
import com.brameria.grow.kecheng.bean.OrganTypeFirst;
import com.brameria.grow.kecheng.bean.OrganTypeSecond;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.TypeSPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganTypeActivity extends BaseActivity
{
	private static final int HANDLER_GET_DATA = 0x0001;
	private List<OrganTypeFirst> firstData;
	private List<OrganTypeSecond> secondData;
	private ListView firstList;
	private ListView secondList;
	private OrganTypeFirstAdapter firstAdapter;
	private OrganTypeSecondAdapter secondAdapter;
	private Topbar topbar;

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HANDLER_GET_DATA:

				break;
			}
		}
	};

	@Override
	public void setContentLayout()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_organ_type);
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		firstData = new ArrayList<OrganTypeFirst>();
		secondData = new ArrayList<OrganTypeSecond>();
		// The third argument is the row position passed as selected. Clicks and the saved-type
		// scan rebuild the adapter with another position, so 0 starts on the first row.
		firstAdapter = new OrganTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new OrganTypeSecondAdapter(this, secondData, 0);
		firstList = (ListView) findViewById(R.id.organ_type_first);
		secondList = (ListView) findViewById(R.id.organ_type_second);
		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);

		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The first adapter is rebuilt with the new position rather than notified. The
				// second list keeps its adapter, and its backing list is refilled in place.
				firstAdapter = new OrganTypeFirstAdapter(OrganTypeActivity.this, firstData, position);
				firstList.setAdapter(firstAdapter);
				secondData.clear();
				// A null entry or one without children leaves the right list empty.
				if (firstData.get(position) != null && firstData.get(position).getSecondtype() != null)
				{
					secondData.addAll(firstData.get(position).getSecondtype());
				}
				secondAdapter.notifyDataSetChanged();
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// Sends the id under "type" and the name under "title". Position indexes
				// secondData directly.
				intent.putExtra("type", secondData.get(position).getId());
				intent.putExtra("title", secondData.get(position).getJgsname());
				setResult(202, intent);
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
				// Finishing without setResult gives the caller RESULT_CANCELED.
				finish();
			}
		});

		// Anything other than an OrganInfo leaves both lists empty, and the saved-type scan below
		// then finds nothing.
		Serializable obj = getIntent().getSerializableExtra("type");
		if (obj != null && obj instanceof OrganInfo)
		{
			OrganInfo info = (OrganInfo) obj;
			if (info.getType() != null)
			{
				MyLog.e("malus", info.getType().toString());
				firstData.addAll(info.getType());
				firstAdapter.notifyDataSetChanged();
				// By default the right list shows the children of the first first-level type.
				if (!firstData.isEmpty() && firstData.get(0) != null && firstData.get(0).getSecondtype() != null)
				{
					secondData.addAll(firstData.get(0).getSecondtype());
					secondAdapter.notifyDataSetInvalidated();
				}
			}
		}
		// 选中已保存的机构类型
		for (int i = 0; i < firstData.size(); i++)
		{
			// The scan has no break, so if the saved name appears more than once, the last match
			// wins. Example: matches at first row 0 child 2 and first row 3 child 1 leave row 3
			// and its child 1 selected.
			OrganTypeFirst first = firstData.get(i);
			if (first == null || first.getSecondtype() == null)
			{
				continue;
			}
			for (int j = 0; j < first.getSecondtype().size(); j++)
			{
				OrganTypeSecond second = first.getSecondtype().get(j);
				// Compares the saved organ type with each second-level name, using Java string
				// equality.
				if (TypeSPHelper.getOrganType().equals(second.getJgsname()))
				{
					firstAdapter = new OrganTypeFirstAdapter(this, firstData, i);
					firstList.setAdapter(firstAdapter);
					secondData.clear();
					secondData.addAll(first.getSecondtype());
					// Replaces secondAdapter. Later left-row clicks notify this new adapter, which
					// shares secondData and still holds position j.
					secondAdapter = new OrganTypeSecondAdapter(this, secondData, j);
					secondList.setAdapter(secondAdapter);
				}
			}
		}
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

		// Drops references to views, adapters and lists once the activity is destroyed.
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
