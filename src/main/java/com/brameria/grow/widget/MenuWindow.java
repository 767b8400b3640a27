/*
 * Builds a popup menu in code with a share item and a collection item, separated by a 1px line.
 * The collection item's label and the flag it reports both come from isCollection, which
 * setIsCollection keeps in step. Each item dismisses the popup before calling the listener, and
 * nothing is reported when no listener is set.
 */
package com.brameria.grow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.grow.util.DensityUtil;

/**
 * 详情页右上角的菜单：分享、收藏/取消收藏。点任一项后菜单关闭。
 */
public class MenuWindow {

	private final PopupWindow popupWindow;
	private final TextView collectionItem;
	/**
	 * Read at click time, so callers must update it through setIsCollection after a state change,
	 * or the next click reports the old state.
	 */
	private boolean isCollection;
	private OnMenuClickListener onMenuClickListener;

	public interface OnMenuClickListener {
		void onShareClick();

		/** flag是点击时的收藏状态：true表示已收藏 */
		void onCollectionClick(boolean flag);
	}

	public MenuWindow(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xEE333333);
		bg.setCornerRadius(DensityUtil.dip2px(context, 4));
		layout.setBackgroundDrawable(bg);

		TextView shareItem = makeItem(context, "分享");
		shareItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (onMenuClickListener != null) {
					onMenuClickListener.onShareClick();
				}
			}
		});
		layout.addView(shareItem);
		View line = new View(context);
		line.setBackgroundColor(0x33FFFFFF);
		layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		collectionItem = makeItem(context, "收藏");
		collectionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (onMenuClickListener != null) {
					// Reports the state from before the click. The listener decides whether to add
					// or remove, then calls setIsCollection to flip the label.
					onMenuClickListener.onCollectionClick(isCollection);
				}
			}
		});
		layout.addView(collectionItem);

		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景才能点外面关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		// Focusable so the popup takes key events, which lets the back key close it.
		popupWindow.setFocusable(true);
	}

	private TextView makeItem(Context context, String text) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.WHITE);
		item.setTextSize(15);
		item.setGravity(Gravity.CENTER);
		int pad = DensityUtil.dip2px(context, 12);
		item.setPadding(pad, pad, pad, pad);
		return item;
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	/** 收藏状态：已收藏时菜单项显示"取消收藏" */
	public void setIsCollection(boolean isCollection) {
		this.isCollection = isCollection;
		collectionItem.setText(isCollection ? "取消收藏" : "收藏");
	}

	/** 在anchor(通常是标题栏)下面靠右显示，宽width；screenWidth是屏幕宽 */
	public void show(View anchor, int width, int screenWidth) {
		popupWindow.setWidth(width);
		// The x offset is measured from the anchor's left edge. A 1080 screen and width 300 give
		// 780, which puts the popup's right edge at the screen's right edge when the anchor starts
		// at x 0.
		popupWindow.showAsDropDown(anchor, screenWidth - width, 0);
	}
}
