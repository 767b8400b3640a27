/*
 * Stores and reads the local UserInfo rows. getUserInfo returns the first row found, so
 * updateUserInfo clears the table before saving to make the new record the one read back.
 */
package com.brameria.grow.login.model;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;

public class UserInfoDao extends BaseDao {

	public UserInfoDao(Context context) {
		super(context);
	}

	public void saveUserInfo(UserInfo info) throws DbException {
		dbUtils.save(info);
	}

	/**
	 * Returns null when no row exists or the query throws.
	 */
	public UserInfo getUserInfo() {
		UserInfo userinfo = null;
		try {
			userinfo = dbUtils.findFirst(UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userinfo;
	}

	public void updateUserInfo(UserInfo info) throws DbException {
		// After this pair the table holds only info; if save throws, the table is left empty.
		dbUtils.deleteAll(UserInfo.class);
		dbUtils.save(info);
	}

	public void deleteUserInfo() {
		try {
			dbUtils.deleteAll(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
