package com.brameria.grow.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.bean.MessageInfo;
import com.brameria.grow.kecheng.bean.OrderContent;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.pay.bean.AliBean;
import com.brameria.grow.pay.bean.UnionBean;
import com.brameria.grow.pay.bean.WeiXinBean;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.model.WoDeYouHuiJuanModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//课程付款-支付订单：显示已提交的订单，选择微信、支付宝、银联或线下现金支付
public class KechengPayOrderActivity extends BaseActivity
{

	private static final int PAY_WEIXIN = 1;
	private static final int PAY_ALI = 2;
	private static final int PAY_BANK = 3;
	private static final int PAY_CASH = 4;

	private static final int HANDLER_WEIXIN = 1;
	private static final int HANDLER_ALI_SIGN = 2;
	private static final int HANDLER_ALI_RESULT = 3;
	private static final int HANDLER_UNION = 4;
	private static final int HANDLER_CASH = 5;
	private static final int HANDLER_NO_REPLY = 6;

	/** 银联控件的环境："00" 正式 */
	private static final String UNION_MODE = "00";

	Topbar topbar;
	TextView mTitle, mOrderId, mNum, mDiscount, mMoney;
	ImageView mWeixin, mAli, mBank, mCash;
	Button mSubmit;

	/** 已提交的订单（id、标题、金额），三个调用方都以 "order" 传入 */
	OrderContent order;
	/** 课程，从订单列表来时只有 id */
	KechengInfo info;
	/** 微信支付中的课程，WXPayEntryActivity 支付成功后以 "info" 交给预约成功页 */
	public static KechengInfo wxInfo;
	/** 所用优惠券，可为空 */
	WoDeYouHuiJuanModel yhq;
	/** 数量，确认订单页传字符串 */
	String num;
	private int payType = PAY_WEIXIN;
	/** 一次支付请求未回来前不再发起 */
	private boolean paying;

