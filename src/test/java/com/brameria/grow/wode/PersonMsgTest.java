/*
 * Robolectric tests of the profile screen and its edit screen, run against the Backend "users"
 * table. profile() opens PersonMsgActivity for uid 1 and waits until the name is shown. edit()
 * taps the topbar's "rightButton", read by reflection, and builds the edit screen from the intent
 * that tap starts. pick() checks which picker a field opens and answers it as that picker would.
 * The tests cover a save followed by a reload, cropping and uploading a head picture, and input
 * checks together with the server's refusals.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.AgeNetSelectActivity;
import com.brameria.grow.login.activity.KCSelectActivity;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.login.activity.SexSelectActivity;
import com.brameria.grow.login.activity.ZhiYeSelectActivity;
import com.brameria.grow.qunzu.activity.ClipActivity;
import com.brameria.grow.wode.activity.PersonMsgActivity;
import com.brameria.grow.wode.activity.PersonMsgModifyActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

public class PersonMsgTest extends AppTestBase {

	private PersonMsgActivity profile() {
		Intent intent = new Intent(app, PersonMsgActivity.class).putExtra("uid", "1");
		PersonMsgActivity shown = Robolectric.buildActivity(PersonMsgActivity.class, intent).setup().get();
		// The profile loads asynchronously, so a non-empty username shows that the data has
		// arrived.
		waitUntil(() -> text(shown, R.id.wode_person_username).length() > 0);
		return shown;
	}

	/** The edit screen as the profile's right button starts it. */
	private PersonMsgModifyActivity edit(PersonMsgActivity shown) {
		((View) ReflectionHelpers.getField(shown.findViewById(R.id.topbar), "rightButton")).performClick();
		Intent started = nextStarted();
		// The right button must start the edit screen and nothing else first.
		assertEquals(PersonMsgModifyActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(PersonMsgModifyActivity.class, started).setup().get();
	}

	/** Taps a field, checks the picker it opens and answers as the picker does. */
	private void pick(Activity a, int field, Class<?> picker, int result, Intent data) {
		a.findViewById(field).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(picker.getName(), started.getComponent().getClassName());
		// receiveResult hands the result to the edit screen's onActivityResult for the request
		// that opened the picker.
		shadowOf(a).receiveResult(started, result, data);
	}

	@Test
	public void showEditSaveAndReload() {
		signIn("1");
		JsonObject u = Backend.find("users", "uid", "1");
		// occupation_id "1" is shown as "教师" below, and wanted_event is set for the edit to start
		// from.
		u.addProperty("occupation_id", "1");
		u.addProperty("wanted_event", "美术");
		PersonMsgActivity shown = profile();
		assertEquals("女", text(shown, R.id.wode_person_sex));
		assertEquals("13800000001", text(shown, R.id.wode_person_zhanghao));
		assertEquals("已绑定", text(shown, R.id.wode_person_email));
		assertEquals("南岗区学府路1号", text(shown, R.id.wode_person_address));
		assertEquals("1-3岁", text(shown, R.id.wode_person_age_state));
		assertEquals("教师", text(shown, R.id.wode_person_zhiye));

		PersonMsgModifyActivity modify = edit(shown);
		((EditText) modify.findViewById(R.id.wode_person_modify_username)).setText("小明的妈妈");
		// Each picker answers with its own result code: 102 for sex with no data, then 202, 302
		// and 402 carrying that picker's extras.
		pick(modify, R.id.wode_person_modify_sex_click, SexSelectActivity.class, 102, null);
		pick(modify, R.id.wode_person_modify_age, AgeNetSelectActivity.class, 202,
				new Intent().putExtra("age", "4").putExtra("name", "3-6岁"));
		pick(modify, R.id.wode_person_modify_kecheng, KCSelectActivity.class, 302,
				new Intent().putExtra("kc", "音乐").putExtra("index", 2));
		pick(modify, R.id.wode_person_modify_zhiye, ZhiYeSelectActivity.class, 402,
				new Intent().putExtra("id", "3").putExtra("title", "工程师"));
		modify.findViewById(R.id.wode_person_modify_submit).performClick();
		waitUntil(modify::isFinishing);
		// The edit screen finishes with 102, which the profile treats as a request to reload.
		assertEquals(102, shadowOf(modify).getResultCode());
		// u is the object Backend.find returned, and the save is visible in it directly.
		assertEquals("小明的妈妈", u.get("uname").getAsString());

		// Returning 102 to the profile makes it fetch the user again and show the new values.
		shadowOf(shown).receiveResult(new Intent(shown, PersonMsgModifyActivity.class), 102, null);
		waitUntil(() -> text(shown, R.id.wode_person_username).equals("小明的妈妈"));
		assertEquals("男", text(shown, R.id.wode_person_sex));
		assertEquals("3-6岁", text(shown, R.id.wode_person_age_state));
		assertEquals("音乐", text(shown, R.id.wode_person_favite_kecheng));
		assertEquals("工程师", text(shown, R.id.wode_person_zhiye));
	}

	/** The album pick is cropped in ClipActivity (in the start's graphics mode), then uploaded. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clippedHeadPictureIsUploaded() throws Exception {
		signIn("1");
		PersonMsgModifyActivity modify = edit(profile());
		modify.findViewById(R.id.wode_person_modify_head_click).performClick();
		// Item 1 of the dialog opens the album pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File picture = File.createTempFile("head", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		// A small 40×30 PNG is written to a temp file to stand as the picked picture; native
		// graphics mode makes the encoding real.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The album request is answered with the file's URI, which the edit screen passes on to
		// ClipActivity.
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Intent clipping = shadowOf(modify).getNextStartedActivity();
		ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, clipping).setup().get();
		clip.findViewById(R.id.id_action_clip).performClick();
		waitUntil(clip::isFinishing);
		// The crop result is passed back unchanged, which starts the upload.
		shadowOf(modify).receiveResult(clipping, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		waitUntil(() -> "上传成功".equals(lastToast()));
		assertEquals(102, shadowOf(modify).getResultCode());
		// After the upload the stored avatar is a path containing "/uploads/".
		assertTrue(Backend.find("users", "uid", "1").get("avatar").getAsString().contains("/uploads/"));
	}

	@Test
	public void editChecksFieldsAndServerRefusals() {
		signIn("1");
		PersonMsgModifyActivity modify = edit(profile());
		EditText email = modify.findViewById(R.id.wode_person_modify_email);
		EditText phone = modify.findViewById(R.id.wode_person_modify_phone);
		View submit = modify.findViewById(R.id.wode_person_modify_submit);
		email.setText("");
		submit.performClick();
		// Each local check toasts at once, with no wait needed, in this order: empty email, email
		// format, then phone format.
		assertEquals("邮箱不能为空!", lastToast());
		email.setText("not-an-email");
		submit.performClick();
		assertEquals("邮箱格式不正确", lastToast());
		email.setText("a@example.com");
		phone.setText("12345");
		submit.performClick();
		assertEquals("手机号码格式不正确", lastToast());

		phone.setText("13800000002");
		submit.performClick();
		// 13800000002 belongs to another user, so the server refuses it and the screen stays open.
		waitUntil(() -> "该手机号已被其他账号使用".equals(lastToast()));
		assertTrue(!modify.isFinishing());

		phone.setText("13800000001");
		// A replaced token makes the server refuse the save. The screen then starts LoginActivity,
		// and the stored name stays "小明妈妈".
		app.getSharedPreferences("user", 0).edit().putString("oauth_token", "old").commit();
		submit.performClick();
		waitUntil(() -> LoginActivity.class.getName().equals(lastStartedClass()));
		assertEquals("小明妈妈", Backend.find("users", "uid", "1").get("uname").getAsString());
	}

	private String lastStartedClass() {
		String last = null;
		// Drains every started intent and returns the class of the last one, or null if none was
		// started.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			last = i.getComponent().getClassName();
		}
		return last;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
