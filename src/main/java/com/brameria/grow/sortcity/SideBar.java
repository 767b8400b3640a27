/*
 * A vertical letter index that splits its height evenly among 27 labels and maps touch y to one of
 * them. Down and move events highlight the touched letter, notify the listener and show it in the
 * optional TextView, but only when the index changes. Up or cancel clears the highlight, the
 * background and the TextView.
 */
package com.brameria.grow.sortcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brameria.grow.util.DensityUtil;

/**
 * 城市列表右侧的字母索引条：A-Z和#竖排，手指按住或滑过哪个字母就回调哪个，
 * 同时在setTextView给的TextView里放大显示该字母，松手后隐藏。
 */
public class SideBar extends View {

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter, or -1 when nothing is touched; onDraw colours and bolds
	 * only this one.
	 */
	private int choose = -1;
	private TextView textDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(DensityUtil.dip2px(context, 12));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 触摸时显示当前字母的TextView */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal cell; the y formula centres the text vertically in its cell by
		// offsetting the baseline by half of ascent plus descent.
		float cell = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#2BB673") : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Example: a height of 540 gives cells of 20px, so y = 45 gives index 2, "C". Touches
		// above or below the view produce out-of-range values that the check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// Darkened for every down or move event, even when the letter is unchanged or the touch is
		// out of range.
		setBackgroundColor(0x22000000);
		// Comparing with choose stops the listener from firing repeatedly while the finger stays
		// inside one cell.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
