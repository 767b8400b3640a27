/*
 * Displays the intro text of a group handed over as the serializable "info" extra, with a back
 * button that finishes the screen. setContentLayout reads the extra before initView runs, and
 * initView fills the content view only when that extra is a QunZuGroupInfoModel with a non-null
 * intro.
 */
package com.brameria.grow.qunzu.activity;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.qunzu.model.QunZuGroupInfoModel;

import java.io.Serializable;

/**
 * 群组简介界面
 * 
 * @ClassName: QunZuJianJieActivity
 * 
 */
public class QunZuJianJieActivity extends BaseActivity {
	private TextView titleLeft; // 顶部导航栏左侧图标

	private TextView titleCenter; // 导航栏中间的标题
	private TextView contentView;
	
	private QunZuGroupInfoModel qunzu;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_jianjie);
		Serializable object = getIntent().getSerializableExtra("info");
		// A missing extra or one of another type leaves qunzu null, and the content view is then
		// not set.
		if(object != null && object instanceof QunZuGroupInfoModel){
			qunzu = (QunZuGroupInfoModel) object;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		contentView = (TextView) findViewById(R.id.qunzu_jianjie_content);
		
		if(qunzu != null && qunzu.getIntro() != null){
			contentView.setText(qunzu.getIntro());
		}

		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		titleCenter.setText("群组简介");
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

		default:
			break;
		}
	}

}
