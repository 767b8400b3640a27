/*
 * Renders TieziTypeContent entries as one-line title rows and paints the row whose position equals
 * mClick with the highlight color. Each recycled row keeps its title view in a ViewHolder stored
 * as the tag.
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

public class TieziTypeFirstAdapter extends MyListBaseAdapter {

	Context context;
	List<TieziTypeContent> data;
	LayoutInflater inflater;
	/**
	 * Highlighted index, assigned only by the constructor, so changing the marked row here means
	 * building a new adapter. An out-of-range value highlights no row.
	 */
	int mClick;

	public TieziTypeFirstAdapter(Context context, List<TieziTypeContent> data,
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

		// A null list yields a count of zero, so this get runs only on a non-null list.
		TieziTypeContent type = data.get(position);

		if (!TextUtils.isEmpty(type.getTitle())) {
			holder.title.setText(type.getTitle());
		} else {
			holder.title.setText("");
		}
		// The color is always written because convertView may arrive already painted. With mClick
		// 0, the first row gets kecheng_bg_color and every later row gets kandian_gray.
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
