/*
 * Supplies rows for a list of HotCity entries. Each row shows the city's title, its getCapital
 * value and a check icon. The icon is marked only on the row whose position equals the index
 * passed to the constructor. Rows are inflated once and then reused through a ViewHolder kept as
 * the view's tag, so getView only rebinds text and icon on recycled views.
 */
package com.brameria.grow.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.login.model.HotCity;

import java.util.List;

public class CitySelectAdapter extends BaseAdapter {

	Context context;
	List<HotCity> data;
	LayoutInflater inflater;
	/**
	 * Position drawn as checked. Nothing here changes it after construction, and a value outside
	 * 0..count-1 (e.g. -1) leaves every row unchecked.
	 */
	int index;

	public CitySelectAdapter(Context context, List<HotCity> data, int index) {
		super();
		this.context = context;
		this.data = data;
		this.index = index;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
			convertView = inflater.inflate(R.layout.city_list_item, parent,
					false);
			ViewHolder vHolder = new ViewHolder();
			vHolder.name = (TextView) convertView
					.findViewById(R.id.city_list_item_name);
			vHolder.zimu = (TextView) convertView
					.findViewById(R.id.city_list_item_zimu);
			vHolder.check = (ImageView) convertView
					.findViewById(R.id.city_list_item_check);
			convertView.setTag(vHolder);
		}
		ViewHolder vHolder = (ViewHolder) convertView.getTag();
		// Only reached for positions below getCount, so data is non-null whenever a row is
		// requested.
		HotCity city = data.get(position);
		if (!TextUtils.isEmpty(city.getTitle())) {
			vHolder.name.setText(city.getTitle());
		} else {
			// Empty text is set explicitly because a recycled row would otherwise keep the
			// previous city's title; the same holds for zimu below.
			vHolder.name.setText("");
		}
		if (!TextUtils.isEmpty(city.getCapital())) {
			vHolder.zimu.setText(city.getCapital());
		} else {
			vHolder.zimu.setText("");
		}
		
		// Both branches set an icon so a reused row never keeps a stale check mark.
		if (index == position) {
			vHolder.check.setImageResource(R.drawable.checked_icon);
		} else {
			vHolder.check.setImageResource(R.drawable.unchecked_icon);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView zimu;
		ImageView check;
	}

}
