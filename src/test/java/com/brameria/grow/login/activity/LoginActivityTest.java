/*
 * Checks the login screen against the backend. A correct phone and password fill the user
 * preferences with id, name and both token values. Blank fields are refused at once, while a wrong
 * password or an unknown phone is refused only after the backend answers. Third-party sign-in is
 * cancelled when the platform has not authorised the user. A newly authorised QQ user is created
 * on the backend and sent on to fill in a profile.
 */
package com.brameria.grow.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void login(LoginActivity a, String phone, String password) {
		((EditText) a.findViewById(R.id.et_username)).setText(phone);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.login_log_view).performClick();
	}

	/**
	 * All sign-in state this class checks lives in the "user" preferences file, opened with mode
	 * 0.
	 */
	private SharedPreferences user() {
		return app.getSharedPreferences("user", 0);
	}

	@Test
	public void aRegisteredUserIsSignedIn() {
		LoginActivity a = open();
		login(a, "13800000002", "654321");
		waitUntil(a::isFinishing);
		assertEquals("2", user().getString("uid", ""));
		assertEquals("乐乐爸爸", user().getString("uname", ""));
		assertEquals("t0k3n2", user().getString("oauth_token", ""));
		assertEquals("s3cr3t2", user().getString("oauth_token_secret", ""));
		assertEquals("登录成功", lastToast());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity a = open();
		// A username of a single space counts as empty. These first two refusals are asserted
		// without waiting because no request is made for them.
		login(a, " ", "123456");
		assertEquals("请输入用户名!", lastToast());
		login(a, "13800000001", "");
		assertEquals("请输入密码!", lastToast());
		login(a, "13800000001", "111111");
		waitUntil(() -> "密码错误".equals(lastToast()));
		login(a, "13900000000", "123456");
		waitUntil(() -> "用户不存在".equals(lastToast()));
		assertFalse(a.isFinishing());
		assertEquals("", user().getString("uid", ""));
	}

	@Test
	public void thirdPartySignInIsCancelledUnlessAuthorised() {
		LoginActivity a = open();
		// While one third-party attempt runs, the other third-party button stays disabled; the
		// cancel toast comes with it enabled again.
		a.findViewById(R.id.rl_sina).performClick();
		assertFalse(a.findViewById(R.id.rl_weixin).isEnabled());
		waitUntil(() -> "授权已取消".equals(lastToast()));
		assertTrue(a.findViewById(R.id.rl_weixin).isEnabled());

		// a new QQ user: the backend creates the account and asks for the profile (code 4)
		ShareSDK.setAuthorizedUser(QQ.NAME, "qq-openid-1", "qq-token", "小雨妈妈", "");
		a.findViewById(R.id.rl_qq).performClick();
		waitUntil(() -> "授权成功".equals(lastToast()));
		// The profile prompt follows the authorisation toast after a delay, so the main looper is
		// moved on two seconds before the test waits for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitUntil(() -> "请完善个人信息".equals(lastToast()));
		Intent next = nextStarted();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("reg", next.getStringExtra("type"));
		String uid = Backend.find("users", "openid", "qq-openid-1").get("uid").getAsString();
		assertEquals(uid, user().getString("uid", ""));
		assertEquals("小雨妈妈", user().getString("uname", ""));
		assertEquals("third", user().getString("third", ""));
	}
}
