/*
 * Lists ActionType titles as single-line rows and marks one row, the one at the index given to the
 * constructor, with the topic colour while every other row is gray. It is a plain BaseAdapter with
 * a ViewHolder kept in the row tag, without image loading or animation.
 */
package com.brameria.grow.kandian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.kandian.bean.ActionType;

import java.util.List;

public class ActionTypeAdapter extends BaseAdapter {
	private Context context;
	private List<ActionType> data;
	private LayoutInflater inflater;
	/**
	 * Set only in the constructor; an index outside the list, such as -1, leaves every row gray.
	 */
	private int mIndex;

	public ActionTypeAdapter(Context context, List<ActionType> data, int index) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		mIndex = index;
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched for its title view; recycled rows return the
		// ViewHolder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.only_line_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.line_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActionType category = data.get(position);
		if (!TextUtils.isEmpty(category.getTitle())) {
			holder.title.setText(category.getTitle());
		}
		// The colour is set in both branches because rows are recycled: a view first used for the
		// marked row keeps the topic colour unless it is set back to gray.
		if(position==mIndex){
			holder.title.setTextColor(context.getResources().getColor(R.color.topic));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView title;
	}
}
