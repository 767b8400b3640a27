/*
 * Lets the user pick a course category from three linked columns and returns the three chosen
 * names. initView fills the first column from the KechengContent in the "type" extra. It cascades
 * the first entry's children into the second column and that entry's children into the third, then
 * reselects the category saved by TypeSPHelper if all three names still match. Tapping the first
 * or second column refills the columns to its right and records the choice in mFitstPos or
 * mSecondPos. Tapping the third returns type1, type2 and type3 with result code 202.
 */
package com.brameria.grow.kecheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.adapter.KechengTypeFirstAdapter;
import com.brameria.grow.kecheng.adapter.KechengTypeSecondAdapter;
import com.brameria.grow.kecheng.adapter.KechengTypeThirdAdapter;
import com.brameria.grow.kecheng.bean.KechengContent;
import com.brameria.grow.kecheng.bean.KechengTypeFirst;
import com.brameria.grow.kecheng.bean.KechengTypeSecond;
import com.brameria.grow.kecheng.bean.KechengTypeThird;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.util.TypeSPHelper;

import java.util.ArrayList;
import java.util.List;

public class KechengTypeActivity extends BaseActivity {

	private List<KechengTypeFirst> firstData;
	private List<KechengTypeSecond> secondData;
	private List<KechengTypeThird> thirdData;
	private KechengTypeFirstAdapter firstAdapter;
	private KechengTypeSecondAdapter secondAdapter;
	private KechengTypeThirdAdapter thirdAdapter;
	private ListView firstList;
	private ListView secondList;
	private ListView thirdList;
	private Topbar topbar;
	/**
	 * Index of the chosen first-column entry, read when a third-column row is tapped to build
	 * type1.
	 */
	private int mFitstPos;
	/**
	 * Index of the chosen second-column entry; it is reset to 0 when a first-column tap loads new
	 * second entries.
	 */
	private int mSecondPos;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_type);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {

		firstData = new ArrayList<KechengTypeFirst>();
		secondData = new ArrayList<KechengTypeSecond>();
		thirdData = new ArrayList<KechengTypeThird>();

		// The third argument is the selected index, and all three columns start at 0.
		firstAdapter = new KechengTypeFirstAdapter(this, firstData, 0);
		secondAdapter = new KechengTypeSecondAdapter(this, secondData, 0);
		thirdAdapter = new KechengTypeThirdAdapter(this, thirdData, 0);

		firstList = (ListView) findViewById(R.id.kecheng_type_first);
		secondList = (ListView) findViewById(R.id.kecheng_type_second);
		thirdList = (ListView) findViewById(R.id.kecheng_type_third);

		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);
		thirdList.setAdapter(thirdAdapter);

		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A new adapter is built with the tapped position instead of notifying the old
				// one, so the selection passed in changes.
				firstAdapter = new KechengTypeFirstAdapter(
						KechengTypeActivity.this, firstData, position);
				mFitstPos = position;
				firstList.setAdapter(firstAdapter);

				// Both right-hand columns are emptied first, so a first entry without secondtype
				// leaves them blank.
				secondData.clear();
				secondAdapter.notifyDataSetChanged();
				thirdData.clear();
				thirdAdapter.notifyDataSetChanged();

				if (firstData.get(position) != null
						&& firstData.get(position).getSecondtype() != null) {
					secondData.addAll(firstData.get(position).getSecondtype());
					secondAdapter = new KechengTypeSecondAdapter(
							KechengTypeActivity.this, secondData, 0);
					// The second column's selection returns to its first entry, and the third
					// column is filled from that entry to match.
					mSecondPos = 0;
					secondList.setAdapter(secondAdapter);

					thirdData.clear();
					if (secondData.size() > 0) {
						if (secondData.get(0) != null
								&& secondData.get(0).getThirdtype() != null) {
							thirdData
									.addAll(secondData.get(0).getThirdtype());
						}
						thirdAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				secondAdapter = new KechengTypeSecondAdapter(
						KechengTypeActivity.this, secondData, position);
				mSecondPos = position;
				secondList.setAdapter(secondAdapter);
				thirdData.clear();
				// Only the third column depends on this choice; the first column and mFitstPos are
				// left as they are.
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
				// Names come from the recorded positions, which are either the last taps in the
				// first two columns or index 0 from initView.
				intent.putExtra("type1", firstData.get(mFitstPos).getJgfname());
				intent.putExtra("type2", secondData.get(mSecondPos).getJgsname());
				intent.putExtra("type3", thirdData.get(position).getTname());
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

		// With no KechengContent extra, all three lists stay empty and the restore loop below does
		// nothing.
		Object obj = getIntent().getSerializableExtra("type");

		if (obj != null && obj instanceof KechengContent) {
			KechengContent info = (KechengContent) obj;
			if (info.getCourcetype() != null) {
				firstData.addAll(info.getCourcetype());
				firstAdapter.notifyDataSetChanged();
				if (firstData.size() > 0 && firstData.get(0) != null
						&& firstData.get(0).getSecondtype() != null) {
					secondData.addAll(firstData.get(0).getSecondtype());
					secondAdapter.notifyDataSetInvalidated();
					if (secondData.size() > 0 && secondData.get(0) != null
							&& secondData.get(0).getThirdtype() != null) {
						thirdData.addAll(secondData.get(0).getThirdtype());
						thirdAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		// 上次所选择的分类
		List<String> types = TypeSPHelper.getKechengType();
		// types must hold at least three names, read as first, second and third. For example, with
		// saved names A, B and C: if first entry 2 is A, its second entry 1 is B and that entry's
		// third entry 0 is C, the adapters are rebuilt with 2, 1 and 0. mFitstPos and mSecondPos
		// then become 2 and 1.
		for (int i = 0; i < firstData.size(); i++) {

			KechengTypeFirst first = firstData.get(i);
			String firstTitle = types.get(0);
			if (!firstTitle.equals(first.getJgfname())) {
				continue;
			}

			// getSecondtype() and getThirdtype() must not be null here, since size() is called on
			// them directly.
			List<KechengTypeSecond> seconds = first.getSecondtype();

			for (int j = 0; j < seconds.size(); j++) {

				KechengTypeSecond second = seconds.get(j);
				String secondTitle = types.get(1);
				if (!secondTitle.equals(second.getJgsname())) {
					continue;
				}

				// The second and third columns are refilled only once all three names match.
				List<KechengTypeThird> thirds = second.getThirdtype();

				for (int k = 0; k < thirds.size(); k++) {
					KechengTypeThird third = thirds.get(k);
					String threeTitle = types.get(2);
					if (!threeTitle.equals(third.getTname())) {
						continue;
					}

					// The loops keep running after a match, so if several triples match, the last
					// one found sets the columns.
					secondData.clear();
					secondData.addAll(seconds);
					thirdData.clear();
					thirdData.addAll(thirds);
					firstAdapter = new KechengTypeFirstAdapter(this, firstData,
							i);
					firstList.setAdapter(firstAdapter);
					secondAdapter = new KechengTypeSecondAdapter(this,
							secondData, j);
					secondList.setAdapter(secondAdapter);
					thirdAdapter = new KechengTypeThirdAdapter(this, thirdData,
							k);
					thirdList.setAdapter(thirdAdapter);
					mFitstPos = i;
					mSecondPos = j;
				}
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {

	}

	private static final int HANDLER_GET_DATA = 1;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_GET_DATA:
				break;
			}
		}
	};
	
	@Override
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
		mHandler = null;
	}
	
}
