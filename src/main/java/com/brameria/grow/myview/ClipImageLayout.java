/*
 * Lets the user pan and pinch a bitmap under a square frame, then cut out the framed part. A
 * single Matrix maps bitmap pixels to view coordinates and is applied to a child ImageView in
 * MATRIX mode. resetMatrix builds that matrix from the frame, while drags and pinches go through
 * postMatrix, which snaps the image back so it still covers the frame. Matrix changes happen under
 * a lock on the matrix, and clip copies it under the same lock.
 */
package com.brameria.grow.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brameria.grow.util.DensityUtil;

/**
 * 裁剪图片：中间一个正方形取景框(左右各留一段边距)，框外变暗。图片可以拖动、双指缩放，
 * 但始终盖满取景框。clip()取出框里的那块图，可以在工作线程里调用。
 */
public class ClipImageLayout extends RelativeLayout {

	/** 最大放大到刚好盖满取景框时的几倍 */
	private static final float MAX_ZOOM = 4f;

	private final ImageView imageView;
	/**
	 * Only uniform scaling and translation are ever posted, so MSCALE_X always equals the current
	 * zoom.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Frame in view coordinates. It stays empty until resetMatrix runs with a size and a bitmap,
	 * and dispatchDraw skips the mask while it is empty.
	 */
	private final RectF frame = new RectF();
	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ScaleGestureDetector scaleDetector;
	private final int horizontalPadding;
	private Bitmap bitmap;
	/**
	 * Scale at which the bitmap just covers the frame; pinching never goes below it or above
	 * MAX_ZOOM times it.
	 */
	private float minScale;
	/**
	 * lastX and lastY hold the previous pointer centroid; lastPointerCount detects fingers being
	 * added or lifted.
	 */
	private float lastX;
	private float lastY;
	private int lastPointerCount;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontalPadding = DensityUtil.dip2px(context, 20);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		maskPaint.setColor(0xAA000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float current = currentScale();
						float factor = detector.getScaleFactor();
						// Clamps the proposed scale: with minScale 0.5 the ceiling is 2.0, so
						// current 1.8 and factor 1.25 give 2.25, which is cut to 2.0, and
						// postMatrix receives 2.0 / 1.8.
						float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
						postMatrix(target / current, detector.getFocusX(), detector.getFocusY(), 0, 0);
						return true;
					}
				});
	}

	/** 要裁剪的图 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
		// Does nothing while the view is unmeasured; onSizeChanged repeats the reset once a size
		// exists.
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change recomputes the frame and discards any pan or zoom.
		resetMatrix();
	}

	/** 取景框：宽度减去两边边距的正方形，垂直居中 */
	private void updateFrame() {
		// With a 1080x1920 view and 60 px padding, the side is 960, top is 480, and the frame
		// spans (60, 480) to (1020, 1440).
		float size = getWidth() - 2 * horizontalPadding;
		float top = (getHeight() - size) / 2;
		frame.set(horizontalPadding, top, horizontalPadding + size, top + size);
	}

	/** 图片缩放到刚好盖满取景框，居中 */
	private void resetMatrix() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		updateFrame();
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// The larger ratio makes both sides cover the frame: a 1920x1080 bitmap in a 960 frame
		// gives max(0.5, 0.889) = 0.889, about 1707x960 on screen.
		minScale = Math.max(frame.width() / bw, frame.height() / bh);
		synchronized (matrix) {
			matrix.reset();
			matrix.postScale(minScale, minScale);
			// Centers the scaled bitmap in the view; the frame is centered as well, so the bitmap
			// starts centered on the frame.
			matrix.postTranslate((getWidth() - bw * minScale) / 2, (getHeight() - bh * minScale) / 2);
		}
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
	}

	private float currentScale() {
		float[] values = new float[9];
		synchronized (matrix) {
			matrix.getValues(values);
		}
		return values[Matrix.MSCALE_X];
	}

	/** 缩放、平移后把图片挪回到盖满取景框的位置 */
	private void postMatrix(float scale, float px, float py, float dx, float dy) {
		synchronized (matrix) {
			matrix.postScale(scale, scale, px, py);
			matrix.postTranslate(dx, dy);
			// Needs a non-null bitmap; both callers run only after onTouchEvent has checked it.
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(rect);
			float fixX = 0;
			float fixY = 0;
			// Pulls the image back so no gap opens: if its left edge sits at 80 and the frame's at
			// 60, fixX is -20. The right side is tested only when the left is fine, and top and
			// bottom work the same way.
			if (rect.left > frame.left) {
				fixX = frame.left - rect.left;
			} else if (rect.right < frame.right) {
				fixX = frame.right - rect.right;
			}
			if (rect.top > frame.top) {
				fixY = frame.top - rect.top;
			} else if (rect.bottom < frame.bottom) {
				fixY = frame.bottom - rect.bottom;
			}
			matrix.postTranslate(fixX, fixY);
		}
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		// The detector sees every event first, so a pinch also pans by the centroid's movement
		// below.
		scaleDetector.onTouchEvent(event);
		// 多指时用各指的中点拖动
		float x = 0;
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// Re-anchoring when the finger count changes stops the image jumping as the centroid moves
		// from one finger to two.
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Scale 1 is a pure shift by the centroid's movement, followed by the same edge
			// correction.
			postMatrix(1f, 0, 0, x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Zero makes the next ACTION_DOWN, which has one pointer, re-anchor.
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so move and up events keep arriving.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		// 框外四块变暗，框画白边
		canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
		// The top and bottom strips span the full width, while the side strips stay between
		// frame.top and frame.bottom, so no area is darkened twice.
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
		canvas.drawRect(frame, borderPaint);
	}

	/** 取景框里的图，大小与取景框在屏幕上的像素大小相同 */
	public Bitmap clip() {
		Matrix m;
		synchronized (matrix) {
			// Copying under the lock gives a consistent snapshot even while touches are changing
			// the matrix.
			m = new Matrix(matrix);
		}
		// Output is in screen pixels: a 960 frame at scale 0.889 yields 960 px covering about 1080
		// bitmap pixels. It needs a laid-out view with a bitmap, since otherwise the frame is
		// empty and createBitmap rejects a zero size.
		int size = Math.round(frame.width());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Shifts the canvas so the frame's top-left corner lands at (0, 0) of the output.
		canvas.translate(-frame.left, -frame.top);
		// Bitmap filtering smooths the resampling whenever the scale is not 1.
		canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
