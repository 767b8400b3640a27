/*
 * Lets the user pick a sex, highlighting the current choice, and returns the pick to the caller
 * through the result code alone, with no data.
 */
package com.brameria.grow.login.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.myview.Topbar;

public class SexSelectActivity extends BaseActivity {

	TextView boy;
	TextView girl;
	Topbar topbar;
	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sex_select);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		boy = (TextView) findViewById(R.id.sex_select_boy);
		girl = (TextView) findViewById(R.id.sex_select_girl);
		// A missing "sex" extra defaults to 1, which highlights the boy option; any other value
		// highlights girl.
		int sex = getIntent().getIntExtra("sex", 1);
		if(sex==1){
			boy.setTextColor(getResources().getColor(R.color.topic));
		}else{
			girl.setTextColor(getResources().getColor(R.color.topic));
		}
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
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
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// Result code 102 means boy and 103 means girl; the caller tells them apart only by these
		// codes.
		case R.id.sex_select_boy:
			// 传回数据
			setResult(102);
			finish();
			break;
		case R.id.sex_select_girl:
			setResult(103);
			finish();
			break;
		default:
			break;
		}
	}
}
