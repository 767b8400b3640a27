/*
 * Shows a swipeable full-width viewer for a list of image URLs passed in the intent's "imgs"
 * extra, opening at the "index" page. Each page is an ImageView made by MyPageAdapter. The image
 * loader fills it in the background, and only then is its double-tap-to-close listener attached.
 * lastClick is shared by all pages.
 */
package com.brameria.grow.kecheng.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ImageCheckActivity extends BaseActivity {

	private ViewPager imagePager;

	private String imagePath;
	private List<String> imgs;
	private int mIndex;

	/**
	 * 判断是否是第一次初始化
	 */
	private boolean isFirstInit;

	/**
	 * The time of the last single tap, in milliseconds. It is shared by every page, so two quick
	 * taps on different pages also count as a double tap.
	 */
	private long lastClick;

	private int lastX;

	private int lastY;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.image_check, menu);
		return true;
	}

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_check);
		imagePager = (ViewPager) findViewById(R.id.zoom_image_pager);
		imagePath = getIntent().getStringExtra("image");
		mIndex = getIntent().getIntExtra("index", 0);
		imgs = getIntent().getStringArrayListExtra("imgs");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		imagePager.setAdapter(new MyPageAdapter());
		if (!isFirstInit) {
			isFirstInit = true;
			imagePager.setCurrentItem(mIndex);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A missing "imgs" extra gives an empty pager instead of failing.
			return imgs != null ? imgs.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so the two are compared by
			// identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView zoomImageView = new ImageView(ImageCheckActivity.this);
			// A blank URL leaves a bare ImageView with no image and no tap listener.
			if (!TextUtils.isEmpty(imgs.get(position))) {
				// loadImage only fetches the bitmap and does not bind it to a view, so the bitmap
				// is set by hand in onLoadingComplete. The view is added to the pager at once and
				// stays empty until then.
				imageLoader.loadImage(imgs.get(position), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
						// The page is stretched to the screen width and its height follows the
						// content, on a black background.
						lp.width = getScreenWidth();
						lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
						zoomImageView.setImageBitmap(loadedImage);
						zoomImageView.setBackgroundColor(Color.parseColor("#000000"));
						zoomImageView.setLayoutParams(lp);
						zoomImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//实现双击返回功能
								long currentClick = System.currentTimeMillis();
								// Two taps less than 300 ms apart close the screen. For example,
								// with lastClick at 1000, a tap at 1200 finishes because 1300 >
								// 1200, while a tap at 1400 only records 1400.
								if (lastClick + 300 > currentClick) {
									finish();
								} else {
									lastClick = currentClick;
								}
							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
			container.addView(zoomImageView);
			return zoomImageView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.imagePath = null;

		this.imgs = null;

		this.imagePager = null;
	}
}
