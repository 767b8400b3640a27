/*
 * Shows the title and body of one system notification, taken from the Serializable "model" extra
 * that WoDeSystemMsgActivity supplies. The back button in the title bar finishes the activity.
 */
package com.brameria.grow.wode.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.wode.model.WoDeSysMsgModel;

public class WoDeSystemMsgDetailActivity extends BaseActivity {
	private TextView titleLeft;
	private TextView titleCenter;
	private TextView nameView;
	private TextView contentView;
	private WoDeSysMsgModel model;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_system_msg_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		// nameView receives the model's title and contentView its body.
		nameView = (TextView) findViewById(R.id.wode_sys_msg_item_detail);
		contentView = (TextView) findViewById(R.id.wode_sys_msg_item_content);
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("消息通知");
		titleCenter.setTextSize(20);
		titleLeft.setOnClickListener(this);
		// The extra is used without a null check, so any caller must put a WoDeSysMsgModel under
		// "model".
		model = (WoDeSysMsgModel) getIntent().getSerializableExtra("model");
		nameView.setText(model.getTitle());
		contentView.setText(model.getBody());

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
