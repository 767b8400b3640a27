/*
 * Runs the password-reset screen end to end. The test asks for an SMS code and reads that code
 * from the backend's sms_codes table. It then resets the password with the code and logs in with
 * the new password. A second test checks that an unregistered phone and a wrong code are refused,
 * and that the stored password is left as it was.
 */
package com.brameria.grow.login.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class FindPswActivityTest extends AppTestBase {

	private FindPswActivity a;

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Types the same password into both password fields so that the match check passes, then
	 * submits. Callers vary only the phone and code, which the server judges.
	 */
	private void reset(String phone, String code, String password) {
		type(R.id.find_phone_numer, phone);
		type(R.id.find_code_numer, code);
		type(R.id.find_one_pwd, password);
		type(R.id.find_two_pwd, password);
		a.findViewById(R.id.find_pwd_view).performClick();
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCodeThenUsedToLogIn() {
		a = Robolectric.buildActivity(FindPswActivity.class).setup().get();
		type(R.id.find_phone_numer, "13800000003");
		a.findViewById(R.id.find_get_code).performClick();
		waitUntil(() -> "验证码已发送".equals(lastToast()));
		String code = Backend.where("sms_codes", "phone", "13800000003").get(0).get("code").getAsString();
		reset("13800000003", code, "newpass9");
		waitUntil(a::isFinishing);
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) l.findViewById(R.id.et_username)).setText("13800000003");
		((EditText) l.findViewById(R.id.et_password)).setText("newpass9");
		l.findViewById(R.id.login_log_view).performClick();
		waitUntil(l::isFinishing);
		assertEquals("3", app.getSharedPreferences("user", 0).getString("uid", ""));
	}

	@Test
	public void anUnknownPhoneOrAWrongCodeIsRefused() {
		a = Robolectric.buildActivity(FindPswActivity.class).setup().get();
		type(R.id.find_phone_numer, "13912345678");
		a.findViewById(R.id.find_get_code).performClick();
		waitUntil(() -> "该手机号未注册".equals(lastToast()));
		reset("13800000001", "999999", "newpass9");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		// After the refused wrong code, user 1's stored password must still read as its earlier
		// value.
		assertEquals("123456", Backend.find("users", "uid", "1").get("password").getAsString());
	}
}
