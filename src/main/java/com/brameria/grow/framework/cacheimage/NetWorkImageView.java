/*
 * Reads three XML attributes once in the constructor. In onDraw, when rounding is on, it clips the
 * canvas to a rounded rectangle the size of the view around the normal ImageView drawing, then
 * restores the canvas. The path and rectangle are fields that are reset on each draw, so no
 * objects are created per frame.
 */
package com.brameria.grow.framework.cacheimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brameria.grow.R;

/**
 * 显示网络图片的ImageView：isShowRoundCorner为true时按roundWidth、roundHeight画圆角。
 */
public class NetWorkImageView extends ImageView {

	private boolean showRoundCorner;
	private float roundWidth;
	private float roundHeight;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public NetWorkImageView(Context context) {
		this(context, null);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute. Unset attributes fall back to false
		// and 0.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NetWorkImageView, defStyle, 0);
		showRoundCorner = ta.getBoolean(R.styleable.NetWorkImageView_isShowRoundCorner, false);
		// getDimension returns pixels, so the radii below are in pixels, whatever unit the XML
		// used.
		roundWidth = ta.getDimension(R.styleable.NetWorkImageView_roundWidth, 0);
		roundHeight = ta.getDimension(R.styleable.NetWorkImageView_roundHeight, 0);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With both radii at 0 or below there is nothing to round, so the plain draw runs without
		// a clip.
		if (!showRoundCorner || (roundWidth <= 0 && roundHeight <= 0)) {
			super.onDraw(canvas);
			return;
		}
		// The whole view is used. For example, a 200x100 view with both radii at 10 is clipped to
		// 200x100 with 10-pixel corners.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn on this canvas after the
		// image.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
