/*
 * A list RecyclerListener that clears the image in the child with the given id whenever the list
 * moves a row to its scrap heap.
 */
package com.brameria.grow.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * 列表行移出屏幕时放掉它的图片
 */
public class ImageRecycleListener implements AbsListView.RecyclerListener {

	private final int imageViewId;

	public ImageRecycleListener(int imageViewId) {
		this.imageViewId = imageViewId;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		View image = view.findViewById(imageViewId);
		// Rows without that id, or where that view is not an ImageView, are left as they are.
		if (image instanceof ImageView) {
			((ImageView) image).setImageDrawable(null);
		}
	}
}
