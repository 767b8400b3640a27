/*
 * Binds a list of second-level group categories to plain single-line rows, one title per row, with
 * no selection highlight. getCount treats a null list as empty, while getView reads the list
 * directly and relies on the list view asking only for positions below that count.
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
import com.brameria.grow.qunzu.model.QunzuTypeSecond;

import java.util.List;

/**
 * 群组二级分类列表：每行一个分类名。
 */
public class QunzuTypeSecondAdapter extends MyListBaseAdapter {

	private List<QunzuTypeSecond> data;
	private LayoutInflater inflater;

	public QunzuTypeSecondAdapter(Context context, List<QunzuTypeSecond> data) {
		super(context);
		this.data = data;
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
		// The position doubles as the id, so an id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.only_line_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.line_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QunzuTypeSecond type = data.get(position);
		// Null or empty titles become an empty string, which clears any text left from a recycled
		// row.
		holder.title.setText(TextUtils.isEmpty(type.getTitle()) ? "" : type.getTitle());
		return convertView;
	}

	private class ViewHolder {
		TextView title;
	}
}
