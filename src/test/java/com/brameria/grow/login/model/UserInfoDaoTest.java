/*
 * Runs the local user store against a real database. An empty store reads as null, and a saved
 * user reads back with its unset fields null. An update replaces the stored values and a delete
 * empties the store. Saving a second user with the same uid throws the library's DbException.
 */
package com.brameria.grow.login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brameria.grow.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserInfoDaoTest {

	/**
	 * Sets only uid, name and the isopen flag; every other field keeps its default.
	 */
	private static UserInfo user(String uid, String uname, int isopen) {
		UserInfo info = new UserInfo();
		info.uid = uid;
		info.uname = uname;
		info.isopen = isopen;
		return info;
	}

	@Test
	public void savesReadsUpdatesAndDeletesTheLocalUser() throws Exception {
		UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
		assertNull(dao.getUserInfo());

		dao.saveUserInfo(user("7", "小明", 1));
		UserInfo saved = dao.getUserInfo();
		assertEquals("7", saved.uid);
		assertEquals("小明", saved.uname);
		assertEquals(1, saved.isopen);
		assertNull(saved.phone);

		dao.updateUserInfo(user("8", "小红", 0));
		assertEquals("8", dao.getUserInfo().uid);
		assertEquals("小红", dao.getUserInfo().uname);

		dao.deleteUserInfo();
		assertNull(dao.getUserInfo());
	}

	@Test(expected = com.lidroid.xutils.exception.DbException.class)
	public void savingASecondUserWithTheSameIdIsRefused() throws Exception {
		UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
		dao.saveUserInfo(user("7", "小明", 1));
		dao.saveUserInfo(user("7", "小明", 1));
	}
}
