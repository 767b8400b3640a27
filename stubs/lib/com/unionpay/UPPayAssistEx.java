/*
 * Stand-in for the UnionPay mobile pay plugin's entry (com.unionpay.UPPayAssistEx), a billing
 * service that no registry serves and that is not rebuilt here. The plugin answers the calling
 * activity's onActivityResult with the extra "pay_result" ("success", "fail" or "cancel"). With
 * no plugin here, startPay answers at once, on the main thread, "cancel", i.e. unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	public static final int PLUGIN_VALID = 0;

	public static int startPay(final Activity activity, String spId, String sysProvider, String tn,
			String mode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("pay_result", "cancel");
				try {
					// The plugin's answer reaches onActivityResult (request code 10, as the plugin's).
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return PLUGIN_VALID;
	}
}
