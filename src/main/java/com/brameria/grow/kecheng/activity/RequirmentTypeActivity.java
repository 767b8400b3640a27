/*
 * Lets the user pick a requirement category from three linked columns, where each choice fills the
 * next column. The categories come from a RequirmentInfo passed as the "type" extra. At start the
 * first entry at each level is shown, and then the selection is moved to the three ids stored in
 * TypeSPHelper if all of them match. Clicking the first column refills the second and third
 * columns. Clicking the second column refills the third. Clicking the third column saves the three
 * ids, returns result code 202 and finishes. mFitstPos and mSecondPos record which first and
 * second entries the third column belongs to, and the third-column click reads them.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.adapter.RequirmentTypeFirstAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentTypeSecondAdapter;
import com.brameria.grow.kecheng.adapter.RequirmentTypeThirdAdapter;
import com.brameria.grow.kecheng.bean.RequirmentInfo;
import com.brameria.grow.kecheng.bean.RequirmentTypeFirst;
import com.brameria.grow.kecheng.bean.RequirmentTypeSecond;
import com.brameria.grow.kecheng.bean.RequirmentTypeThird;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.util.TypeSPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequirmentTypeActivity extends BaseActivity {

	private Topbar topbar;
	private ListView firstList;
	private ListView secondList;
	private ListView thirdList;
	private List<RequirmentTypeFirst> firstData;
	private List<RequirmentTypeSecond> secondData;
	private List<RequirmentTypeThird> thirdData;
	private RequirmentTypeFirstAdapter firstAdapter;
	private RequirmentTypeSecondAdapter secondAdapter;
	private RequirmentTypeThirdAdapter thirdAdapter;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_requirment_type);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		firstData = new ArrayList<RequirmentTypeFirst>();
		secondData = new ArrayList<RequirmentTypeSecond>();
		thirdData = new ArrayList<RequirmentTypeThird>();
		// Each adapter wraps the list that is refilled later, so clear() and addAll() on these
		// lists change what is shown once the adapter is notified.
		firstAdapter = new RequirmentTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new RequirmentTypeSecondAdapter(this, secondData, 0);
		thirdAdapter = new RequirmentTypeThirdAdapter(this, thirdData, 0);
		firstList = (ListView) findViewById(R.id.requirment_type_first);
		secondList = (ListView) findViewById(R.id.requirment_type_second);
		thirdList = (ListView) findViewById(R.id.requirment_type_third);
		firstList.setAdapter(this.firstAdapter);
		secondList.setAdapter(this.secondAdapter);
		thirdList.setAdapter(this.thirdAdapter);
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first-column adapter is rebuilt with the clicked position rather than just
				// notified, and then set on the list again.
				firstAdapter = new RequirmentTypeFirstAdapter(
						RequirmentTypeActivity.this, firstData, position);
				mFitstPos = position;
				// The second column starts over from its first entry, so the third column is
				// filled from secondData.get(0) below.
				mSecondPos = 0;
				firstList.setAdapter(firstAdapter);
				secondData.clear();
				thirdData.clear();
				// If the chosen entry or its second-level list is null, both lower columns stay
				// empty. The old secondAdapter is then only notified, and it still shows the
				// now-cleared secondData.
				if (firstData.get(position) != null
						&& firstData.get(position).getSecondtype() != null) {
					secondData.addAll(firstData.get(position).getSecondtype());
					secondAdapter = new RequirmentTypeSecondAdapter(
							RequirmentTypeActivity.this, secondData, 0);
					secondList.setAdapter(secondAdapter);

					// The third column is filled only when the second column has entries;
					// otherwise it keeps its cleared state.
					if (secondData.size() > 0) {
						if (secondData.get(0) != null
								&& secondData.get(0).getThirdtype() != null) {
							thirdData.addAll(secondData.get(0).getThirdtype());
						}
					}
				}
				secondAdapter.notifyDataSetChanged();
				thirdAdapter.notifyDataSetChanged();
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilt with the clicked position, the same way as the first column. mSecondPos
				// follows it so the third-column click reads the matching entry.
				secondAdapter = new RequirmentTypeSecondAdapter(
						RequirmentTypeActivity.this, secondData, position);
				mSecondPos = position;
				secondList.setAdapter(secondAdapter);
				thirdData.clear();
				if (secondData.get(position) != null
						&& secondData.get(position).getThirdtype() != null) {
					thirdData.addAll(secondData.get(position).getThirdtype());
				}
				thirdAdapter.notifyDataSetChanged();
			}
		});
		thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				
				// The ids are looked up by the recorded positions. mFitstPos and mSecondPos must
				// therefore still index the lists shown, which both click handlers and the restore
				// loop keep true.
				TypeSPHelper.setRequirmentType(firstData.get(mFitstPos).getId(), secondData.get(mSecondPos).getId(), thirdData.get(position).getId());
				
				intent.putExtra("type", firstData.get(mFitstPos)
						.getJgfname());
				// The caller receives result code 202, with the chosen first-level jgfname under
				// "type".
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

		Serializable serial = getIntent().getSerializableExtra("type");
		// A missing extra, or one of any other type, leaves all three columns empty, and the
		// restore loop below then has nothing to match.
		if (serial != null && serial instanceof RequirmentInfo) {
			RequirmentInfo info = (RequirmentInfo) serial;
			if (info.getRequesttype() != null) {
				firstData.addAll(info.getRequesttype());
				firstAdapter.notifyDataSetChanged();
				
				if (!firstData.isEmpty() && firstData.get(0) != null
						&& firstData.get(0).getSecondtype() != null) {
					secondData.addAll(firstData.get(0).getSecondtype());
					secondAdapter.notifyDataSetInvalidated();
					
					if (!secondData.isEmpty() && secondData.get(0) != null
							&& secondData.get(0).getThirdtype() != null) {
						thirdData.addAll(secondData.get(0).getThirdtype());
						thirdAdapter.notifyDataSetChanged();
					}
					
				}
				
			}
		}

		/**
		 * 判断sp中分类的值对应在list中第几个
		 */
		List<String> types = TypeSPHelper.getRequirmentType();
		// The stored ids are expected as first, second and third entries. The lower columns
		// are replaced and the adapters rebuilt with indexes i, j and k only when all three
		// ids match.
		for (int i = 0; i < firstData.size(); i++) {
			RequirmentTypeFirst first = firstData.get(i);
			// types.get(0) is read for every first-level entry, and get(1) and get(2) only once
			// the earlier ids match. The stored list must therefore hold as many entries as the
			// levels reached.
			if(types.get(0).equals(first.getId()) && first.getSecondtype() != null) {
				// The loops walk separate lists, so clearing and refilling secondData and
				// thirdData inside them does not disturb the iteration.
				List<RequirmentTypeSecond> seconds = new ArrayList<RequirmentTypeSecond>(first.getSecondtype());
				for (int j = 0; j < seconds.size(); j++) {
					RequirmentTypeSecond second = seconds.get(j);
					if(types.get(1).equals(second.getId()) && second.getThirdtype() != null) {
						List<RequirmentTypeThird> thirds = new ArrayList<RequirmentTypeThird>(second.getThirdtype());
						for (int k = 0; k < thirds.size(); k++) {
							RequirmentTypeThird third = thirds.get(k);
							// If more than one path matches, the last one wins. For example, with
							// stored ids matching first index 2, second index 1 and third index 0,
							// mFitstPos becomes 2, mSecondPos becomes 1, and the third adapter is
							// built with 0.
							if(types.get(2).equals(third.getId())) {
								secondData.clear();
								secondData.addAll(seconds);
								thirdData.clear();
								thirdData.addAll(thirds);
								mFitstPos = i;
								mSecondPos = j;
								firstAdapter = new RequirmentTypeFirstAdapter(
										RequirmentTypeActivity.this, firstData, i);
								firstList.setAdapter(firstAdapter);
								secondAdapter = new RequirmentTypeSecondAdapter(
										RequirmentTypeActivity.this, secondData, j);
								secondList.setAdapter(secondAdapter);
								thirdAdapter = new RequirmentTypeThirdAdapter(
										RequirmentTypeActivity.this, thirdData, k);
								thirdList.setAdapter(thirdAdapter);
							}
						}
					}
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

	/**
	 * All views, adapters and lists are released, so no click handler can run usefully after this
	 * point.
	 */
	protected void onDestroy() {
		super.onDestroy();
		topbar = null;
		firstData = null;
		secondData = null;
		thirdData = null;
		firstAdapter = null;
		secondAdapter = null;
		thirdAdapter = null;
		firstList = null;
		secondList = null;
		thirdList = null;
	};

	/**
	 * Starts at 0, which matches the first-level entry shown on the initial fill. It is reset by
	 * each first-column click or restore match.
	 */
	private int mFitstPos;
	/**
	 * Index in secondData of the entry whose third-level list is shown. It is 0 after each
	 * first-column click.
	 */
	private int mSecondPos;
}
