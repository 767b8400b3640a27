/*
 * Adds pull-to-refresh and load-more to a ListView through a header and footer built in code. The
 * visible part of the header is the height in headerContainer's layout params, changed by touch
 * moves and by a ValueAnimator. onTouchEvent drives refreshing, while a scroll listener and the
 * footer's click drive loading. pullRefreshing and pullLoading are each checked before the other
 * starts, so one load blocks the other. Both states end only when the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.brameria.grow.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.grow.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 可下拉刷新、可加载更多的ListView。
 * <ul>
 * <li>列表顶上总有一个刷新头(position 0，不可点)，所以数据项从position 1开始。列表在顶部时下拉，
 * 刷新头露出；拉过它的高度松手就回调onRefresh，直到stopRefresh才收起。</li>
 * <li>setPullLoadEnable(true)后列表底部有"查看更多"：点它，或把列表滑到底停下，就回调onLoadMore，
 * 直到stopLoadMore。</li>
 * </ul>
 * 默认可下拉刷新，不可加载更多。同一时间只进行一种加载。
 */
public class XListView extends ListView {

	/** 手指移动距离与刷新头露出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is in progress; a MOVE that arrives without a DOWN starts measuring from
	 * its own position.
	 */
	private float lastY = -1;
	/**
	 * Set once a move has resized the header, so the gesture ends as a pull rather than as a
	 * scroll or a click.
	 */
	private boolean pulling;
	private IXListViewListener listener;

	private FrameLayout headerContainer;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Height of the header content (60dp). Pulling past it arms a refresh, and the header rests at
	 * this height while refreshing.
	 */
	private int headerContentHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing;
	private ValueAnimator headerAnimator;

