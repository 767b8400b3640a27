/*
 * Checks the requirement detail screen against the Backend "requirements" store. Three cases are
 * covered: the owner, who sees the bids and can end the requirement; another user, who sees the
 * phone number, is counted as a reader and can dial; and a signed-out user or an unknown id. Every
 * screen is opened from a bare Requirment that holds only an id, so all other values come from the
 * screen's own load.
 */
package com.brameria.grow.kecheng;

import static com.brameria.grow.kecheng.Screens.rows;
import static com.brameria.grow.kecheng.Screens.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.kecheng.activity.RequirmentDetailActivity;
import com.brameria.grow.kecheng.bean.Requirment;
import com.brameria.grow.kecheng.bean.RequirmentToubiao;
import com.brameria.grow.login.activity.LoginActivity;

import org.junit.Test;

import backend.Backend;

public class RequirmentDetailTest extends AppTestBase {

	/**
	 * The screen reads the requirement from the "detail" extra; only the id is set, so the title,
	 * price and bids must come from its own request.
	 */
	private RequirmentDetailActivity open(String id) {
		Requirment r = new Requirment();
		r.setId(id);
		return start(RequirmentDetailActivity.class, new Intent().putExtra("detail", r));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the stored read counter so a test can tell whether opening the screen counted as a
	 * read.
	 */
	private static String readcount(String id) {
		return Backend.find("requirements", "id", id).get("readcount").getAsString();
	}

	@Test
	public void ownerSeesTheBidsAndEndsTheRequirement() {
		signIn("1");
		RequirmentDetailActivity detail = open("1");
		ListView bids = (ListView) detail.findViewById(R.id.requirment_detail_toubiao);
		// Rows exclude the list's header and footer, so requirement 1 has three bids; index 1 is
		// the second bid, placed by 启航教育.
		waitUntil(() -> rows(bids) == 3);
		assertEquals("启航教育", Screens.<RequirmentToubiao>item(bids, 1).getUname());
		assertEquals("三年级数学一对一辅导", text(detail, R.id.requirment_detail_title));
		assertEquals("学科辅导-小学辅导-数学", text(detail, R.id.requirment_detail_type));
		assertEquals("80～120", text(detail, R.id.requirment_detail_price));
		// The owner gets no call button.
		assertEquals(View.GONE, detail.findViewById(R.id.requirment_detail_call).getVisibility());
		// The counter stays at 5 for the owner, while the next test expects 6 after user 2 opens
		// the same requirement.
		assertEquals("5", readcount("1"));

		// For its owner an open requirement shows the action 结束需求 on the state view, and clicking
		// it ends the requirement.
		assertEquals("结束需求", text(detail, R.id.requirment_detail_state));
		detail.findViewById(R.id.requirment_detail_state).performClick();
		waitUntil(() -> "已结束".equals(text(detail, R.id.requirment_detail_state)));
		// Ending sets the stored status to "1" and the label to 已结束.
		assertEquals("1", Backend.find("requirements", "id", "1").get("status").getAsString());
	}

	@Test
	public void anotherUserCallsTheOwnerAndCountsAsARead() {
		signIn("2");
		RequirmentDetailActivity detail = open("1");
		// A non-owner sees the state 进行中 as plain text rather than as an action.
		waitUntil(() -> "进行中".equals(text(detail, R.id.requirment_detail_state)));
		assertEquals("13800000001", text(detail, R.id.requirment_detail_phone));
		assertEquals("6", readcount("1"));

		detail.findViewById(R.id.requirment_detail_call).performClick();
		Intent dial = nextStarted();
		// The call button opens the dialer (ACTION_DIAL) with the owner's number instead of
		// placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}

	@Test
	public void aSignedOutUserIsSentToLoginAndAnUnknownIdIsRefused() {
		// No one is signed in yet, so opening the screen leads straight to LoginActivity.
		open("1");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		signIn("2");
		// An id with no stored requirement ends in the toast 需求不存在.
		open("999");
		waitUntil(() -> "需求不存在".equals(lastToast()));
	}
}
