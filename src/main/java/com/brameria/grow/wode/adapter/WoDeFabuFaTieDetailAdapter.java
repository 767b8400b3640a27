/*
 * Shows a list of strings with one text row per entry. Recycled rows are reused, so a row's layout
 * is inflated and its TextView looked up only the first time that row is built.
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
 * Rows of the post detail list: each entry's text on its own row.
 */
public class WoDeFabuFaTieDetailAdapter extends MyListBaseAdapter {

	/**
	 * Held by reference, not copied. A null list gives zero rows, so getView is never asked for a
	 * position and its unchecked list.get is not reached.
	 */
	private List<String> list;
	private LayoutInflater inflater;

	public WoDeFabuFaTieDetailAdapter(Context context, List<String> list) {
		super(context);
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wode_fabu_fatie_detail, parent, false);
			textView = (TextView) convertView.findViewById(R.id.wode_fabu_fatie_detail_list_text);
			// The TextView itself is the tag, with no holder class, because the row has only one
			// view to find again.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(list.get(position));
		return convertView;
	}
}
