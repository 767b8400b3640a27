package com.brameria.grow.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.grow.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图：按url显示一组图片，每隔几秒自动翻到下一张(最后一张之后回到第一张)，
 * 底部的小圆点标出当前是第几张。手指按住时暂停自动翻页。
 */
public class SlideShowView extends FrameLayout {

	/** 自动翻页的间隔 */
	static final long INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private String[] imageUrls = new String[0];
	private OnImageListener onImageListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean attached;
	/** setImageUrl换图时不报翻页，由它自己报一次第一张 */
	private boolean resetting;
	private final Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			if (imageUrls.length > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.length, true);
			}
			startPlay();
		}
	};

	public interface OnImageListener {
		/** position是setImageUrl给的数组里的下标 */
		void onImageClick(int position);

		/** 当前显示的图片变了(包括setImageUrl后显示第一张) */
		void onImageChange(int position);
	}

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new SlideAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
				if (!resetting && onImageListener != null) {
					onImageListener.onImageChange(position);
				}
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		int pad = DensityUtil.dip2px(context, 6);
		dotLayout.setPadding(pad, pad, pad, pad);
		addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public void setOnImageListener(OnImageListener onImageListener) {
		this.onImageListener = onImageListener;
	}

	/** 换成新的一组图片，从第一张开始播放；null的url显示灰色底 */
	public void setImageUrl(String[] urls) {
		stopPlay();
		imageUrls = urls == null ? new String[0] : urls;
		resetting = true;
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		resetting = false;

		dotLayout.removeAllViews();
		if (imageUrls.length > 1) {
			int size = DensityUtil.dip2px(getContext(), 7);
			int margin = DensityUtil.dip2px(getContext(), 3);
			for (int i = 0; i < imageUrls.length; i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.leftMargin = margin;
				lp.rightMargin = margin;
				dotLayout.addView(dot, lp);
			}
		}
		if (imageUrls.length > 0) {
			selectDot(0);
			if (onImageListener != null) {
				onImageListener.onImageChange(0);
			}
		}
		startPlay();
	}

	private void selectDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			dotLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private void startPlay() {
		handler.removeCallbacks(nextTask);
		if (attached && imageUrls.length > 1) {
			handler.postDelayed(nextTask, INTERVAL);
		}
	}

	private void stopPlay() {
		handler.removeCallbacks(nextTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			stopPlay();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startPlay();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		stopPlay();
		super.onDetachedFromWindow();
	}

	private class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 换了一组图片后所有页面都重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(Color.LTGRAY);
			if (!TextUtils.isEmpty(imageUrls[position])) {
				ImageLoader.getInstance().displayImage(imageUrls[position], imageView);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onImageListener != null) {
						onImageListener.onImageClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
