/*
 * Renders Requirment records into requirment_kc_list_item rows showing an avatar image, title,
 * read count, first course value, user name, class mode label, price range and a distance in km.
 * Each row is bound from the list passed to the constructor. View lookups are cached in a
 * ViewHolder set as the row tag, and the avatar is handed to the inherited imageLoader. Plain text
 * fields are written only when non-empty, while the mode and price views are always written.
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
import com.brameria.grow.kecheng.bean.Requirment;

import java.text.DecimalFormat;
import java.util.List;

public class RequirmentKcListAdapter extends MyListBaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Requirment> data;

	public RequirmentKcListAdapter(Context context, List<Requirment> data) {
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
		// Returns null instead of throwing when the list is null. Otherwise an out-of-range
		// position still throws from List.get.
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
			convertView = inflater.inflate(R.layout.requirment_kc_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_title);
			holder.notify = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_notify);
			holder.type = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_type);
			holder.name = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_name);
			holder.mode = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_mode);
			holder.price = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_price);
			holder.distance = (TextView) convertView
					.findViewById(R.id.rrequirment_kc_list_item_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Requirment requirment = data.get(position);
		if (!TextUtils.isEmpty(requirment.getAvatar())) {
			imageLoader.displayImage(requirment.getAvatar(), holder.icon);
		}
		if (!TextUtils.isEmpty(requirment.getTitle())) {
			holder.title.setText(requirment.getTitle());
		}
		if (!TextUtils.isEmpty(requirment.getReadcount())) {
			holder.notify.setText(requirment.getReadcount());
		}
		if (!TextUtils.isEmpty(requirment.getCourcefirst())) {
			holder.type.setText(requirment.getCourcefirst());
		}
		if (!TextUtils.isEmpty(requirment.getUname())) {
			holder.name.setText(requirment.getUname());
		}
		if (!TextUtils.isEmpty(requirment.getClass_mode())) {
			// The class mode code maps "1" and "2" to their own labels. Any other value, and an
			// empty or null one, falls back to the third label, so the mode view is always set.
			if (requirment.getClass_mode().equals("1")) {
				holder.mode.setText("在校");
			} else if (requirment.getClass_mode().equals("2")) {
				holder.mode.setText("老师上门");
			} else {
				holder.mode.setText("协商地点");
			}
		} else {
			holder.mode.setText("协商地点");
		}

		// The range is built as min, then "～" and max: "100" and "200" give "100～200", a max of
		// "200" alone gives "～200", and neither gives an empty string. That empty string is still
		// written, so the view is always refreshed.
		StringBuilder price = new StringBuilder();
		if (!TextUtils.isEmpty(requirment.getMin_price())) {
			price.append(requirment.getMin_price());
		}
		if (!TextUtils.isEmpty(requirment.getMax_price())) {
			price.append("～" + requirment.getMax_price());
		}
		holder.price.setText(price.toString());
		// An empty or null distance skips parsing, and the distance view is not touched.
		if (!TextUtils.isEmpty(requirment.getDistance())) {
			try {
				// The distance must be a whole number. "1500" is shown as "1.50km" and "-3" as
				// "0.00km". A value with decimals, other text, or one out of long range throws.
				// The exception is caught, and the distance view is cleared.
				long m = Long.parseLong(requirment.getDistance());
				Double dis = m / 1000.0;
				DecimalFormat df = new DecimalFormat("#0.00");
				// The zero check works on the formatted text, since -0.003 rounds to a negative
				// zero that prints as "-0.00".
				if (df.format(dis).equals("-0.00")) {
					holder.distance.setText("0.00km");
				} else {
					holder.distance.setText(df.format(dis) + "km");
				}
			} catch (Exception e) {
				holder.distance.setText("");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView notify;
		TextView type;
		TextView name;
		TextView mode;
		TextView price;
		TextView distance;
	}
}
