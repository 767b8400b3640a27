package com.brameria.grow.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能报告滚动位置的ScrollView：每次滚动都回调onScroll(新旧x、y)。
 */
public class ScrollListenerScroll extends ScrollView {

	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	public ScrollListenerScroll(Context context) {
		this(context, null);
	}

	public ScrollListenerScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}
