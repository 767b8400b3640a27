/*
 * Confirms a course order: it reads the course from the intent, fetches the user's coupons on a
 * worker thread, picks one coupon by order total, and shows quantity, total, discount and amount
 * to pay. Worker threads post their results to mHandler. On the main thread, mHandler either
 * stores the coupon list and redraws prices, or, after a successful order submission, opens the
 * pay screen with the order, course, chosen coupon and quantity. The fields count, total,
 * discount, pay and model are shared state that setKechengData and countDiscount rewrite on every
 * change. countDiscount relies on total being set first.
 */
package com.brameria.grow.pay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.application.App;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.bean.KechengInfo;
import com.brameria.grow.kecheng.bean.OrderInfo;
import com.brameria.grow.kecheng.internet.Constact;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.brameria.grow.wode.constant.Constant;
import com.brameria.grow.wode.jsontool.WoDeJson;
import com.brameria.grow.wode.model.WoDeYouHuiJuanModel;
import com.brameria.grow.wode.model.WoDeYouHuiJuanResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//课程付款-确认订单 
public class KechengSetOrderActivity extends BaseActivity
{

	TextView mTitle, mMoney, mCount, mDiscount, mPay, mTotal;

	Button mSubmit;
	/**
	 * Coupon chosen by countDiscount, or null when none fits. It is sent as youhuiid and passed on
	 * as "yhq".
	 */
	WoDeYouHuiJuanModel model;
	KechengInfo info;
	/**
	 * Coupon list from the server. It stays null until the HANDLER_GET_YOUHUIQUAN message arrives,
	 * so countDiscount finds no coupon before then.
	 */
	WoDeYouHuiJuanResult youhuiquan;

	private static final int HANDLER_GET_YOUHUIQUAN = 1;
	private static final int HANDLER_SUBMIT_ORDER = 2;
	Topbar topbar;
	/**
	 * Starts at 1, and the minus button never takes it below 1.
	 */
	private int count = 1;//数量
	private double discount = 0.0;//优惠金额
	private double total = 0.0;//合计金额
	private double pay = 0.0;//支付金额

