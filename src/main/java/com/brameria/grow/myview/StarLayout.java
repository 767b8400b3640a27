/*
 * A horizontal row of identical star2 images whose count is startNum, five by default. setStarNum
 * replaces all images with the new count, and a count of zero or less leaves the row empty.
 */
package com.brameria.grow.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.grow.R;

public class StarLayout extends LinearLayout {

	private Context context;
	/**
	 * Number of star images currently shown, read back through getStarNum.
	 */
	private int startNum = 5;

	@SuppressLint("NewApi")
	public StarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		resetStar();
	}

	public StarLayout(Context context) {
		this(context, null);
	}

	public StarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public int getStarNum() {
		return startNum;
	}

	public void setStarNum(int startNum) {
		this.startNum = startNum;
		resetStar();
	}

	private void resetStar() {
		// Removing first keeps the child count equal to startNum after each change: going from 5
		// to 3 leaves three images, not eight.
		removeAllViews();
		for (int i = 0; i < startNum; i++) {
			ImageView mImageView = new ImageView(context);
			mImageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star2));
			addView(mImageView);
		}
	}
}
