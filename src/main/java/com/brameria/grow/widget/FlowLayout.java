/*
 * Builds tag views from data and lays them out in wrapping rows. onMeasure and onLayout apply the
 * same wrap rule with the same spacing, so the rows counted for the size match where the children
 * are placed. setData rebuilds all children. select repaints every tag's border and text color to
 * mark the chosen one.
 */
package com.brameria.grow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 标签流式布局：子View从左到右排，一行放不下就换行。setData按每项的"title"生成标签，
 * 点一个标签就选中它(绿色)并回调onFlowClick(下标)；开始时选中第一个。
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Gap in pixels (8dp), used both between tags on a row and between rows.
	 */
	private final int spacing;
	private int selected;
	private OnFlowItemClickListener onFlowClickListener;

	public interface OnFlowItemClickListener {
		/** position是setData的列表下标 */
		void onFlowClick(int position);
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = DensityUtil.dip2px(context, 8);
	}

	public void setOnFlowClickListener(OnFlowItemClickListener listener) {
		this.onFlowClickListener = listener;
	}

	/**
	 * Old tags are removed first, so a repeat call replaces the tags rather than appending to
	 * them. Null data leaves the layout empty.
	 */
	public void setData(List<HashMap<String, String>> data) {
		removeAllViews();
		selected = 0;
		if (data == null) {
			return;
		}
		int padH = DensityUtil.dip2px(getContext(), 10);
		int padV = DensityUtil.dip2px(getContext(), 4);
		for (int i = 0; i < data.size(); i++) {
			TextView tag = new TextView(getContext());
			tag.setText(data.get(i).get("title"));
			tag.setTextSize(13);
			tag.setPadding(padH, padV, padH, padV);
			final int position = i;
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tags are repainted before the callback, so the new selection is already
					// drawn when the listener runs.
					select(position);
					if (onFlowClickListener != null) {
						onFlowClickListener.onFlowClick(position);
					}
				}
			});
			addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		select(0);
	}

	private void select(int position) {
		selected = position;
		// Each tag gets a new rounded background with a 1px stroke. Every child is cast to
		// TextView, so only tags made by setData may be added.
		int green = getResources().getColor(R.color.green_new);
		for (int i = 0; i < getChildCount(); i++) {
			TextView tag = (TextView) getChildAt(i);
			boolean on = i == selected;
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(DensityUtil.dip2px(getContext(), 12));
			bg.setColor(Color.WHITE);
			bg.setStroke(1, on ? green : Color.LTGRAY);
			tag.setBackgroundDrawable(bg);
			tag.setTextColor(on ? green : Color.DKGRAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, every tag stays on one line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A tag that does not fit starts a new row, but the first tag on a row is kept even
			// when it is wider than maxWidth. Example with maxWidth 300 and spacing 24: tags of
			// 120 and 120 fill 264, and a third tag of 60 would need 348, so it wraps.
			if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
				height += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? spacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// Adds the height of the last row, which the loop never closes.
		height += lineHeight;
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x already includes the trailing spacing, so x + w > maxRight is the same test as
			// lineWidth + spacing + w > maxWidth in onMeasure.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
