/*
 * An EditText that shows a drawn clear icon as its right compound drawable only while it has focus
 * and holds text. A TextWatcher and onFocusChanged both recompute the icon's visibility from the
 * shared hasFocus flag and the current text length. A tap released over the icon's horizontal span
 * empties the field, and that in turn hides the icon through the watcher.
 */
package com.brameria.grow.sortcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brameria.grow.util.DensityUtil;

/**
 * 带清除按钮的输入框：有焦点且有文字时右边显示一个"×"，点它清空文字。
 */
public class ClearEditText extends EditText {

	/**
	 * Created once per view and shown or hidden by swapping it in and out of the right compound
	 * slot, never redrawn with new bounds.
	 */
	private final Drawable clearDrawable;
	/**
	 * Updated in onFocusChanged so that the TextWatcher, which receives no focus information, can
	 * decide visibility.
	 */
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 18dp converted to pixels, e.g. 54px at density 3; this is both the icon's size and the
		// width of the tap area.
		int size = DensityUtil.dip2px(context, 18);
		clearDrawable = new ClearDrawable();
		clearDrawable.setBounds(0, 0, size, size);
		// Hidden at construction because the view starts without focus.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus && s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFocus = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Left, top and bottom drawables are read back and passed through so that only the right
		// slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在"×"上就清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// Only the x coordinate is tested. Example: width 300, right padding 20 and a 54px
			// icon give a hit span from 226 to 280.
			int right = getWidth() - getPaddingRight();
			int left = right - clearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
			}
		}
		// The event is still passed to the superclass, so cursor placement and focus keep working
		// after a clear.
		return super.onTouchEvent(event);
	}

	/** 灰色圆底上的白色叉 */
	private static class ClearDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			// Geometry scales with the bounds: at w = 54 the circle radius is 27, the cross arms
			// reach about 10.8px from centre and the stroke is 6px.
			float w = getBounds().width();
			float cx = getBounds().exactCenterX();
			float cy = getBounds().exactCenterY();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.LTGRAY);
			canvas.drawCircle(cx, cy, w / 2, paint);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(w / 9);
			float d = w / 5;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Translucent because the corners around the circle are left transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
