/*
 * Binds a list of Area to single-text rows and highlights the row whose position equals the index
 * passed at construction. No holder is used, so the text view is looked up again on every bind.
 * Colors are read from resources through the stored context each time.
 */
package com.brameria.grow.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.login.model.Area;

import java.util.List;

/**
 * 区域列表(左栏)：第index行是当前点开的区域，白底绿字，其余灰底黑字
 */
public class AreaAdapter extends MyListBaseAdapter {

	private Context context;
	private List<Area> data;
	private LayoutInflater inflater;
	/** 当前区域的位置 */
	private int index;

	public AreaAdapter(Context context, List<Area> data, int index) {
		super(context);
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_area, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_area_name);
		Area area = data.get(position);
		name.setText(area == null ? "" : area.getTitle());
		// Both branches set background and text color, so a recycled row that was highlighted
		// before is repainted plainly; an index outside 0..size-1 highlights nothing.
		if (position == index) {
			name.setBackgroundColor(context.getResources().getColor(R.color.white));
			name.setTextColor(context.getResources().getColor(R.color.topic));
		} else {
			name.setBackgroundColor(context.getResources().getColor(R.color.kecheng_bg_color));
			name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
