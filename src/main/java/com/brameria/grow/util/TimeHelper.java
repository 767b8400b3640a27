/*
 * Turns server time strings and numbers into display text. Each string method parses through
 * toMillis and formats with a new Chinese-locale SimpleDateFormat on every call. When the text is
 * not a number, it returns the input as is, or "" for the year. getGoTime builds on getHowLong for
 * the relative form.
 */
package com.brameria.grow.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示。服务器的时间是秒或毫秒的数字串（13位及以上按毫秒算）
 */
public class TimeHelper {

	private static final TimeHelper INSTANCE = new TimeHelper();

	public static TimeHelper getInstance() {
		return INSTANCE;
	}

	private static long toMillis(String time) {
		long t = Long.parseLong(time.trim());
		// The digit count decides the unit: a 10-digit value is seconds and is multiplied by 1000,
		// while a value of 13 or more digits is kept as milliseconds.
		return time.trim().length() >= 13 ? t : t * 1000;
	}

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 评论时间：yyyy-MM-dd HH:mm，不是数字时原样返回 */
	public String getCreateTime(String ctime) {
		try {
			return format("yyyy-MM-dd HH:mm", toMillis(ctime));
		} catch (NumberFormatException e) {
			return ctime;
		}
	}

	/** 日期：yyyy-MM-dd，不是数字时原样返回 */
	public String getDate(String time) {
		try {
			return format("yyyy-MM-dd", toMillis(time));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** 月.日，如12.16，不是数字时原样返回 */
	public String getDotDate(String time) {
		try {
			return format("MM.dd", toMillis(time));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** 年份，不是数字时为"" */
	public String getYear(String time) {
		try {
			return format("yyyy", toMillis(time));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 年、月(1-12)、日当天零点的毫秒数 */
	public long getMillSecond(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the hour, minute, second and millisecond fields, so the result is local
		// midnight. Calendar months are 0-based, so month 12 is set as 11.
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis();
	}

	/** 下拉刷新的更新时间 */
	public String getRefreshRingBbsTime() {
		return format("MM-dd HH:mm", System.currentTimeMillis());
	}

	/** 距今多久，不带"前"（调用处自己加）：n秒、n分钟、n小时、n天、n个月、n年 */
	public String getHowLong(long time) {
		long millis = String.valueOf(time).length() >= 13 ? time : time * 1000;
		// A time in the future clamps to 0 seconds. Months count as 30 days and years as 365 days,
		// so 45 days gives 1 month and 400 days gives 1 year.
		long diff = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
		if (diff < 60) {
			return diff + "秒";
		} else if (diff < 3600) {
			return diff / 60 + "分钟";
		} else if (diff < 86400) {
			return diff / 3600 + "小时";
		} else if (diff < 86400L * 30) {
			return diff / 86400 + "天";
		} else if (diff < 86400L * 365) {
			return diff / (86400L * 30) + "个月";
		}
		return diff / (86400L * 365) + "年";
	}

	/** 距今多久：刚刚、n分钟前、n小时前、n天前，超过30天显示日期；参数是时间串，不是数字时原样返回 */
	public String getGoTime(String time) {
		try {
			long millis = toMillis(time);
			long diff = System.currentTimeMillis() - millis;
			// Any difference under one minute, including a time in the future, gives the just-now
			// text. From 30 days on, the full date is shown instead.
			if (diff < 60000) {
				return "刚刚";
			} else if (diff >= 86400000L * 30) {
				return format("yyyy-MM-dd", millis);
			}
			// getHowLong applies the same 13-digit rule, so a 13-digit millisecond value passes
			// through without being scaled again.
			return getHowLong(millis) + "前";
		} catch (NumberFormatException e) {
			return time;
		}
	}
}
