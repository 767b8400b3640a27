/*
 * Shows the booking-success screen. After the views are set up, it fetches the full course detail
 * on a worker thread, and mHandler keeps the detail only when its error code is 0. The contact
 * button needs that detail to open a message screen with the course's uid, uname and list id. Both
 * buttons then call App.exitOrderActivity and finish.
 */
package com.brameria.grow.pay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.KechengDetail;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.LocationSPHelper;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//课程付款-预约成功
public class KechengSuccessOrderActivity extends BaseActivity
{

	Button mContact, mMain;
	Topbar topbar;
	/** 预约的课程（支付页以 "info" 传入），从订单列表来时只有 id */
	KechengInfo kecheng;
	/** 课程详情，联系机构用其机构 uid、名称和会话 id */
	KechengDetail kechengDetail;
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
		// The value is null when the extra is missing, and getData then sends no request.
		kecheng = (KechengInfo) getIntent().getSerializableExtra("info");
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
		// The request only starts after the views are set up, so a contact tap before the reply
		// arrives finds kechengDetail null and shows the toast.
		getData();
	}

	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.kecheng_success_order_contact:
			// Each level is checked so that a missing detail, content or course shows a toast
			// instead of throwing.
			if (kechengDetail == null || kechengDetail.getContent() == null
					|| kechengDetail.getContent().getKechenginfo() == null)
			{
				showToast("获取课程失败");
				break;
			}
			KechengInfo info = kechengDetail.getContent().getKechenginfo();
			startActivity(new Intent(KechengSuccessOrderActivity.this,
					WoDeMsgContentActivity.class).putExtra("id", info.getUid())
					.putExtra("name", info.getUname()).putExtra("listid", info.getList_id()));
			App.exitOrderActivity();
			finish();
			break;
		case R.id.kecheng_success_order_main:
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
				// Replies with a non-zero errCode or of another type are dropped, leaving
				// kechengDetail as it was.
				if (obj instanceof KechengDetail && ((KechengDetail) obj).getErrCode() == 0)
				{
					kechengDetail = (KechengDetail) obj;
				}
				break;
			}
		}
	};

	/** 按 KechengDetailActivity 的方式取课程详情 */
	private void getData()
	{
		// Without a course or when checkUidAndImei returns false, no request is made and contact
		// keeps failing with the toast.
		if (kecheng == null || !checkUidAndImei())
		{
			return;
		}
		ThreadPools.startThread(new ThreadPool()
		{
			@Override
			public void start()
			{
				JSONObject json = new JSONObject();
				try
				{
					json.put("id", kecheng.getId() + "");
					json.put("uid", kecheng.getUid());
					json.put("lng", LocationSPHelper.getLng());
					json.put("lat", LocationSPHelper.getLat());
					// A logged-out user is identified by imei, a logged-in one by myuid, never
					// both.
					if (TextUtils.isEmpty(SPHelper.getUId()))
					{
						json.put("imei", SPHelper.getImei());
					} else
					{
						json.put("myuid", SPHelper.getUId());
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// The request is still sent if building the JSON threw, carrying only the fields
				// put before the failure.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("info", json.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(Interface.KECHENG_DETAIL, map);
				if (!TextUtils.isEmpty(msgBack))
				{
					// obtainMessage sets both what and obj, and sendToTarget delivers the message
					// to mHandler.
					Message message = mHandler.obtainMessage(HANDLER_GET_DETAIL_KECHENG_DATA,
							KechengJson.getKechengDetail(msgBack));
					message.sendToTarget();
				}
			}
		});
	}
}
