/*
 * Shows the publish-demand screen with a titled bar. titleRight is looked up but gets no text or
 * listener, so the back button is the only wired control, and tapping it closes the screen.
 */
package com.brameria.grow.wode.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;

// 需求-发布
public class WoDeXuQiuAddActivity extends BaseActivity {
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView titleRight;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_wode_xuqiu_add);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (TextView) findViewById(R.id.title_right);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("发布需求");
		titleCenter.setTextSize(20);

		// Only the back button gets a click listener, so onClickEvent has just this one case to
		// handle.
		titleLeft.setOnClickListener(this);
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
		}
	}

}
