package com.brameria.grow.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.brameria.grow.widget.XListView;

/**
 * 放在ScrollView里的XListView：不自己滚动，高度撑开到显示全部行。
 * 外层ScrollView负责滚动，所以默认不下拉刷新。
 */
public class XListViewInScrollView extends XListView {

	public XListViewInScrollView(Context context) {
		this(context, null);
	}

	public XListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST一个很大的高度，ListView就量出所有行的总高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
