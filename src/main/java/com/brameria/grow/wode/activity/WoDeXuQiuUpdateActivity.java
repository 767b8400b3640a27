/*
 * Shows the edit-demand screen. It differs from the publish screen only in its title text, and its
 * one wired control, the back button, closes the screen.
 */
package com.brameria.grow.wode.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;

// 需求-修改
public class WoDeXuQiuUpdateActivity extends BaseActivity {
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView titleRight;

	@Override
	public void setContentLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the same layout as the publish screen, so a change to that layout shows up here
		// too.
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
		titleCenter.setText("修改需求");
		titleCenter.setTextSize(20);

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
