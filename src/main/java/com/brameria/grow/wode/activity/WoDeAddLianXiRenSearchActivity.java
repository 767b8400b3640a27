/*
 * Lists the contacts found by a search, taken from the "sravals" extra of the launching intent,
 * through WoDeLianXiRenSearchAdapter; the left title view closes the screen.
 */
package com.brameria.grow.wode.activity;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.wode.adapter.WoDeLianXiRenSearchAdapter;
import com.brameria.grow.wode.model.WoDeLianXiRenSearchModel;

import java.util.List;

/**
 * 我添加联系人的界面
 * 
 */
public class WoDeAddLianXiRenSearchActivity extends BaseActivity {

	private TextView titleLeft;
	private TextView titleCenter;
	private ListView listView;
	
	private List<WoDeLianXiRenSearchModel> listVals;
	
	
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_lianxiren_search);
		// The list must be read before initView builds the adapter from it; if the intent has no
		// "sravals" extra it is null.
		listVals = (List<WoDeLianXiRenSearchModel>)getIntent().getSerializableExtra("sravals");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}
	@Override
	public void initView() {
		titleLeft = (TextView) this.findViewById(R.id.title_left);
		titleCenter = (TextView) this.findViewById(R.id.title_center);
		listView = (ListView) this.findViewById(R.id.wode_lianxiren_add_listview);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("搜索结果");
		titleCenter.setTextSize(20);
		
		// The adapter gets the received list as it is, so the rows match the search results in
		// order.
		WoDeLianXiRenSearchAdapter wdSAdapter = new WoDeLianXiRenSearchAdapter(WoDeAddLianXiRenSearchActivity.this, listVals);
		listView.setAdapter(wdSAdapter);
		
		titleLeft.setOnClickListener(this);
	}



	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// The left title view, given the back picture above, acts as the back button.
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