	@Override
	public void setContentLayout()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_pay_order);
		// 支付成功页用 App.exitOrderActivity() 关闭整个下单流程
		App.addOrderActivity(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("order");
		if (obj instanceof OrderContent)
		{
			order = (OrderContent) obj;
		}
		obj = intent.getSerializableExtra("info");
		if (obj instanceof KechengInfo)
		{
			info = (KechengInfo) obj;
		}
		obj = intent.getSerializableExtra("yhq");
		if (obj instanceof WoDeYouHuiJuanModel)
		{
			yhq = (WoDeYouHuiJuanModel) obj;
		}
		Bundle extras = intent.getExtras();
		Object n = extras == null ? null : extras.get("num");
		num = n == null ? null : String.valueOf(n);
	}

	@Override
	public void initView()
	{
		mTitle = (TextView) findViewById(R.id.kecheng_pay_order_title);
		mOrderId = (TextView) findViewById(R.id.kecheng_pay_order_id);
		mNum = (TextView) findViewById(R.id.kecheng_pay_order_num);
		mDiscount = (TextView) findViewById(R.id.kecheng_pay_order_discount);
		mMoney = (TextView) findViewById(R.id.kecheng_pay_order_money);
		mWeixin = (ImageView) findViewById(R.id.kecheng_pay_order_weixin);
		mAli = (ImageView) findViewById(R.id.kecheng_pay_order_ali);
		mBank = (ImageView) findViewById(R.id.kecheng_pay_order_bank);
		mCash = (ImageView) findViewById(R.id.kecheng_pay_order_cash);
		mSubmit = (Button) findViewById(R.id.kecheng_pay_order_submit);

		findViewById(R.id.kecheng_pay_order_weixin_layout).setOnClickListener(this);
		findViewById(R.id.kecheng_pay_order_ali_layout).setOnClickListener(this);
		findViewById(R.id.kecheng_pay_order_bank_layout).setOnClickListener(this);
		findViewById(R.id.kecheng_pay_order_cash_layout).setOnClickListener(this);
		mSubmit.setOnClickListener(this);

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
		String title = order == null ? null : order.getTitle();
		if (TextUtils.isEmpty(title) && info != null)
		{
			title = info.getTitle();
		}
		mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
		mOrderId.setText(order == null || order.getOrder_id() == null ? "" : order.getOrder_id());
		mNum.setText(TextUtils.isEmpty(num) ? "" : num);
		mDiscount.setText(yhq == null || TextUtils.isEmpty(yhq.getPrice()) ? "未使用" : "¥" + yhq.getPrice());
		mMoney.setText(order == null || TextUtils.isEmpty(order.getTotal_fee()) ? "" : "¥" + order.getTotal_fee());
		selectPayType(PAY_WEIXIN);
	}

	private void selectPayType(int type)
	{
		payType = type;
		mWeixin.setImageResource(type == PAY_WEIXIN ? R.drawable.radio_on : R.drawable.radio_off);
		mAli.setImageResource(type == PAY_ALI ? R.drawable.radio_on : R.drawable.radio_off);
		mBank.setImageResource(type == PAY_BANK ? R.drawable.radio_on : R.drawable.radio_off);
		mCash.setImageResource(type == PAY_CASH ? R.drawable.radio_on : R.drawable.radio_off);
	}

	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.kecheng_pay_order_weixin_layout:
			selectPayType(PAY_WEIXIN);
			break;
		case R.id.kecheng_pay_order_ali_layout:
			selectPayType(PAY_ALI);
			break;
		case R.id.kecheng_pay_order_bank_layout:
			selectPayType(PAY_BANK);
			break;
		case R.id.kecheng_pay_order_cash_layout:
			selectPayType(PAY_CASH);
			break;
		case R.id.kecheng_pay_order_submit:
			pay();
			break;
		}
	}

	private void pay()
	{
		if (paying)
		{
			return;
		}
		if (order == null || TextUtils.isEmpty(order.getOrder_id()))
		{
			showToast("订单信息有误");
			return;
		}
		if (!checkLogin())
		{
			return;
		}
		if (!isConnected())
		{
			showToast(getString(R.string.net_is_work));
			return;
		}
		paying = true;
		showLoadDialog();
		switch (payType)
		{
		case PAY_WEIXIN:
			postOrder(Interface.GET_WEIXIN_SAR, HANDLER_WEIXIN);
			break;
		case PAY_ALI:
			postOrder(Interface.GET_ALIPAY_SAR, HANDLER_ALI_SIGN);
			break;
		case PAY_BANK:
			postOrder(Interface.GET_YINLIAN_SAR, HANDLER_UNION);
			break;
		case PAY_CASH:
			postOrder(Interface.GET_CASH, HANDLER_CASH);
			break;
		}
	}

	/**
	 * 把订单交给支付接口：微信、支付宝取签名，银联取流水号，现金由后台记为线下支付。
	 * 支付宝的签名回来后在同一线程里调起支付宝（它不能在主线程上运行）。
	 */
	private void postOrder(final String url, final int what)
	{
		final String orderId = order.getOrder_id();
		ThreadPools.startThread(new ThreadPool()
		{
			@Override
			public void start()
			{
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try
				{
					obj.put("order_id", orderId);
					obj.put("uid", SPHelper.getUId());
					obj.put("oauth_token", SPHelper.getOauthToken());
					obj.put("oauth_token_secret", SPHelper.getOaythSecret());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				map.put("info", obj.toString());
				String msgBack = HttpApi.sendDataByHttpClientPost(url, map);
				MyLog.e("pay", "pay " + what + ":" + msgBack);
				Message msg = mHandler.obtainMessage();
				if (TextUtils.isEmpty(msgBack))
				{
					msg.what = HANDLER_NO_REPLY;
				} else if (what == HANDLER_WEIXIN)
				{
					msg.what = what;
					msg.obj = KechengJson.getWeiXinBean(msgBack);
				} else if (what == HANDLER_ALI_SIGN)
				{
					AliBean ali = KechengJson.getAliBean(msgBack);
					if (ali != null && ali.getErrorCode() == 0 && !TextUtils.isEmpty(ali.getPayinfo()))
					{
						msg.what = HANDLER_ALI_RESULT;
						msg.obj = new PayTask(KechengPayOrderActivity.this).pay(ali.getPayinfo());
					} else
					{
						msg.what = what;
						msg.obj = ali;
					}
				} else if (what == HANDLER_UNION)
				{
					msg.what = what;
					msg.obj = KechengJson.getUnionBean(msgBack);
				} else
				{
					msg.what = what;
					msg.obj = KechengJson.getMessageInfo(msgBack);
				}
				mHandler.sendMessage(msg);
			}
		});
	}

	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			dismissLoadDialog();
			paying = false;
			Object obj = msg.obj;
			switch (msg.what)
			{
			case HANDLER_NO_REPLY:
				showToast("支付请求失败，请稍后再试");
				break;
			case HANDLER_WEIXIN:
				if (obj instanceof WeiXinBean)
				{
					WeiXinBean weixin = (WeiXinBean) obj;
					checkOauth(weixin.getErrorCode());
					if (weixin.getErrorCode() == 0)
					{
						startWeixin(weixin);
					} else
					{
						showToast(weixin.getMsg());
					}
				} else
				{
					showToast("支付请求失败，请稍后再试");
				}
				break;
			case HANDLER_ALI_SIGN:
				// 只有取签名失败才到这里
				if (obj instanceof AliBean)
				{
					AliBean ali = (AliBean) obj;
					checkOauth(ali.getErrorCode());
					showToast(TextUtils.isEmpty(ali.getMsg()) ? "支付请求失败，请稍后再试" : ali.getMsg());
				} else
				{
					showToast("支付请求失败，请稍后再试");
				}
				break;
			case HANDLER_ALI_RESULT:
				onAliResult((String) obj);
				break;
			case HANDLER_UNION:
				if (obj instanceof UnionBean)
				{
					UnionBean union = (UnionBean) obj;
					checkOauth(union.getErrorCode());
					if (union.getErrorCode() == 0 && !TextUtils.isEmpty(union.getTn()))
					{
						// 银联控件的结果回到 onActivityResult
						UPPayAssistEx.startPay(KechengPayOrderActivity.this, null, null, union.getTn(), UNION_MODE);
					} else
					{
						showToast(TextUtils.isEmpty(union.getMsg()) ? "支付请求失败，请稍后再试" : union.getMsg());
					}
				} else
				{
					showToast("支付请求失败，请稍后再试");
				}
				break;
			case HANDLER_CASH:
				if (obj instanceof MessageInfo)
				{
					MessageInfo cash = (MessageInfo) obj;
					checkOauth(cash.getErrorCode());
					if (cash.getErrorCode() == 0)
					{
						// 线下支付：预约成功，上课时付款
						toSuccess();
					} else
					{
						showToast(cash.getMsg());
					}
				} else
				{
					showToast("支付请求失败，请稍后再试");
				}
				break;
			}
		}
	};

	/**
	 * 调起微信支付。结果由微信交给 wxapi.WXPayEntryActivity，它按 SPHelper.getWXOrderId() 把结果回传服务器，
	 * 支付成功时把 wxInfo 交给预约成功页
	 */
	private void startWeixin(WeiXinBean weixin)
	{
		SPHelper.setWXOrderId(order.getOrder_id());
		wxInfo = info;
		String appId = TextUtils.isEmpty(weixin.getAppid()) ? com.brameria.grow.pay.context.Context.WX_APP_ID
				: weixin.getAppid();
		IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = weixin.getPartnerid();
		req.prepayId = weixin.getPrepayid();
		req.nonceStr = weixin.getNoncestr();
		req.timeStamp = weixin.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = weixin.getSign();
		if (!api.sendReq(req))
		{
			showToast("无法调起微信支付");
		}
	}

	/**
	 * 支付宝的结果串形如 resultStatus={9000};memo={...};result={...}：9000 成功，8000 处理中，6001 用户取消
	 */
	private void onAliResult(String result)
	{
		String status = null;
		if (result != null)
		{
			int start = result.indexOf("resultStatus={");
			if (start >= 0)
			{
				start += "resultStatus={".length();
				int end = result.indexOf("}", start);
				if (end > start)
				{
					status = result.substring(start, end);
				}
			}
		}
		if ("9000".equals(status))
		{
			toSuccess();
		} else if ("8000".equals(status))
		{
			showToast("支付结果确认中");
		} else if ("6001".equals(status))
		{
			showToast("支付已取消");
		} else
		{
			showToast("支付失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 银联控件的结果：pay_result 为 success、fail 或 cancel
		if (data == null || data.getExtras() == null)
		{
			return;
		}
		String result = data.getExtras().getString("pay_result");
		if (result == null)
		{
			return;
		}
		if (result.equalsIgnoreCase("success"))
		{
			toSuccess();
		} else if (result.equalsIgnoreCase("cancel"))
		{
			showToast("支付已取消");
		} else
		{
			showToast("支付失败");
		}
	}

	/** 支付成功（或线下支付预约成功）后到预约成功页，本页不再留在下单流程里 */
	private void toSuccess()
	{
		startActivity(new Intent(this, KechengSuccessOrderActivity.class).putExtra("info", info));
		finish();
	}

	@Override
	protected void onDestroy()
	{
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
