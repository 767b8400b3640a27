/*
 * Walks the create-group screen reached from the groups tab. Each required field is filled in
 * turn, and a submit after each one that is still incomplete must be refused. The introduction and
 * the type come from child screens, and the picture goes through an album pick, the crop screen
 * and an upload. Robolectric does not deliver activity results on its own, so the helpers start
 * each child from the intent the click queued and feed its result code and intent back into
 * create. After a successful submit the new groups row is checked, and the tab is refreshed by
 * passing it result 102.
 */
package com.brameria.grow.qunzu;

import static com.brameria.grow.qunzu.QunZuActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.MainActivity;
import com.brameria.grow.R;
import com.brameria.grow.qunzu.activity.ClipActivity;
import com.brameria.grow.qunzu.activity.QunZuActivity;
import com.brameria.grow.qunzu.activity.QunZuCreateNewActivity;
import com.brameria.grow.qunzu.activity.QunZuJianJieAddActivity;
import com.brameria.grow.qunzu.activity.QunzuTypeActivity;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.widget.XListView;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Creating a group from the groups tab: name, type, introduction and a cropped, uploaded picture. */
public class QunZuCreateNewTest extends AppTestBase {

	/**
	 * The screen under test; every helper acts on it, so it must be assigned before any of them is
	 * called.
	 */
	private QunZuCreateNewActivity create;

	private void submit() {
		create.findViewById(R.id.qunzu_create_new_add).performClick();
	}

	/** A refused submit: the code's (blank) toast, and no request under way. */
	private void refused() {
		submit();
		assertEquals("", lastToast());
		// Passes when no dialog was ever shown or when the latest one is already closed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Starts the screen the click asked for with that intent, and hands its result back to create. */
	private <T extends Activity> T started(Class<T> type) {
		// Consumes the next queued intent, which must be the one the last click started, or the
		// class-name check fails.
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void giveBack(Activity from, Intent request) {
		// Replays the child's result into create as the answer to the original request intent, so
		// create matches it by that intent's request code.
		shadowOf(create).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Picks the picture from the album and crops it; the screen then uploads it. */
	private void choosePicture(File png) throws Exception {
		create.findViewById(R.id.qunzu_create_new_head_layout).performClick();
		// Item 1 of the chooser dialog is the album choice that starts the pick intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = nextStarted();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Registers the PNG's bytes under a content URI, so create can open the picked image
		// through the content resolver.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(png));
		// Returning RESULT_OK with that URI makes create start the crop screen with the request
		// read next.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent clipRequest = nextStarted();
		ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, clipRequest).setup().get();
		// Runs the tasks posted to the main looper so the crop screen has loaded the picture
		// before the clip button is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		clip.findViewById(R.id.id_action_clip).performClick();
		// The crop screen finishes asynchronously, so its result is only read once it is
		// finishing.
		waitUntil(() -> clip.isFinishing());
		giveBack(clip, clipRequest);
	}

	@Test
	public void createGroupShowsInMyGroups() throws Exception {
		signIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(3);
		QunZuActivity qunzu = (QunZuActivity) main.getLocalActivityManager().getActivity("4");
		final XListView mine = (XListView) qunzu.findViewById(R.id.qunzu_listview);
		waitUntil(() -> rows(mine).getCount() == 10);
		// Drains the startup intents so the next nextStarted returns the create screen's intent.
		while (nextStarted() != null) {
		}
		// The create button is inside the list's views, so it is found through the list.
		mine.findViewById(R.id.qunzu_create_new_view).performClick();
		Intent createIntent = nextStarted();
		// Built from the intent the click started, so the screen gets exactly the extras the tab
		// sent.
		create = Robolectric.buildActivity(QunZuCreateNewActivity.class, createIntent).setup().get();

		// each missing field is refused before anything is sent
		refused();
		((EditText) create.findViewById(R.id.qunzu_mingcheng_view)).setText("学府路二年级家长群");
		// A name alone is still not enough.
		refused();

		create.findViewById(R.id.qunzu_create_new_jianjie).performClick();
		QunZuJianJieAddActivity intro = started(QunZuJianJieAddActivity.class);
		((EditText) intro.findViewById(R.id.qunzu_jianjie_content)).setText("二年级家长交流作业和活动");
		intro.findViewById(R.id.qunzu_jianjie_add).performClick();
		assertTrue(intro.isFinishing());
		refused();

		create.findViewById(R.id.qunzu_create_type).performClick();
		// Peeks, without consuming, at the for-result request before started consumes it, so that
		// request can be handed back with the result.
		Intent typeRequest = shadowOf(create).peekNextStartedActivityForResult().intent;
		QunzuTypeActivity picker = started(QunzuTypeActivity.class);
		// Waits for the three first-level types to arrive before clicking one.
		waitUntil(() -> ((android.widget.ListView) picker.findViewById(R.id.qunzu_type_first)).getAdapter().getCount() == 3);
		shadowOf((android.widget.ListView) picker.findViewById(R.id.qunzu_type_first)).performItemClick(1);
		// First-level index 1 then second-level index 0: the submitted group's cid is later
		// checked as "21".
		shadowOf((android.widget.ListView) picker.findViewById(R.id.qunzu_type_second)).performItemClick(0);
		giveBack(picker, typeRequest);
		assertEquals("学习辅导", ((android.widget.TextView) create.findViewById(R.id.qunzu_create_type_text)).getText().toString());
		refused();

		// the picture: chosen from the album, cropped, uploaded
		File png = File.createTempFile("album", ".png");
		// A blank 400 by 300 RGB image written as PNG is enough input for the crop and the upload.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		// a picture the server refuses to keep gives no logo
		JsonObject refusal = new JsonObject();
		refusal.addProperty("status", "0");
		// Answers uploads with status "0". After the answer is delivered, submit is still refused
		// because no logo was kept.
		replace("/index.php?act=upload", req -> refusal);
		choosePicture(png);
		answerRequestsInFlight();
		refused();
		restoreEndpoints();
		choosePicture(png);
		// Reads the private loadImage field by reflection; it stays null until an upload is
		// accepted.
		waitUntil(() -> ReflectionHelpers.getField(create, "loadImage") != null);

		submit();
		waitUntil(() -> create.isFinishing());
		// Result code 102 is what the tab watches for to refresh.
		assertEquals(102, shadowOf(create).getResultCode());
		JsonObject group = Backend.find("groups", "name", "学府路二年级家长群");
		assertEquals("21", group.get("cid").getAsString());
		assertEquals("1", group.get("uid").getAsString());
		// The logo stored with the group is the url of the first attachments row, the one kept by
		// the accepted upload.
		assertEquals(Backend.table("attachments").get(0).get("url").getAsString(), group.get("logo").getAsString());

		// Hands 102 to the tab for the create request; the reloaded list shows the new group first
		// with user 1 as admin.
		shadowOf(qunzu).receiveResult(createIntent, 102, null);
		waitUntil(() -> "学府路二年级家长群".equals(((QunZuWoDeModel) rows(mine).getItem(0)).getName()));
		assertEquals("1", ((QunZuWoDeModel) rows(mine).getItem(0)).getIsadmin());
	}
}
