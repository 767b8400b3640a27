/*
 * Gives each DAO its own xUtils DbUtils handle on the database file "grow.db", opened from the
 * given Context.
 */
package com.brameria.grow.login.model;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class BaseDao {
	public DbUtils dbUtils;

	public BaseDao(Context context) {
		dbUtils = DbUtils.create(context, "grow.db");
	}
}
