/*
 * Extends the popup list so that each row can carry a count text on its right.
 */
package com.brameria.grow.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 排序、筛选用的弹出列表：needNum(true)时每行右边显示numList里同一下标的数量。
 */
public class PullWindow2 extends PullWindow {

	private List<String> numList;
	private boolean needNum;

	public PullWindow2(Context context) {
		super(context);
	}

	/** 与setList的列表一一对应的数量 */
	public void setNumList(List<String> numList) {
		this.numList = numList;
	}

	/** 是否在每行右边显示数量 */
	public void needNum(boolean needNum) {
		this.needNum = needNum;
	}

	@Override
	protected View makeRow(int position) {
		LinearLayout row = (LinearLayout) super.makeRow(position);
		// A count shows only when turned on and numList has an entry at this index; a shorter
		// numList leaves the later rows without a count.
		if (needNum && numList != null && position < numList.size()) {
			TextView num = new TextView(context);
			num.setText(numList.get(position));
			num.setTextColor(Color.GRAY);
			num.setTextSize(13);
			// The title takes the remaining width with weight 1, so this text sits at the right
			// end of the row.
			row.addView(num);
		}
		return row;
	}
}
