/*
 * Robolectric tests of the contacts and messages screens. They run against the in-process Backend,
 * whose "contacts" and "messages" tables the tests read and change directly. The contacts screen
 * holds two lists, conversations and people, and touching the title's left or right part swaps
 * them. A row in either list opens the conversation with user 2 through an intent carrying id,
 * name and listid. The other tests cover searching for and adding a contact, the message list with
 * its unread count and age, and a conversation that marks messages read and sends a reply.
 */
package com.brameria.grow.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.login.activity.LoginActivity;
import com.brameria.grow.wode.activity.WoDeAddLianXiRenActivity;
import com.brameria.grow.wode.activity.WoDeAddLianXiRenSearchActivity;
import com.brameria.grow.wode.activity.WoDeLianXiRenActivity;
import com.brameria.grow.wode.activity.WoDeMsgActivity;
import com.brameria.grow.wode.activity.WoDeMsgContentActivity;
import com.brameria.grow.wode.model.WoDeLiaoTianDataModel;
import com.brameria.grow.wode.model.WoDeLianXiRenSearchModel;
import com.brameria.grow.wode.model.WoDeMsgModel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class ContactsAndMessagesTest extends AppTestBase {

	private static void touch(View v, float x) {
		// Only a down event is sent, at height 1, so the title must act on ACTION_DOWN. x picks
		// the side that is touched.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
	}

	private void assertOpensConversation(ListView list) {
		// Position 0 is clicked with no view, so the screen's handler must work from the position
		// alone.
		list.performItemClick(null, 0, 0);
		Intent talk = nextStarted();
		assertEquals(WoDeMsgContentActivity.class.getName(), talk.getComponent().getClassName());
		assertEquals("2", talk.getStringExtra("id"));
		assertEquals("乐乐爸爸", talk.getStringExtra("name"));
		assertEquals("1_2", talk.getStringExtra("listid"));
	}

	@Test
	public void contactsAndConversationsSwitchedByTheTitle() {
		signIn("1");
		WoDeLianXiRenActivity a = Robolectric.buildActivity(WoDeLianXiRenActivity.class).setup().get();
		ListView talks = a.findViewById(R.id.wode_lianxiren_msg_listview);
		ListView people = a.findViewById(R.id.wode_lianxiren_listview);
		// Both lists are loaded on open, and the conversations list starts out visible.
		waitUntil(() -> talks.getAdapter() != null && people.getAdapter() != null);
		assertEquals(View.VISIBLE, talks.getVisibility());
		View title = a.findViewById(R.id.title_center);
		// Switching sets a new adapter object, so waiting on a change of identity shows that the
		// switch has loaded.
		Object before = people.getAdapter();
		// Three quarters of the width lands on the right part of the title, which shows the people
		// list.
		touch(title, title.getWidth() * 3 / 4f);
		waitUntil(() -> people.getAdapter() != before);
		assertEquals(View.VISIBLE, people.getVisibility());
		assertEquals(View.GONE, talks.getVisibility());
		assertEquals(1, people.getAdapter().getCount());
		assertOpensConversation(people);
		Object shown = talks.getAdapter();
		// x = 1 is the left edge, which switches back to conversations.
		touch(title, 1);
		waitUntil(() -> talks.getAdapter() != shown);
		assertEquals(View.VISIBLE, talks.getVisibility());
		assertOpensConversation(talks);
		a.findViewById(R.id.title_right).performClick();
		// The title's right button opens the add-contact screen.
		assertEquals(WoDeAddLianXiRenActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void findAndAddAContact() {
		signIn("1");
		WoDeAddLianXiRenActivity add = Robolectric.buildActivity(WoDeAddLianXiRenActivity.class).setup().get();
		EditText account = add.findViewById(R.id.wode_lianxiren_serach_accout);
		add.findViewById(R.id.wode_lianxiren_search).performClick();
		// An empty account is refused at once with a toast, so no wait is needed.
		assertEquals("请输入账号!", lastToast());
		account.setText("13900000000");
		add.findViewById(R.id.wode_lianxiren_search).performClick();
		// The server's answer arrives later, hence the wait for the not-found toast.
		waitUntil(() -> "没有找到该用户".equals(lastToast()));
		// The name, padded with spaces, still finds a match and leads to the result screen.
		account.setText(" 朵朵 ");
		add.findViewById(R.id.wode_lianxiren_search).performClick();
		// A one-element array lets the lambda hand back the intent it took from nextStarted.
		Intent[] found = new Intent[1];
		waitUntil(() -> (found[0] = nextStarted()) != null);
		assertEquals(WoDeAddLianXiRenSearchActivity.class.getName(), found[0].getComponent().getClassName());

		WoDeAddLianXiRenSearchActivity results = Robolectric.buildActivity(WoDeAddLianXiRenSearchActivity.class, found[0]).setup().get();
		ListView list = results.findViewById(R.id.wode_lianxiren_add_listview);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.wode_lianxiren_search_add).performClick();
		waitUntil(() -> "添加成功".equals(lastToast()));
		// After a successful add the row leaves the results, and user 1 now has two contacts in
		// the backend.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(2, Backend.where("contacts", "uid", "1").size());

		// the row added goes, though another row was drawn before the answer came
		Backend.table("contacts").clear();
		account.setText("138000000");
		add.findViewById(R.id.wode_lianxiren_search).performClick();
		waitUntil(() -> (found[0] = nextStarted()) != null);
		ListView three = Robolectric.buildActivity(WoDeAddLianXiRenSearchActivity.class, found[0]).setup().get()
				.findViewById(R.id.wode_lianxiren_add_listview);
		three.getAdapter().getView(1, null, three).findViewById(R.id.wode_lianxiren_search_add).performClick();
		// Row 2 is drawn before the add answer arrives. The removal must still drop row 1 and not
		// the row drawn last.
		three.getAdapter().getView(2, null, three);
		waitUntil(() -> three.getAdapter().getCount() == 2);
		// Once row 1 is gone, the old row 2, 朵朵妈妈, moves up to position 1.
		assertEquals("朵朵妈妈", ((WoDeLianXiRenSearchModel) three.getAdapter().getItem(1)).getUname());
	}

	@Test
	public void messagesListAndConversationWithAReply() {
		signIn("1");
		// the last message came five minutes ago
		Backend.find("messages", "content", "别忘了带水").addProperty("mtime", String.valueOf(System.currentTimeMillis() / 1000 - 300));
		Intent intent = new Intent(app, WoDeMsgActivity.class).putExtra("uid", "1");
		WoDeMsgActivity msgs = Robolectric.buildActivity(WoDeMsgActivity.class, intent).setup().get();
		ListView list = msgs.findViewById(R.id.wode_msg_listview);
		waitUntil(() -> list.getAdapter() != null);
		WoDeMsgModel talk = (WoDeMsgModel) list.getAdapter().getItem(0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("别忘了带水", talk.getContent());
		// One unread message in this conversation.
		assertEquals("1", talk.getNewcount());
		TextView age = list.getAdapter().getView(0, null, list).findViewById(R.id.wode_msg_list_item_time);
		assertEquals("5分钟前", age.getText().toString());
		assertOpensConversation(list);

		Intent open = new Intent(app, WoDeMsgContentActivity.class).putExtra("id", "2").putExtra("name", "乐乐爸爸")
				.putExtra("listid", "1_2");
		WoDeMsgContentActivity chat = Robolectric.buildActivity(WoDeMsgContentActivity.class, open).setup().get();
		ListView lines = chat.findViewById(R.id.listview);
		// The conversation holds six lines, and the newest is the last item.
		waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 6);
		WoDeLiaoTianDataModel last = (WoDeLiaoTianDataModel) lines.getAdapter().getItem(5);
		assertEquals("别忘了带水", last.getContent());
		assertEquals(0, last.getType());
		// Type 1 is the same type the user's own reply gets at the end of this test.
		assertEquals(1, ((WoDeLiaoTianDataModel) lines.getAdapter().getItem(1)).getType());
		JsonObject unread = Backend.find("messages", "content", "别忘了带水");
		// Opening the conversation marks the incoming message read in the backend.
		assertEquals("1", unread.get("read").getAsString());

		EditText box = chat.findViewById(R.id.et_sendmessage);
		// Text made of spaces only counts as empty and is refused at once.
		box.setText("  ");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容,再发送!", lastToast());
		box.setText("水和零食都带上");
		chat.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> lines.getAdapter().getCount() == 7);
		// The box is cleared after the send succeeds.
		assertEquals("", box.getText().toString());
		JsonObject sent = Backend.find("messages", "content", "水和零食都带上");
		// list_id and to_uid come from the listid and id extras of the opening intent.
		assertEquals("1_2", sent.get("list_id").getAsString());
		assertEquals("2", sent.get("to_uid").getAsString());
		assertTrue(((WoDeLiaoTianDataModel) lines.getAdapter().getItem(6)).getType() == 1);
	}

	@Test
	public void contactsLoadOnceSignedInFromTheScreen() {
		WoDeLianXiRenActivity a = Robolectric.buildActivity(WoDeLianXiRenActivity.class).setup().get();
		// Without a signed-in user the screen starts LoginActivity first.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		signIn("1");
		ListView people = a.findViewById(R.id.wode_lianxiren_listview);
		View title = a.findViewById(R.id.title_center);
		// Signing in afterwards is enough: the same screen loads its contacts on the switch
		// without being rebuilt.
		touch(title, title.getWidth() * 3 / 4f);
		waitUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
	}
}
