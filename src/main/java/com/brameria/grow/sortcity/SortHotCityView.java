/*
 * Builds a vertical grid of city-name cells, three per row, from a List of HotCity each time
 * addCity is called. Every cell is an equal-weight TextView whose click reports its index in that
 * list to the registered listener. The last row is padded with invisible blanks so that partial
 * rows keep the same cell width.
 */
package com.brameria.grow.sortcity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.util.DensityUtil;

import java.util.List;

/**
 * 城市列表头部的城市格子(当前、历史选择、热门)：每行3个城市名，点哪个回调它在列表里的下标。
 */
public class SortHotCityView extends LinearLayout {

	private static final int COLUMNS = 3;

	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		/** position是addCity给的列表下标 */
		void onItemClick(int position);
	}

	public SortHotCityView(Context context) {
		this(context, null);
	}

	public SortHotCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** 换成这些城市 */
	public void addCity(List<HotCity> cities) {
		// Existing rows are removed first, so each call replaces the grid rather than adding to
		// it; a null list leaves it empty.
		removeAllViews();
		if (cities == null) {
			return;
		}
		int margin = DensityUtil.dip2px(getContext(), 5);
		int pad = DensityUtil.dip2px(getContext(), 8);
		LinearLayout row = null;
		for (int i = 0; i < cities.size(); i++) {
			// A new row starts at indices 0, 3, 6 and so on, so the row variable always points at
			// the row being filled.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			TextView city = new TextView(getContext());
			city.setText(cities.get(i).getTitle());
			city.setTextSize(14);
			city.setTextColor(Color.DKGRAY);
			city.setGravity(Gravity.CENTER);
			city.setMaxLines(1);
			city.setEllipsize(TextUtils.TruncateAt.END);
			city.setPadding(0, pad, 0, pad);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setStroke(1, Color.LTGRAY);
			bg.setCornerRadius(DensityUtil.dip2px(getContext(), 3));
			city.setBackgroundDrawable(bg);
			// Captured per cell because the click runs later; the listener is read at click time,
			// so setting it after addCity still works.
			final int position = i;
			city.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
			// Width 0 with weight 1 shares the row's width equally among its three slots.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(margin, margin, margin, margin);
			row.addView(city, lp);
		}
		// 最后一行不满时补空位，格子宽度保持一致
		if (row != null) {
			// The loop adds COLUMNS minus the remainder blanks. Example: 7 cities leaves a
			// remainder of 1, so blanks are added for i = 1 and 2; a remainder of 0 adds none.
			for (int i = cities.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
				View blank = new View(getContext());
				LayoutParams lp = new LayoutParams(0, 1, 1);
				lp.setMargins(margin, margin, margin, margin);
				row.addView(blank, lp);
			}
		}
	}
}
