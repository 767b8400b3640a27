/*
 * Shows a list screen with a back control and the title "成长之路". The list is filled through
 * WoDeFabuFaTieDetailAdapter from four fixed "one" strings, so it always shows four rows.
 */
package com.brameria.grow.wode.activity;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.wode.adapter.WoDeFabuFaTieDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class WoDeFaBuFaTieDetailActivity extends BaseActivity {

	private TextView titleLeft;
	private TextView titleCenter;
	private ListView listView;
	private List<String> listVal;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fabu_fatie_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.wode_fabu_fatie_detail_listview);
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);

		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("成长之路");
		titleCenter.setTextSize(20);
		// Must run before the adapter is built, since listVal is null until setData creates it.
		setData();
		// The back control's clicks go to onClickEvent, which finishes the screen.
		titleLeft.setOnClickListener(this);
		WoDeFabuFaTieDetailAdapter wdfdAdapter = new WoDeFabuFaTieDetailAdapter(this,listVal);
		listView.setAdapter(wdfdAdapter);
	}

	private void setData() {
		listVal = new ArrayList<String>();
		listVal.add("one");
		listVal.add("one");
		listVal.add("one");
		listVal.add("one");
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
