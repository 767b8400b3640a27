package com.brameria.grow.pay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

//课程付款-预约成功
public class KechengSuccessOrderActivity extends BaseActivity
{

	Button mContact, mMain;
	Topbar topbar;
	private static final int HANDLER_GET_DETAIL_KECHENG_DATA = 1;

	@Override
	public void setContentLayout()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_success_order);
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		mContact = (Button) findViewById(R.id.kecheng_success_order_contact);
		mMain = (Button) findViewById(R.id.kecheng_success_order_main);
		mContact.setOnClickListener(this);
		mMain.setOnClickListener(this);
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener()
		{
			@Override
			public void onSearchButtonClick()
			{
			}

			@Override
			public void onRightButtonClick()
			{
			}

			@Override
			public void onLeftButtonClick()
			{
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.kecheng_success_order_contact:
			startActivity(new Intent(KechengSuccessOrderActivity.this,
					WoDeMsgContentActivity.class));
			// The message screen is started first, then every registered order screen is closed,
			// so back does not return into the order flow.
			App.exitOrderActivity();
			finish();
			break;
		case R.id.kecheng_success_order_main:
			// This closes every activity registered through App.addOrderActivity, including this
			// order flow, and goes back to whatever was open before it.
			App.exitOrderActivity();
			finish();
			break;
		}
	}

	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			Object obj = msg.obj;
			switch (what)
			{
			case HANDLER_GET_DETAIL_KECHENG_DATA:
				break;
			}
		}
	};

	private void getData()
	{
		ThreadPools.startThread(new ThreadPool()
		{
			@Override
			public void start()
			{
			}
		});
	}
}
