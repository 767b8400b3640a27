/*
 * A horizontally scrolling strip of text cells built from a list of strings, one centered cell per
 * item. The cell at a chosen index gets the shape_corner_padding_orange_button background and
 * white text. Any change to data, selected index or text-size fields tears down all children and
 * rebuilds them through addViews. The rebuild clears mLayouts and mTextView so list positions stay
 * aligned with cell order. A click finds the tapped cell's position in mLayouts and passes it to
 * the registered listener, and onMeasure sizes every cell to an equal share of the view's width.
 */
package com.brameria.grow.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DateScroll extends HorizontalScrollView {
	private Context context;
	private List<String> mDatas;
	/**
	 * Holds the most recently built cell during addViews; click handlers use the view passed to
	 * them, not this field.
	 */
	private LinearLayout layout;
	private int dateTextSize;
	private LinearLayout mMainLayout;
	private boolean mStopAddTodayScrollX;
	private List<LinearLayout> mLayouts;
	private OnScrollItemClickListener onScrollItemClickListener;
	private List<TextView> mTextView;
	private int weekTextSize;
	private int mTodayIndex;

	public DateScroll(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	public DateScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public DateScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
		// The data list is empty at construction, so this only adds the empty inner row; cells
		// appear once setDate supplies strings.
		addViews(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Guards the division below against zero items.
		if (mDatas.size() > 0) {
			// share the visible width equally among the items
			int width = getWidth() / mDatas.size();
			// One LayoutParams instance is shared by all cells. With a 1080-pixel-wide view and 7
			// items, each cell gets 1080 / 7 = 154 pixels, and the 2-pixel remainder is left
			// unused.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < mLayouts.size(); i++) {
				LinearLayout mylayout = mLayouts.get(i);
				mylayout.setLayoutParams(layoutParams);
			}

		}
	}

	private void initData() {
		mDatas = new ArrayList<String>();
		mLayouts = new ArrayList<LinearLayout>();
		mTextView = new ArrayList<TextView>();
	}

	private void addViews(int index) {
		mMainLayout = new LinearLayout(context);
		mMainLayout.setOrientation(LinearLayout.HORIZONTAL);
		// HorizontalScrollView accepts a single direct child, so every rebuild calls
		// removeAllViews before reaching here.
		addView(mMainLayout);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mDatas.size(); i++) {
			layout = new LinearLayout(context);
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setText(mDatas.get(i));
			textView.setTextColor(Color.BLACK);
			layout.setGravity(Gravity.CENTER);
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position comes from an identity search over mLayouts rather than from
					// the loop variable; it falls back to 0 if the view is not found.
					int index = 0;
					for (int j = 0; j < mLayouts.size(); j++) {
						if (v == mLayouts.get(j)) {
							index = j;
						}
					}
					if (onScrollItemClickListener != null) {
						onScrollItemClickListener.onScrollItemClick(index);
					}
				}
			});
			layout.addView(textView);
			layout.setPadding(0, DensityUtil.dip2px(context, 10), 0,
					DensityUtil.dip2px(context, 10));
			// An index matching no item (e.g. -1 or past the end) leaves every cell unhighlighted.
			if (index == i) {
				textView.setBackgroundResource(R.drawable.shape_corner_padding_orange_button);
				textView.setTextColor(Color.WHITE);
			}else {
				textView.setBackgroundDrawable(null);
				textView.setTextColor(Color.BLACK);
			}
			mTextView.add(textView);
			mMainLayout.addView(layout, layoutParams);
			mLayouts.add(layout);
		}

	}

	public void setDate(List<String> mDate) {
		if (mDate != null) {
			// Keeps the caller's list by reference; a null argument is ignored and the current
			// items stay.
			this.mDatas = mDate;
			resetView();
		}
	}
	
	 /**
	  * Rebuilds with the highlight at index. resetView, setDate and the size setters rebuild with
	  * item 0 highlighted, so calling them afterwards moves the highlight back to the first cell.
	  */
	 public void setIndex(int index) {
		 removeAllViews();
			mTextView.clear();
			mLayouts.clear();
			addViews(index);
	 }

	private void resetView() {
		removeAllViews();
		mTextView.clear();
		mLayouts.clear();
		addViews(0);
	}

	public void setDateTextSize(int DateTextSize) {
		this.dateTextSize = DateTextSize;
		resetView();
	}

	public void setWeekTextSize(int WeekTextSize) {
		this.weekTextSize = WeekTextSize;
		resetView();
	}

	/**
	 * Receives the zero-based position of the tapped cell in the current list.
	 */
	public interface OnScrollItemClickListener {
		public void onScrollItemClick(int position);

	}

	public void setOnScrollItemClickListener(
			OnScrollItemClickListener onScrollItemClickListener) {
		this.onScrollItemClickListener = onScrollItemClickListener;
	}

}
