/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.*): a billing service, not rebuilt.
 * An intent handed to handleIntent carries the WeChat answer in the extras named below; the
 * stand-in reads it back as the SDK would and calls onResp. Nothing here pays: an answer with
 * errCode 0 exists only where a test's own call puts it in the intent.
 * sendReq of a pay request (type 5) does what WeChat does once the user leaves its pay page: it
 * starts <app package>.wxapi.WXPayEntryActivity with the answer in those extras. With no WeChat
 * here the answer is always errCode -2, "cancelled by the user", i.e. unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	public static final String EXTRA_OPEN_ID = "_wxapi_baseresp_openId";

	/** BaseResp.ErrCode.ERR_USER_CANCEL of the SDK */
	public static final int ERR_USER_CANCEL = -2;
	private static final int COMMAND_PAY_BY_WX = 5;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (context == null || req == null || req.getType() != COMMAND_PAY_BY_WX) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_COMMAND_TYPE, COMMAND_PAY_BY_WX);
			intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
				return false;
			}
			final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			resp.openId = intent.getStringExtra(EXTRA_OPEN_ID);
			handler.onResp(resp);
			return true;
		}
	}
}
