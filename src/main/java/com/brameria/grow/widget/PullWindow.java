/*
 * Shows a list of strings in a popup under a view. The ListView and adapter live as long as this
 * object, while each show wraps the list in a new PopupWindow. setList swaps the backing list and
 * refreshes the adapter. A tap dismisses the popup, then passes the position and the same list to
 * the listener. Subclasses change the row content through makeRow.
 */
package com.brameria.grow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.grow.util.DensityUtil;

import java.util.List;

/**
 * 在某个View下面弹出的文字列表，点一项后关闭并回调onItemClick(下标, 列表)。
 * 空字符串的项占位但不显示、不能点。
 */
public class PullWindow implements AdapterView.OnItemClickListener {

	protected final Context context;
	protected PopupWindow pw;
	protected final ListView lv;
	/**
	 * Held by reference, not copied: the adapter, the rows and the click callback all read this
	 * same list.
	 */
	protected List<String> list;
	private final ItemAdapter adapter = new ItemAdapter();
	private OnMyItemClickListener listener;

	/** 弹出列表的点击回调 */
	public interface OnMyItemClickListener {
		/** PullWindow、PullWindow2的点击：position是列表下标，list是显示的列表 */
		void onItemClick(int position, List<String> list);

		/** ShaixuanWindow的点击：position是列表下标 */
		void onObjectClick(int position);
	}

	public PullWindow(Context context) {
		this.context = context;
		lv = new ListView(context);
		lv.setBackgroundColor(Color.WHITE);
		lv.setDivider(new ColorDrawable(0xFFDDDDDD));
		lv.setDividerHeight(1);
		lv.setOnItemClickListener(this);
	}

	public void setList(List<String> list) {
		this.list = list;
		adapter.notifyDataSetChanged();
	}

	public void setListener(OnMyItemClickListener listener) {
		this.listener = listener;
	}

	/** 在v下面弹出，宽width；列表为空时不弹 */
	public void show(View v, int width) {
		// A null or empty list never shows a popup, so tapping the anchor then does nothing.
		if (list == null || list.isEmpty()) {
			return;
		}
		// A popup still on screen is closed before the list is put into a new one.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		lv.setAdapter(adapter);
		pw = new PopupWindow(lv, width, WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.showAsDropDown(v, 0, 0);
	}

	public void dismiss() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			// position counts every row, including the empty placeholders, so it indexes list
			// directly.
			listener.onItemClick(position, list);
		}
	}

	/** 一行：左边标题；子类可在右边加东西 */
	protected View makeRow(int position) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = DensityUtil.dip2px(context, 12);
		row.setPadding(pad, 0, pad, 0);
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 44)));
		TextView title = new TextView(context);
		title.setText(list.get(position));
		title.setTextColor(Color.BLACK);
		title.setTextSize(15);
		title.setMaxLines(1);
		title.setEllipsize(TextUtils.TruncateAt.END);
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the ListView ask isEnabled about each row.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Null and empty strings are both disabled.
			return !TextUtils.isEmpty(list.get(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built each time and convertView is ignored, so makeRow overrides never
			// receive a reused row.
			View row = makeRow(position);
			if (!isEnabled(position)) {
				// INVISIBLE rather than GONE, so a placeholder keeps its 44dp height and the rows
				// after it keep their positions.
				row.setVisibility(View.INVISIBLE);
			}
			return row;
		}
	}
}
