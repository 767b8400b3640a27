/*
 * Binds RequirmentToubiao records to rows showing the user name, the toubiao type and an icon
 * chosen from the status. Empty values clear the text and fall back to the normal icon, so
 * recycled rows never keep the previous record's content.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.RequirmentToubiao;

import java.util.List;

public class ToubiaoListAdapter extends MyListBaseAdapter {
	private Context context;
	private List<RequirmentToubiao> data;
	private LayoutInflater inflater;
	
	public ToubiaoListAdapter(Context context, List<RequirmentToubiao> data) {
		super(context);
		this.context = context;
		this.data = data;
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
		View view = null;
		if (convertView == null) {
			// Inflation and view lookup happen only for a new row; recycled rows take their
			// ViewHolder from the tag.
			view = inflater.inflate(R.layout.toubiao_list_item, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) view
					.findViewById(R.id.toubiao_list_item_icon);
			holder.title = (TextView) view
					.findViewById(R.id.toubiao_list_item_title);
			holder.company = (TextView) view
					.findViewById(R.id.toubiao_list_item_company);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		RequirmentToubiao toubiao = data.get(position);
		// The user name goes into the title view and the toubiao type into the view with the
		// company id.
		if (!TextUtils.isEmpty(toubiao.getUname())) {
			holder.title.setText(toubiao.getUname());
		} else {
			holder.title.setText("");
		}
		if (!TextUtils.isEmpty(toubiao.getToubiao_type())) {
			holder.company.setText(toubiao.getToubiao_type());
		} else {
			holder.company.setText("");
		}
		// Status "1" selects the active icon; any other value, or none, selects the normal one, so
		// the icon is always reset for a reused row.
		if (!TextUtils.isEmpty(toubiao.getStatus())) {
			if (toubiao.getStatus().equals("1")) {
				holder.icon.setImageResource(R.drawable.zb_active_icon);
			}else{
				holder.icon.setImageResource(R.drawable.zb_normal_icon);
			}
		}else{
			holder.icon.setImageResource(R.drawable.zb_normal_icon);
		}
		return view;
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView company;
	}
}
