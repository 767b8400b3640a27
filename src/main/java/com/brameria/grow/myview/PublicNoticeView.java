package com.brameria.grow.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 首页公告栏：一行显示一条公告，每隔几秒向上滚出下一条，循环播放；点击报告当前那条的下标。
 */
public class PublicNoticeView extends ViewFlipper {

	/** 每条公告停留的时间 */
	static final int FLIP_INTERVAL = 3000;

	private OnNoticeClickListener onNoticeClickListener;

	public interface OnNoticeClickListener {
		/** postionId是bindNotices给的数组里的下标 */
		void noticeClick(int postionId);
	}

	public PublicNoticeView(Context context) {
		this(context, null);
	}

	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(FLIP_INTERVAL);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onNoticeClickListener != null && getChildCount() > 0) {
					onNoticeClickListener.noticeClick(getDisplayedChild());
				}
			}
		});
	}

	private Animation slide(float fromY, float toY) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(500);
		return anim;
	}

	public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
		this.onNoticeClickListener = onNoticeClickListener;
	}

	/** 换成新的一组公告，从第一条开始；多于一条时自动滚动 */
	public void bindNotices(String[] notices) {
		stopFlipping();
		removeAllViews();
		if (notices == null) {
			return;
		}
		for (String notice : notices) {
			TextView tv = new TextView(getContext());
			tv.setText(notice);
			tv.setTextColor(Color.DKGRAY);
			tv.setTextSize(14);
			tv.setMaxLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (notices.length > 1) {
			startFlipping();
		}
	}
}
