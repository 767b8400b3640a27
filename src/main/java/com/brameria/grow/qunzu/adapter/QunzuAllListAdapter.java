/*
 * Binds each group of the chosen category to a row with its logo, name and member and topic
 * counts. Rows use the view-holder pattern: a cell is inflated once, its views are cached in a tag
 * and then rebound on reuse.
 */
package com.brameria.grow.qunzu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.qunzu.model.QunzuTypeThird;

import java.util.List;

/**
 * The groups of the chosen category on the "all" tab: logo, name, member and topic counts. Taps
 * are handled by the list's item click listener.
 */
public class QunzuAllListAdapter extends MyListBaseAdapter {

	private List<QunzuTypeThird> data;
	private LayoutInflater inflater;

	public QunzuAllListAdapter(Context context, List<QunzuTypeThird> data) {
		super(context);
		this.data = data;
		// The inflater is fetched once here, not on every getView call.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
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
			convertView = inflater.inflate(R.layout.item_qunzu_all_list, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.qunzu_all_list_name);
			holder.count = (TextView) convertView.findViewById(R.id.qunzu_all_list_count);
			holder.logo = (ImageView) convertView.findViewById(R.id.qunzu_all_list_imgview);
			// The holder saves a findViewById lookup each time the row is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QunzuTypeThird group = data.get(position);
		holder.name.setText(group.getName());
		// Both counts go into one text. Member "12" and topic null give 成员:12 followed by four
		// spaces and 话题:0.
		holder.count.setText("成员:" + showCount(group.getMember_count()) + "    话题:"
				+ showCount(group.getTopiccount()));
		// The logo is loaded on every bind, so a recycled row does not keep the previous group's
		// image.
		imageLoader.displayImage(group.getLogo(), holder.logo);
		return convertView;
	}

	/** A missing count, or the literal text "null", shows as 0. */
	private String showCount(String count) {
		return count == null || count.equals("null") ? "0" : count;
	}

	private class ViewHolder {
		TextView name;
		TextView count;
		ImageView logo;
	}
}
