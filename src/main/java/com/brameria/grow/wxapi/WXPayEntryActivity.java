/*
 * Receives the WeChat SDK's payment callback, reports the outcome to the server and sends the user
 * on. onCreate and onNewIntent pass the incoming intent to the IWXAPI, which calls back onResp.
 * For a pay response, getWeixin posts the stored order id, user id, a 0/1 status and oauth tokens
 * from a pool thread. The reply is parsed into a WeiXinBean and handed to mHandler, which shows
 * its message and then either opens the success screen or closes this activity.
 */
package com.brameria.grow.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.http.HttpApi;
import com.brameria.grow.kecheng.internet.Interface;
import com.brameria.grow.kecheng.jsontool.KechengJson;
import com.brameria.grow.pay.activity.KechengPayOrderActivity;
import com.brameria.grow.pay.activity.KechengSuccessOrderActivity;
import com.brameria.grow.pay.bean.WeiXinBean;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.MyLog;
import com.brameria.grow.util.SPHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private ProgressDialog progressDialog;
	/**
	 * Message code shared by the worker thread that posts the reply and mHandler, which reads it.
	 */
	private  static final int HANDLER_WEIXIN_BAEN= 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built once here; onNewIntent reuses this instance for later callbacks.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the callback intent now being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		System.out.println("resp.errCode" + resp.errCode);
		System.out.println("resp.errStr" + resp.errStr);
		System.out.println("resp.openId" + resp.openId);
		System.out.println("resp.transaction" + resp.transaction);
		// 5: pay response type
		if (resp.getType() == 5) {
			// Only errCode 0 reports status 1; any other code, such as -2, reports 0.
			if (resp.errCode == 0) {
				getWeixin(1);
			} else {
			   getWeixin(0);
			   // The activity starts finishing at once, while the report still runs in the
			   // background; mHandler's isFinishing check then skips the success screen for this
			   // case.
			   finish();
			}
		}

	}

	private void getWeixin(final int status) {
		// Without a network the result is never reported and the page just closes.
		if (!isConnected()) {
			showToast("网络无连接");
			finish();
		} else {
			checkLogin();
			ThreadPools.startThread(new ThreadPool() {

				@Override
				public void start() {
					JSONObject json = new JSONObject();
					try {
						json.put("order_id", SPHelper.getWXOrderId());
						json.put("uid", SPHelper.getUId());
						// Sent as the string "1" or "0".
						json.put("order_status", status + "");
						json.put("oauth_token", SPHelper.getOauthToken());
						json.put("oauth_token_secret", SPHelper.getOaythSecret());
						HashMap<String, String> map = new HashMap<String, String>();
						// The whole JSON object travels as one form field named info.
						map.put("info", json.toString());
						String msgBack = HttpApi.sendDataByHttpClientPost(Interface.GET_WEIXIN_SAR, map);
						if (!TextUtils.isEmpty(msgBack)) {
						
							MyLog.d("malus", "weixin:" + msgBack);
							WeiXinBean weixin = KechengJson.getWeiXinBean(msgBack);
							Message message = mHandler.obtainMessage();
							message.what = HANDLER_WEIXIN_BAEN;
							message.obj = weixin;
							message.sendToTarget();
						} else {
							// An empty reply still reaches mHandler, with a null obj, so the
							// activity finishes.
							mHandler.sendEmptyMessage(HANDLER_WEIXIN_BAEN);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
	
				}
			});
		}
	}


	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, before the reply is checked.
			dismissLoadDialog();
			int what = msg.what;
			Object obj = msg.obj;
			switch (what) {

			case HANDLER_WEIXIN_BAEN:
				if (null != obj && obj instanceof WeiXinBean) {
				WeiXinBean weixin = (WeiXinBean) obj;
					if (weixin.getErrorCode() == 0) {
						showToast(weixin.getMsg());
						if (!isFinishing()) { // 支付成功（取消时本页已 finish）
							// The success screen gets its details from a static field on the order
							// activity, not from this reply.
							startActivity(new Intent(WXPayEntryActivity.this, KechengSuccessOrderActivity.class)
									.putExtra("info", KechengPayOrderActivity.wxInfo));
							finish();
						}
					} else {
						showToast(weixin.getMsg());
						finish();
					}
				} else {
					finish();
				}
				break;
			}

		}

	};

	@Override
	public void setContentLayout() {
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}




}
