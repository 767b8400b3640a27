/*
 * Binds Order entries to rows of the course detail teacher item layout. Each row shows the entry's
 * avatar, user name and a yellow fee-per-lesson line, and the divider under the last row is
 * hidden. Child views are looked up once per inflated row and cached in its tag.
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
import com.brameria.grow.kecheng.bean.Order;

import java.util.List;

/**
 * 课程订单列表Adapter
 */
public class KechengOrderListAdapter extends MyListBaseAdapter {

	private Context context;
	private List<Order> data;
	private LayoutInflater inflater;

	public KechengOrderListAdapter(Context context, List<Order> data) {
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

		View view = convertView;
		ViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.kecheng_detail_teacher_list_item,
					parent, false);
			holder = new ViewHolder();

			holder.icon = (ImageView) view
					.findViewById(R.id.kecheng_detail_teacher_icon);
			holder.name = (TextView) view
					.findViewById(R.id.kecheng_detail_teacher_name);
			holder.schoolAge = (TextView) view
					.findViewById(R.id.kecheng_detail_teacher_school_age);
			holder.line = view
					.findViewById(R.id.kecheng_detail_teacher_line);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Order item = data.get(position);

		// Avatar and name are set only when present. With an empty value, the view keeps whatever
		// it last held.
		if (!TextUtils.isEmpty(item.getAvatar_small())) {
			imageLoader.displayImage(item.getAvatar_small(), holder.icon);
		}
		if (!TextUtils.isEmpty(item.getUname())) {
			holder.name.setText(item.getUname());
		}

		// The total fee is concatenated as-is between the currency sign and the per-lesson suffix.
		// The yellow color is applied in code on every bind, while the teacher list, which
		// inflates the same layout, does not set it.
		holder.schoolAge.setText("¥ " + item.getTotal_fee() + "/课时");
		holder.schoolAge.setTextColor(context.getResources().getColor(
				R.color.text_yellow));

		// Only the last position (size - 1) hides its divider, and INVISIBLE keeps that row the
		// same height as the others. Both branches run on each bind, so a recycled row's divider
		// follows its new position.
		if (position >= data.size() - 1) {

			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView name, schoolAge;
		private View line;
	}
}
