/*
 * Binds a list of ZhiYeModel to rows showing the title and a check image, reusing rows through a
 * ViewHolder. The checked row is the one whose id equals the index string from the constructor,
 * kept for the adapter's lifetime. It works like AgeNetSelectAdapter but reads title instead of
 * name.
 */
package com.brameria.grow.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.login.model.ZhiYeModel;

import java.util.List;

/**
 * 职业列表：每行一个名称，id等于index的那一行打勾(上次选中的那一项)
 */
public class ZhiYeSelectAdapter extends MyListBaseAdapter {

	private List<ZhiYeModel> data;
	private LayoutInflater inflater;
	/** 上次选中项的id */
	private String index;

	public ZhiYeSelectAdapter(Context context, List<ZhiYeModel> data, String index) {
		super(context);
		this.data = data;
		this.index = index;
		inflater = LayoutInflater.from(context);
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
		// Row ids are plain positions, so they do not stay stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhi_ye_select, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_zhi_ye_select_name);
			holder.check = (ImageView) convertView.findViewById(R.id.item_zhi_ye_select_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiYeModel item = data.get(position);
		holder.name.setText(item == null ? "" : item.getTitle());
		// Comparison is by id string, so with index "5" only the item whose id is "5" is checked,
		// wherever it sits; a null item is unchecked.
		holder.check.setImageResource(item != null && item.getId().equals(index) ? R.drawable.checked_icon : R.drawable.unchecked_icon);
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		ImageView check;
	}
}