	private LinearLayout footerView;
	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean footerAdded;
	private boolean enablePullLoad;
	private boolean pullLoading;

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
		initFooter(context);
		// Registered through super. A later setOnScrollListener call replaces this listener, and
		// reaching the end then no longer loads more.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 用户把列表滑到底(最后一项是"查看更多")停下时加载更多
				if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
						&& getLastVisiblePosition() == getCount() - 1) {
					// getCount includes the header and footer rows, so the last position is the
					// footer itself. startLoadMore does nothing while load-more is off, a load or
					// refresh is running, or no listener is set.
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	private void initHeader(Context context) {
		headerContentHeight = DensityUtil.dip2px(context, 60);
		LinearLayout headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		// The container starts at height 0, so the header stays hidden until it is pulled.
		headerView.addView(headerContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		content.addView(headerProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		headerHint = new TextView(context);
		headerHint.setTextColor(Color.GRAY);
		headerHint.setTextSize(14);
		texts.addView(headerHint);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(12);
		headerTime.setVisibility(View.GONE);
		texts.addView(headerTime);
		LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textsParams.leftMargin = DensityUtil.dip2px(context, 10);
		content.addView(texts, textsParams);
		// 内容贴着容器底边，容器变高时从上往下露出
		headerContainer.addView(content, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, headerContentHeight, Gravity.BOTTOM));
		setHeaderHint();
		// Added as not selectable, so the header row triggers no item click.
		addHeaderView(headerView, null, false);
	}

	private void initFooter(Context context) {
		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerContent.addView(footerProgress);
		footerHint = new TextView(context);
		footerHint.setTextColor(Color.GRAY);
		footerHint.setTextSize(14);
		footerHint.setText("查看更多");
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hintParams.leftMargin = DensityUtil.dip2px(context, 6);
		footerContent.addView(footerHint, hintParams);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
		// Hiding the content collapses the footer to no height while load-more is off; the outer
		// footer view stays attached.
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// "查看更多"放在最后，且只加一次
		if (!footerAdded) {
			footerAdded = true;
			// Added before super.setAdapter, so the adapter the list uses is wrapped together with
			// the footer.
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 关掉时正在显示的刷新头也收起 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Drops a refresh in progress and hides the header at once, with no animation.
		if (!enable) {
			pullRefreshing = false;
			setHeaderHint();
			setHeaderHeight(0);
		}
	}

	/** 打开时显示"查看更多"，关掉时隐藏 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			footerContent.setVisibility(View.VISIBLE);
		} else {
			pullLoading = false;
			footerContent.setVisibility(View.GONE);
		}
		setFooterHint();
	}

	/** 刷新完成：收起刷新头，记下刷新时间 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			// The update time becomes visible only after the first refresh finishes.
			headerTime.setText("最近更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
			headerTime.setVisibility(View.VISIBLE);
			setHeaderHint();
			animateHeaderTo(0);
		}
	}

	/** 加载更多完成：恢复"查看更多" */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterHint();
		}
	}

	private void startLoadMore() {
		// Refuses while a refresh runs, so the two loads never overlap.
		if (!enablePullLoad || pullLoading || pullRefreshing || listener == null) {
			return;
		}
		pullLoading = true;
		setFooterHint();
		listener.onLoadMore();
	}

	private void startRefresh() {
		// No null check on listener here; the only caller, the ACTION_UP branch, checks it first.
		pullRefreshing = true;
		setHeaderHint();
		listener.onRefresh();
	}

	/** 列表停在最顶上，刷新头(position 0)的上沿没有滚出去 */
	private boolean atTop() {
		// Only while the header's top has not scrolled above the top padding can a downward move
		// grow the header instead of scrolling the list.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the delta independent of the list moving as the header
			// grows.
			lastY = ev.getRawY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = getHeaderHeight();
			// A pull starts only at the top on a downward move; once the header shows, upward
			// moves shrink it too. Pulling is blocked while loading more.
			if (enablePullRefresh && !pullLoading && atTop() && (deltaY > 0 || visible > 0)) {
				pulling = true;
				cancelHeaderAnimation();
				// The header grows by a fraction of the finger's travel: moving 180px down adds
				// 100px. setHeaderHeight clamps the result at 0.
				setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
				if (!pullRefreshing) {
					setHeaderHint();
				}
				// Keeps the list pinned to the header while it resizes. Returning true stops the
				// list from also scrolling with the same move.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pulling) {
				pulling = false;
				// Only a lift past the content height, with a listener set, starts a refresh; a
				// cancel just collapses the header.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && !pullRefreshing
						&& getHeaderHeight() > headerContentHeight && listener != null) {
					startRefresh();
				}
				// 正在刷新时刷新头停在内容高度，否则收起
				animateHeaderTo(pullRefreshing ? headerContentHeight : 0);
				// 拉动过的手势不能再被当成点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				// super gets CANCEL instead of UP, so the press is cleared without an item click.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHint() {
		// Hint order: refreshing comes first, then a header taller than its content means release
		// to refresh, otherwise pull to refresh.
		headerProgress.setVisibility(pullRefreshing ? View.VISIBLE : View.GONE);
		if (pullRefreshing) {
			headerHint.setText("正在刷新...");
		} else if (getHeaderHeight() > headerContentHeight) {
			headerHint.setText("松开刷新数据");
		} else {
			headerHint.setText("下拉刷新");
		}
	}

	private void setFooterHint() {
		footerProgress.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
		footerHint.setText(pullLoading ? "正在加载..." : "查看更多");
	}

	private int getHeaderHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// Clamped at 0, so upward moves and animations never produce a negative height.
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	private void cancelHeaderAnimation() {
		if (headerAnimator != null) {
			// Stopped before a new drag or animation, so two sources never set the height at the
			// same time.
			headerAnimator.cancel();
			headerAnimator = null;
		}
	}

	private void animateHeaderTo(int height) {
		cancelHeaderAnimation();
		// Starts from the current height, so a half-pulled header slides from wherever it is, and
		// each frame goes through setHeaderHeight.
		headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
		headerAnimator.setDuration(250);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
	}
}
