/*
 * Stand-in for the old WeChat SDK's pay request; see openapi.WXAPIFactory. It only carries the
 * fields the app fills; IWXAPI.sendReq of the stand-in never pays.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** The SDK's command type of a pay request and of its answer. */
	public static final int COMMAND_PAY_BY_WX = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}
}
