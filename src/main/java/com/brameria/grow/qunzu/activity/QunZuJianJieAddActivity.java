/*
 * Lets the user type a group intro and saves it locally in the "jianjie" preferences under the key
 * "jianjieval", then closes. Nothing is sent over the network here. The back button finishes
 * without saving.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;

/**
 * 添加群组简介界面
 * @ClassName: QunZuJianJieAddActivity
 *
 */
public class QunZuJianJieAddActivity extends BaseActivity {
	
	private TextView titleLeft; // 顶部导航栏左侧图标
	
	private TextView titleCenter; // 导航栏中间的标题
	
	private TextView sumitView;
	
	private EditText jianjieContent;

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qunzu_jianjie_add);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		sumitView = (TextView) findViewById(R.id.qunzu_jianjie_add);
		jianjieContent = (EditText) findViewById(R.id.qunzu_jianjie_content);
		
		
		titleCenter.setText("群组简介");
		titleCenter.setTextSize(20);
		
		titleLeft.setBackgroundResource(R.drawable.title_back_pic);
		
		titleLeft.setOnClickListener(this);
		sumitView.setOnClickListener(this);
		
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
		case R.id.qunzu_jianjie_add:
			// The input is trimmed first, so text made only of spaces counts as empty and is
			// rejected with a toast.
			String contentVal =jianjieContent.getText().toString().trim();
			if(contentVal.length() == 0){
				Toast.makeText(this,"请输入简介内容再提交!", Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences jianSp = getSharedPreferences("jianjie", Activity.MODE_PRIVATE);
			Editor  jianEdit = jianSp.edit();
			// clear removes every other key in the "jianjie" file, so after commit it holds only
			// this newest intro.
			jianEdit.clear();
			jianEdit.putString("jianjieval", contentVal);
			// commit writes synchronously before finish. A screen that reads "jianjieval" after
			// this one closes gets the new text.
			jianEdit.commit();
			finish();
			break;
		default:
			break;
		}
	}
	

}
