/*
 * Draws the image clipped to the largest circle centered in the view, then strokes an optional
 * border over the circle's edge. The clip wraps only the superclass drawing, and the border goes
 * on afterwards.
 */
package com.brameria.grow.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brameria.grow.R;

/**
 * 圆形图片(如头像)：图片裁成内切圆，可带一圈边框(border_width、border_color)。
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(ta.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		// Returns the TypedArray to its shared pool, so every attribute must be read before this
		// call.
		ta.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		// 没在布局里指定缩放方式时铺满圆
		if (getScaleType() == ScaleType.FIT_CENTER) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// For a 200x120 view the circle is centered at (100, 60) with radius 60.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border below is drawn unclipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke straddles its path, so drawing at the radius minus half the width keeps it
			// inside the view: width 4 and radius 60 draw at 58, covering 56 to 60.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
