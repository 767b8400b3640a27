/*
 * Stand-in for the Alipay mobile SDK's PayTask (com.alipay.sdk.app), a billing service that no
 * registry serves and that is not rebuilt here. pay() is called off the main thread with the
 * signed order string and answers in the SDK's form "resultStatus={..};memo={..};result={..}".
 * With no Alipay here it always answers 6001, "cancelled by the user", i.e. unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
