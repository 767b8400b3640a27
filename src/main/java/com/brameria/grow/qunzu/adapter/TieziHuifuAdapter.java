/*
 * Lists TieziTypeContent titles as single-line rows and gives the row at index mClick a highlight
 * background. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.TieziTypeContent;

import java.util.List;

public class TieziHuifuAdapter extends MyListBaseAdapter {

	Context context;
	List<TieziTypeContent> data;
	LayoutInflater inflater;
	/**
	 * Index of the highlighted row, set only in the constructor. A value outside 0 to count-1,
	 * such as -1, gives every row the kandian_gray background.
	 */
	int mClick;

	public TieziHuifuAdapter(Context context, List<TieziTypeContent> data,
			int mClick) {
		super(context);
		this.context = context;
		this.data = data;
		this.mClick = mClick;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null == data ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.only_line_list_item_2,
					parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.line_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getView is reached only when the count is above zero, so data is non-null here.
		TieziTypeContent type = data.get(position);

		if (!TextUtils.isEmpty(type.getTitle())) {
			holder.title.setText(type.getTitle());
		} else {
			holder.title.setText("");
		}
		// Both branches set a color because a recycled row may still carry the other one. For
		// example, with mClick 2, row 2 gets kecheng_bg_color and rows 0, 1 and 3 get
		// kandian_gray.
		if (position == mClick) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.kecheng_bg_color));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.kandian_gray));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView title;
	}

}
