/*
 * Shows a static agreement layout and closes itself when its title-bar back view is tapped; the
 * before-view and after-view hooks do nothing.
 */
package com.brameria.grow.login.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;

/**
 * 用户注册协议页面：注册页点协议链接打开，标题栏可返回，协议全文在滚动区里
 */
public class XieYiActivity extends BaseActivity {

	private TextView titleLeft;

	@Override
	public void setContentLayout() {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xie_yi);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			// Ends only this activity, so the user returns to the screen that started it.
			finish();
			break;
		default:
			break;
		}
	}
}
