/*
 * Orders cities by their capital string: the "当前", "历史选择" and "热门" header groups come first in
 * that order, then "@", then other capitals in String order, with "#" last.
 */
package com.brameria.grow.sortcity;

import com.brameria.grow.login.model.HotCity;

import java.util.Comparator;

/**
 * 	城市排序：当前、历史选择、热门在前，"@"在前，"#"在后，其余按首字母排序
 * 
 */
public class PinyinComparator implements Comparator<HotCity> {

	public int compare(HotCity o1, HotCity o2) {
		int i = -1;
		// Equal capitals return 0 before any group test, so entries within one group keep their
		// relative order under a stable sort.
		if (o1.getCapital().equals(o2.getCapital())) {
			return 0;
		}
		if (o1.getCapital().equals("当前")) {
			return i;
		} else if (o2.getCapital().equals("当前")) {
			return 1;
		}

		if (o1.getCapital().equals("历史选择")) {
			return i;
		} else if (o2.getCapital().equals("历史选择")) {
			return 1;
		}

		if (o1.getCapital().equals("热门")) {
			return i;
		} else if (o2.getCapital().equals("热门")) {
			return 1;
		}

		if (o1.getCapital().equals("@") || o2.getCapital().equals("#")) {
			return i;
		} else if (o1.getCapital().equals("#") || o2.getCapital().equals("@")) {
			return 1;
		} else {
			return o1.getCapital().compareTo(o2.getCapital());
		}
	}
}
