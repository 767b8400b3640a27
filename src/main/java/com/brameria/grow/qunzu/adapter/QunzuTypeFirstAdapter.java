/*
 * Binds a list of first-level group categories to single-line rows. Each row shows its title, and
 * the row whose position equals mClick is painted in one colour while all other rows get a grey.
 * The highlight index is passed once to the constructor and has no setter, so moving it means
 * building a new adapter.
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
import com.brameria.grow.qunzu.model.QunzuTypeFirst;

import java.util.List;

/**
 * 群组一级分类列表：行 mClick 用自己的背景色标出。
 */
public class QunzuTypeFirstAdapter extends MyListBaseAdapter {

	private Context context;
	private List<QunzuTypeFirst> data;
	private LayoutInflater inflater;
	/** Fixed at construction; a value outside the list marks no row. */
	private int mClick;

	public QunzuTypeFirstAdapter(Context context, List<QunzuTypeFirst> data, int mClick) {
		super(context);
		this.context = context;
		this.data = data;
		this.mClick = mClick;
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
		// A holder is inflated and tagged only for a fresh row. A recycled row already carries its
		// holder in its tag, which the else branch reads back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.only_line_list_item_2, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.line_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QunzuTypeFirst type = data.get(position);
		// A null or empty title shows as an empty string, so a recycled row never keeps the
		// previous row's title.
		holder.title.setText(TextUtils.isEmpty(type.getTitle()) ? "" : type.getTitle());
		// Both colours are set on every bind, so a recycled row drops an old highlight.
		if (position == mClick) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kecheng_bg_color));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kandian_gray));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
	}
}
