/*
 * Shows the demand-management screen: a three-tab bar, a list, and title buttons for going back
 * and for opening the publish screen. initView wires the clicks, highlights the first tab with
 * selectBar(1), fills three string lists and binds the adapter to allList. A tab tap reaches
 * onClickEvent, which only recolours the bar through selectBar; the rows stay as they are. Tapping
 * any row opens the detail screen.
 */
package com.brameria.grow.wode.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.adapter.WoDeXuQiuAdapter;

import java.util.ArrayList;
import java.util.List;

public class WoDeXuQiuActivity extends BaseActivity {
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView titleRight;

	private RelativeLayout all;
	private RelativeLayout zhongbiao;
	private RelativeLayout weizhongbiao;
	private TextView allText;
	private TextView zhongbiaoText;
	private TextView weizhongbiaoText;
	private View allView;
	private View zhongbiaoView;
	private View weizhongbiaoView;

	private XListView listView;
	/**
	 * Each list is filled once by initListData, which initView calls.
	 */
	private List<String> allList = new ArrayList<String>();
	private List<String> zhongbiaoList = new ArrayList<String>();
	private List<String> weizhongbiaoList = new ArrayList<String>();

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_wode_xuqiu);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		all = (RelativeLayout) findViewById(R.id.wode_xuqiu_all);
		zhongbiao = (RelativeLayout) findViewById(R.id.wode_xuqiu_zhongbiao);
		weizhongbiao = (RelativeLayout) findViewById(R.id.wode_xuqiu_weizhongbiao);
		allText = (TextView) findViewById(R.id.wode_xuqiu_all_text);
		zhongbiaoText = (TextView) findViewById(R.id.wode_xuqiu_zhongbiao_text);
		weizhongbiaoText = (TextView) findViewById(R.id.wode_xuqiu_weizhongbiao_text);
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_right);
		listView = (XListView) findViewById(R.id.wode_xuqiu_listview);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("需求管理");
		titleCenter.setTextSize(20);
		titleRight.setText("发布");

		allView = findViewById(R.id.wode_xuqiu_all_view);
		zhongbiaoView = findViewById(R.id.wode_xuqiu_zhongbiao_view);
		weizhongbiaoView = findViewById(R.id.wode_xuqiu_weizhongbiao_view);

		all.setOnClickListener(this);
		zhongbiao.setOnClickListener(this);
		weizhongbiao.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);

		// Runs after the bar views are looked up above, because resetBar and each case set colours
		// on them.
		selectBar(1);
		initListData();
		// The adapter is created once with allList, so later tab changes leave the rows unchanged.
		WoDeXuQiuAdapter wdoAdapter = new WoDeXuQiuAdapter(this, allList);
		listView.setAdapter(wdoAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The intent carries no extras, so the detail screen is not told which row was
				// tapped.
				Intent detaiIntent = new Intent(WoDeXuQiuActivity.this, WoDeXuQiuDetailActivity.class);
				startActivity(detaiIntent);
			}
		});
	}

	private void initListData() {
		// Appends ten entries to each list; allList, for example, becomes "type item:0" through
		// "type item:9". A second call would append ten more rather than replace them.
		for (int i = 0; i < 10; i++) {
			allList.add("type item:" + i);
			zhongbiaoList.add("near item:" + i);
			weizhongbiaoList.add("sort item:" + i);
		}
	}

	// 选中控制
	private void selectBar(int i) {
		// Each valid case first calls resetBar, so only one tab stays green. 1, 2 and 3 pick the
		// all, zhongbiao and weizhongbiao tabs; any other value changes nothing and keeps the
		// current colours.
		switch (i) {
		case 1:
			resetBar();
			allText.setTextColor(getResources().getColor(R.color.green_new));
			allView.setBackgroundColor(getResources().getColor(R.color.green_new));
			break;
		case 2:
			resetBar();
			zhongbiaoText.setTextColor(getResources().getColor(R.color.green_new));
			zhongbiaoView.setBackgroundColor(getResources().getColor(R.color.green_new));
			break;
		case 3:
			resetBar();
			weizhongbiaoText.setTextColor(getResources().getColor(R.color.green_new));
			weizhongbiaoView.setBackgroundColor(getResources().getColor(R.color.green_new));
			break;
		default:
			break;
		}
	}

	/**
	 * Returns all three tabs to black text and gives their views the kecheng_line colour.
	 */
	private void resetBar() {
		allText.setTextColor(Color.BLACK);
		zhongbiaoText.setTextColor(Color.BLACK);
		weizhongbiaoText.setTextColor(Color.BLACK);

		allView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		zhongbiaoView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
		weizhongbiaoView.setBackgroundColor(getResources().getColor(R.color.kecheng_line));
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
		case R.id.title_right:
			Intent addIntent = new Intent(this, WoDeXuQiuAddActivity.class);
			startActivity(addIntent);
			break;
		case R.id.wode_xuqiu_all:
			selectBar(1);
			break;
		case R.id.wode_xuqiu_zhongbiao:
			selectBar(2);
			break;
		case R.id.wode_xuqiu_weizhongbiao:
			selectBar(3);
			break;
		}
	}
}
