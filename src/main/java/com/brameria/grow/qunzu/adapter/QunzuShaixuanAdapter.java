/*
 * Lists the filter (sort) options with a check mark on the chosen one. The chosen index is given
 * once, at construction, and every row compares its own position against it when bound. Rows use
 * an inflate-once view holder, so every field is reset on each bind.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.QunzuTieziShaixuan;

import java.util.List;

/**
 * 帖子筛选（排序）项列表：当前选中的一项（mIndex）打勾。
 */
public class QunzuShaixuanAdapter extends MyListBaseAdapter {

	private List<QunzuTieziShaixuan> data;
	private LayoutInflater inflater;
	/**
	 * Set only in the constructor, and no setter exists in this class, so another choice needs a
	 * new adapter.
	 */
	private int mIndex;

	public QunzuShaixuanAdapter(Context context, List<QunzuTieziShaixuan> data, int mIndex) {
		super(context);
		this.data = data;
		this.mIndex = mIndex;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_qunzu_shaixuan, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.qunzu_shaixuan_title);
			holder.check = (ImageView) convertView.findViewById(R.id.qunzu_shaixuan_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QunzuTieziShaixuan item = data.get(position);
		// A null or empty title shows as blank text, so a recycled row never keeps the previous
		// title.
		holder.title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
		// The icon is set on every bind, so a recycled row loses its old check. An index outside
		// the list, such as -1, leaves every row unchecked.
		holder.check.setImageResource(position == mIndex ? R.drawable.checked_icon
				: R.drawable.unchecked_icon);
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		ImageView check;
	}
}
