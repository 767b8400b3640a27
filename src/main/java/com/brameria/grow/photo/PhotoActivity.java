/*
 * Shows the chosen images full screen in a pager, starting at the "ID" extra, and lets the user
 * delete the current one. Bitmaps come from Bimp.syncBitmaps, run on a worker thread while a
 * loading dialog shows. The pager is built only once a handler message reports the decode done.
 * Each deletion goes through Bimp.remove and then rebuilds the pager, so the pages and the title
 * always follow Bimp.bmp.
 */
package com.brameria.grow.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;

/**
 * 已选图片的大图预览：从第"ID"张开始左右滑动，可删除当前这张。
 * 返回时结果码总是202，调用方据此按Bimp.drr重排缩略图
 */
public class PhotoActivity extends BaseActivity {

	/** 结果码：已选图片可能有变 */
	public static final int RESULT_CHANGED = 202;
	/**
	 * The what value posted when the decode has finished.
	 */
	private static final int BITMAPS_READY = 1;

	private Topbar topbar;
	private ViewPager pager;
	/** 要先显示的位置 */
	private int startPosition;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadDialog();
			if (msg.what == BITMAPS_READY) {
				showPictures(startPosition);
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo);
		// A missing "ID" extra starts at the first image.
		startPosition = getIntent().getIntExtra("ID", 0);
		// Set before any user action, so every way out, back key included, reports the change
		// code.
		setResult(RESULT_CHANGED);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {

			}

			@Override
			public void onRightButtonClick() {
				confirmDelete();
			}

			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// Nothing to show, so the screen closes before any decode work starts.
		if (Bimp.drr.isEmpty()) {
			finish();
			return;
		}
		// 按屏幕大小解码，放在工作线程里
		final int width = getScreenWidth();
		final int height = getResources().getDisplayMetrics().heightPixels;
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// The message is sent only after the decode returns, so the pager never reads a
				// half-built bmp list.
				Bimp.syncBitmaps(width, height);
				mHandler.sendEmptyMessage(BITMAPS_READY);
			}
		});
	}

	@Override
	public void onClickEvent(View view) {

	}

	/** 重建页面并停在position(超出范围时取最近的一张) */
	private void showPictures(int position) {
		if (Bimp.drr.isEmpty()) {
			finish();
			return;
		}
		// Clamped to the last page. Deleting page 2 of 3 leaves 2 bitmaps, and min(2, 1) shows
		// page 1.
		position = Math.max(0, Math.min(position, Bimp.bmp.size() - 1));
		// A new adapter rebuilds every page, so the pages after a deletion move up into place.
		pager.setAdapter(new PhotoPagerAdapter());
		pager.setCurrentItem(position);
		showTitle(position);
	}

	private void showTitle(int position) {
		// Pages are numbered from 1 for display, for example 1/3 on the first page.
		topbar.setTitle((position + 1) + "/" + Bimp.bmp.size());
	}

	private void confirmDelete() {
		// Guards against a delete request before any bitmap has been decoded.
		if (Bimp.bmp.isEmpty()) {
			return;
		}
		new AlertDialog.Builder(this).setMessage("确定删除这张图片吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is read before removal, so the next image takes its place, or
						// the previous one if the last was deleted.
						int position = pager.getCurrentItem();
						Bimp.remove(position);
						showPictures(position);
					}
				}).setNegativeButton("取消", null).show();
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(PhotoActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Bitmap bitmap = Bimp.bmp.get(position);
			if (bitmap != null) {
				// A null entry comes from a path that failed to decode.
				image.setImageBitmap(bitmap);
			} else {
				// 文件读不出来时显示占位图
				image.setImageResource(R.drawable.default_image);
			}
			// The view is both the page and its key, which isViewFromObject relies on.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