	@Override
	public void setContentLayout()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kecheng_set_order);
		App.addOrderActivity(this);
		Serializable object = getIntent().getSerializableExtra(
				Constact.INTENT_KECHENG_SET_ORDER);
		// info stays null when the extra is missing or of another type.
		if (object != null && object instanceof KechengInfo)
		{
			info = (KechengInfo) object;
		}
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		mTitle = (TextView) findViewById(R.id.kecheng_set_order_title);
		mMoney = (TextView) findViewById(R.id.kecheng_set_order_money);
		mCount = (TextView) findViewById(R.id.kecheng_set_order_count);
		mDiscount = (TextView) findViewById(R.id.kecheng_set_order_discount);
		mPay = (TextView) findViewById(R.id.kecheng_set_order_pay);
		mTotal = (TextView) findViewById(R.id.kecheng_set_order_total);
		mSubmit = (Button) findViewById(R.id.kecheng_set_order_submit);

		findViewById(R.id.kecheng_set_order_count_add).setOnClickListener(this);
		findViewById(R.id.kecheng_set_order_count_minus)
				.setOnClickListener(this);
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
		// setKechengData is only called from the handler and the count buttons, so the price
		// fields are first filled when the coupon reply arrives.
		getData();
	}

	/**
	 * Recomputes total as count times price, then the discount, then pay as total minus discount.
	 * Subtracting BigDecimals built from the strings avoids double residue: for total 0.3 and
	 * discount 0.1, pay is 0.2, not 0.19999999999999998.
	 */
	private void setKechengData()
	{
		if (!TextUtils.isEmpty(info.getTitle()))
		{
			mTitle.setText(info.getTitle());
		}
		if (!TextUtils.isEmpty(info.getPrice()))
		{
			mMoney.setText("¥" + info.getPrice() + "/课时");
			// Example: price "120" and count 3 give total 360.0. An empty price leaves total at
			// its previous value.
			total = count * Double.parseDouble(info.getPrice());
		}

		// The discount is only recomputed for courses whose youhuiusable is 1.
		if (info != null && info.getYouhuiusable() == 1)
		{
			countDiscount();
		}
		mCount.setText(count + "");
		mTotal.setText(total + "");
		mDiscount.setText(discount + "");
		BigDecimal b1 = new BigDecimal(total + "");
		BigDecimal b2 = new BigDecimal(discount + "");
		pay = b1.subtract(b2).doubleValue();
		mPay.setText(pay + "");
	}

	/**
	 * Makes up to five passes over the coupons, and each pass looks one face value lower. Pass one
	 * maps a total of 50–250 to 10, 250–500 to 50, 500–1000 to 100, 1000–2500 to 200, and 2500 or
	 * more to 500. Only coupons with status "1" count, and the first match in list order wins.
	 * Trace for total 360: pass one seeks "50"; if none, pass two seeks "10"; if none, pass three
	 * returns because 360 is under 500.
	 */
	public void countDiscount()
	{
		// 计算优惠价
		discount = 0.0;
		this.model = null;
		if (youhuiquan == null)
		{
			return;
		}
		// No coupon tier exists below 50, so discount stays 0 and model stays null.
		if (total < 50)
		{
			return;
		}
		List<WoDeYouHuiJuanModel> youhuis = youhuiquan.getContent();
		// i is declared outside the loops so that i equal to the list size afterwards means no
		// break happened and nothing was found.
		int i = 0;
		/**
		 * 合计金额区间：50 250 500 1000 2500，对应的优惠券面额：10 50 100 200 500
		 */
		for (i = 0; i < youhuis.size(); i++)
		{
			WoDeYouHuiJuanModel model = youhuis.get(i);
			if (model != null && model.getStatus() != null
					&& model.getStatus().equals("1"))
			{
				if (total >= 50 && total < 250)
				{
					if (model.getPrice().equals("10"))
					{
						discount = 10;
						this.model = model;
						break;
					}
				} else if (total >= 250 && total < 500)
				{
					if (model.getPrice().equals("50"))
					{
						discount = 50;
						this.model = model;
						break;
					}
				} else if (total >= 500 && total < 1000)
				{
					if (model.getPrice().equals("100"))
					{
						discount = 100;
						this.model = model;
						break;
					}
				} else if (total >= 1000 && total < 2500)
				{
					if (model.getPrice().equals("200"))
					{
						discount = 200;
						this.model = model;
						break;
					}
				} else
				{
					if (model.getPrice().equals("500"))
					{
						discount = 500;
						this.model = model;
						break;
					}
				}
			}
		}
		/**
		 * 没找到，降一档面额再找优惠券
		 */
		if (i == youhuis.size())
		{
			// The 50–250 band has no lower tier, so pass two only runs from 250 up.
			if (total < 250)
			{
				return;
			}
			for (i = 0; i < youhuis.size(); i++)
			{
				WoDeYouHuiJuanModel model = youhuis.get(i);
				if (model != null && model.getStatus() != null
						&& model.getStatus().equals("1"))
				{
					if (total >= 250 && total < 500)
					{
						if (model.getPrice().equals("10"))
						{
							discount = 10;
							this.model = model;
							break;
						}
					} else if (total >= 500 && total < 1000)
					{
						if (model.getPrice().equals("50"))
						{
							discount = 50;
							this.model = model;
							break;
						}
					} else if (total >= 1000 && total < 2500)
					{
						if (model.getPrice().equals("100"))
						{
							discount = 100;
							this.model = model;
							break;
						}
					} else
					{
						if (model.getPrice().equals("200"))
						{
							discount = 200;
							this.model = model;
							break;
						}
					}
				}
			}
		}
		/**
		 * 没找到，再降一档面额找优惠券
		 */
		if (i == youhuis.size())
		{
			// Pass three looks two tiers down, which needs a total of at least 500.
			if (total < 500)
			{
				return;
			}
			for (i = 0; i < youhuis.size(); i++)
			{
				WoDeYouHuiJuanModel model = youhuis.get(i);
				if (model != null && model.getStatus() != null
						&& model.getStatus().equals("1"))
				{
					if (total >= 500 && total < 1000)
					{
						if (model.getPrice().equals("10"))
						{
							discount = 10;
							this.model = model;
							break;
						}
					} else if (total >= 1000 && total < 2500)
					{
						if (model.getPrice().equals("50"))
						{
							discount = 50;
							this.model = model;
							break;
						}
					} else
					{
						if (model.getPrice().equals("100"))
						{
							discount = 100;
							this.model = model;
							break;
						}
					}
				}
			}
		}
		/**
		 * 没找到，再降一档面额找优惠券
		 */
		if (i == youhuis.size())
		{
			// Pass four looks three tiers down: 10 for 1000–2500, and 50 for 2500 or more.
			if (total < 1000)
			{
				return;
			}
			for (i = 0; i < youhuis.size(); i++)
			{
				WoDeYouHuiJuanModel model = youhuis.get(i);
				if (model != null && model.getStatus() != null
						&& model.getStatus().equals("1"))
				{
					if (total >= 1000 && total < 2500)
					{
						if (model.getPrice().equals("10"))
						{
							discount = 10;
							this.model = model;
							break;
						}
					} else
					{
						if (model.getPrice().equals("50"))
						{
							discount = 50;
							this.model = model;
							break;
						}

					}
				}
			}
		}
		/**
		 * 没找到，合计满2500时找面额10的优惠券
		 */
		if (i == youhuis.size())
		{
			// Only totals of 2500 or more reach a fourth step down, to face value 10.
			if (total < 2500)
			{
				return;
			}
			for (i = 0; i < youhuis.size(); i++)
			{
				WoDeYouHuiJuanModel model = youhuis.get(i);
				if (model != null && model.getStatus() != null
						&& model.getStatus().equals("1")
						&& model.getPrice().equals("10"))
				{
					discount = 10;
					this.model = model;
					// This is the last pass, so it returns as soon as a match is found.
					return;
				}
			}
		}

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
		case R.id.kecheng_set_order_count_minus:
			if (count > 1)
			{
				count--;
				setKechengData();
			}
			break;
		case R.id.kecheng_set_order_count_add:
			count++;
			setKechengData();
			break;
		case R.id.kecheng_set_order_submit:
			// 提交订单到服务器
			submitOrder();
			break;
		}
	}

	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity, and
	 * the UI updates in handleMessage run there.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			Object obj = msg.obj;
			switch (what)
			{
			case HANDLER_GET_YOUHUIQUAN:
				youhuiquan = (WoDeYouHuiJuanResult) msg.obj;
				setKechengData();
				break;
			case HANDLER_SUBMIT_ORDER:
				if (obj != null && obj instanceof OrderInfo)
				{
					OrderInfo order = (OrderInfo) obj;
					checkOauth(order.getErrorCode());
					if (order.getErrorCode() == 0)
					{
						// 提交成功，启动支付页面
						Intent intent = new Intent(KechengSetOrderActivity.this,
								KechengPayOrderActivity.class);
						// Extras "order", "info", "yhq" and "num" go to the pay screen. num is
						// sent as a string, and yhq is null when no coupon was chosen.
						intent.putExtra("order", order.getContent());
						intent.putExtra("info", info);
						intent.putExtra("yhq", model);
						intent.putExtra("num", count + "");
						startActivity(intent);
					} else
					{
						showToast(order.getMsg());
					}
				}
				break;
			}
		}
	};

	/**
	 * Sends the uid as a JSON string in form field "info" and parses the reply into a
	 * WoDeYouHuiJuanResult. An empty reply posts nothing, so the price fields stay unfilled.
	 */
	private void getData()
	{
		if (isConnected())
		{
			ThreadPools.startThread(new ThreadPool()
			{
				@Override
				public void start()
				{
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try
					{
						obj.put("uid", SPHelper.getUId());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_YOUHUIJUAN_URL, map);
						if (!TextUtils.isEmpty(msgBack))
						{
							MyLog.e("wode", "youhuijuan." + msgBack);
							WoDeYouHuiJuanResult youhuiJuanResult = WoDeJson
									.getYouHuiJuanResult(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = youhuiJuanResult;
							msg.what = HANDLER_GET_YOUHUIQUAN;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			});
		} else
		{
			Toast.makeText(KechengSetOrderActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the order JSON from the course id, uid, chosen coupon id (or "" when none), quantity,
	 * order_status "0" and the oauth token pair, then posts it on a worker thread.
	 */
	private void submitOrder()
	{
		checkLogin();
		if (isConnected())
		{
			ThreadPools.startThread(new ThreadPool()
			{
				@Override
				public void start()
				{
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject obj = new JSONObject();
					try
					{
						// model and count are read when the worker runs, not when the button is
						// pressed.
						obj.put("event_id", info.getId());
						obj.put("uid", SPHelper.getUId());
						if (model != null)
						{
							obj.put("youhuiid", model.getId());
						} else
						{
							obj.put("youhuiid", "");
						}
						obj.put("num", count);
						obj.put("order_status", "0");
						obj.put("oauth_token", SPHelper.getOauthToken());
						obj.put("oauth_token_secret", SPHelper.getOaythSecret());
						map.put("info", obj.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(
								Constant.WODE_SUBMIT_ORDER_URL, map);
						if (!TextUtils.isEmpty(msgBack))
						{
							MyLog.e("wode", "submit order:" + msgBack);
							// This local info shadows the field. The message carries the server
							// reply, while the field course is what later goes into the "info"
							// extra.
							OrderInfo info = WoDeJson.getOrderInfo(msgBack);
							Message msg = mHandler.obtainMessage();
							msg.obj = info;
							msg.what = HANDLER_SUBMIT_ORDER;
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});
		} else
		{
			Toast.makeText(KechengSetOrderActivity.this, R.string.net_is_work, Toast.LENGTH_SHORT).show();
		}
	}
}
