/*
 * Shows picked images as square cells in a 4-column grid, ending with an add tile. The add tile is
 * created in the constructor and always stays the last child. addImages inserts thumbnails before
 * it and hides it once MAX images are shown, and clear removes everything in front of it.
 * onMeasure and onLayout both skip GONE children and share cellSize.
 */
package com.brameria.grow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发帖选图：已选图片的缩略图排成每行4格的方格，最后一格是"+"(选满6张后不显示)。
 * 点缩略图回调onImageClick(下标)，点"+"回调onDefaultClick。
 */
public class ImageGetLayout extends ViewGroup {

	/** 最多几张图 */
	static final int MAX = 6;
	private static final int COLUMNS = 4;

	private final int spacing;
	private final TextView addTile;
	private OnImageClickListener onImageClickListener;

	public interface OnImageClickListener {
		void onImageClick(int position);

		void onDefaultClick();
	}

	public ImageGetLayout(Context context) {
		this(context, null);
	}

	public ImageGetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = DensityUtil.dip2px(context, 6);
		addTile = new TextView(context);
		addTile.setText("+");
		addTile.setTextSize(30);
		addTile.setTextColor(Color.GRAY);
		addTile.setGravity(Gravity.CENTER);
		addTile.setBackgroundColor(0xFFEEEEEE);
		addTile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onImageClickListener != null) {
					onImageClickListener.onDefaultClick();
				}
			}
		});
		addView(addTile);
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.onImageClickListener = listener;
	}

	/**
	 * paths是已选图片的完整列表(只会在末尾增加)：显示其中还没显示的那些。
	 * 列表变短或变了顺序时先clear再调用。
	 */
	public void addImages(List<String> paths) {
		// The add tile is the only child that is not a thumbnail, so childCount - 1 is the number
		// already shown and also the next list index to add.
		int shown = getChildCount() - 1;
		// A list no longer than the number shown adds nothing, and entries past MAX are ignored.
		for (int i = shown; i < paths.size() && i < MAX; i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundColor(Color.LTGRAY);
			ImageLoader.getInstance().displayImage("file://" + paths.get(i), image);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onImageClickListener != null) {
						onImageClickListener.onImageClick(position);
					}
				}
			});
			// Index i equals the current thumbnail count, which puts the image just before the add
			// tile.
			addView(image, i);
		}
		addTile.setVisibility(getChildCount() - 1 >= MAX ? GONE : VISIBLE);
	}

	/** 去掉所有缩略图，只留"+" */
	public void clear() {
		removeViews(0, getChildCount() - 1);
		addTile.setVisibility(VISIBLE);
	}

	private int cellSize(int width) {
		// Splits the inner width into four equal cells after three gaps. For example, width 1080,
		// no padding and spacing 18 give (1080 - 54) / 4 = 256; integer division drops any
		// remainder.
		return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(cellSpec, cellSpec);
				count++;
			}
		}
		// Rounds the row count up: 3 images plus the add tile fill one row, and 6 images with the
		// tile hidden take two rows.
		int rows = (count + COLUMNS - 1) / COLUMNS;
		// Spacing goes only between rows, with none after the last row.
		int height = rows * cell + Math.max(0, rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// index counts only visible children, so a hidden add tile leaves no gap in the grid.
			int x = getPaddingLeft() + (index % COLUMNS) * (cell + spacing);
			int y = getPaddingTop() + (index / COLUMNS) * (cell + spacing);
			child.layout(x, y, x + cell, y + cell);
			index++;
		}
	}
}
