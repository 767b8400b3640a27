/*
 * Shows a list of strings as one title row each. The single TextView is kept as the recycled row's
 * tag instead of a holder object.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;

import java.util.List;

/**
 * Rows of the demand management list: one title per row; a tap opens the demand's details.
 */
public class WoDeXuQiuAdapter extends MyListBaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;

	public WoDeXuQiuAdapter(Context context, List<String> list) {
		super(context);
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list never requests a view and the unchecked
		// list.get below is never reached.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wode_xuqiu, parent, false);
			titleView = (TextView) convertView.findViewById(R.id.wode_xuqiu_list_title);
			convertView.setTag(titleView);
		} else {
			titleView = (TextView) convertView.getTag();
		}
		titleView.setText(list.get(position));
		return convertView;
	}
}
