/*
 * Walks through the registration screen. A new phone gets an SMS code, which the test reads from
 * the backend. The test registers with that code and lands on the profile screen with the new
 * user's id stored. A second test runs each refusal in turn: unticked agreement, malformed phone,
 * registered phone, wrong code, short password and mismatched passwords. It then checks that no
 * user was created.
 */
package com.brameria.grow.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class RegisterActivityTest extends AppTestBase {

	private RegisterActivity a;

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private String askCode(String phone) {
		type(R.id.reg_phone_numer, phone);
		// Clearing the toasts first makes the wait below end on the toast this request raises, not
		// on one left from an earlier step.
		ShadowToast.reset();
		a.findViewById(R.id.reg_get_code).performClick();
		waitUntil(() -> lastToast() != null);
		// Returns null when the backend stored no code for the phone, as happens when the request
		// is refused; otherwise the first stored code is returned.
		return Backend.where("sms_codes", "phone", phone).isEmpty() ? null
				: Backend.where("sms_codes", "phone", phone).get(0).get("code").getAsString();
	}

	private void register(String code, String password) {
		type(R.id.reg_code_numer, code);
		type(R.id.reg_one_pwd, password);
		type(R.id.reg_two_pwd, password);
		a.findViewById(R.id.reg_reg_view).performClick();
	}

	@Test
	public void aNewUserRegistersWithTheSmsCodeAndGoesOnToTheProfile() {
		a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		a.findViewById(R.id.reg_xieyi_val).performClick();
		XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class, nextStarted()).setup().get();
		assertTrue(((TextView) xieyi.findViewById(R.id.xieyi_content)).getText().length() > 100);

		String code = askCode("13911112222");
		assertEquals("验证码已发送", lastToast());
		// A sent code starts a countdown on the button, which reads 60 right after sending.
		assertEquals("重新发送(60)", ((TextView) a.findViewById(R.id.reg_get_code)).getText().toString());
		register(code, "secret1");
		waitUntil(a::isFinishing);
		Intent next = nextStarted();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("reg", next.getStringExtra("type"));
		JsonObject u = Backend.find("users", "phone", "13911112222");
		assertEquals("secret1", u.get("password").getAsString());
		assertEquals(u.get("uid").getAsString(), app.getSharedPreferences("user", 0).getString("uid", ""));
	}

	@Test
	public void registrationChecksTheAgreementPhoneCodeAndPassword() {
		a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(R.id.reg_phone_numer, "1391111222");
		((CheckBox) a.findViewById(R.id.reg_checkbox)).setChecked(false);
		register("123456", "secret1");
		assertEquals("请选择同意协议内容!", lastToast());
		((CheckBox) a.findViewById(R.id.reg_checkbox)).setChecked(true);
		register("123456", "secret1");
		assertEquals("请输入正确的手机号码", lastToast());
		a.findViewById(R.id.reg_get_code).performClick();
		assertEquals("请输入正确的手机号码", lastToast());
		assertNull(askCode("13800000001"));
		assertEquals("该手机号已注册", lastToast());

		String code = askCode("13911113333");
		// The wrong code is picked so that it can never equal the real one, whichever code the
		// backend drew.
		register(code.equals("000000") ? "111111" : "000000", "secret1");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		register(code, "12345");
		waitUntil(() -> "密码不能少于6位".equals(lastToast()));
		// Only the second field changes, with the first still "12345"; the mismatch is reported at
		// once, without waiting on the backend.
		type(R.id.reg_two_pwd, "other12");
		a.findViewById(R.id.reg_reg_view).performClick();
		assertEquals("两次密码不一致", lastToast());
		assertNull(Backend.find("users", "phone", "13911113333"));
	}
}
