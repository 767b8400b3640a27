/*
 * Binds Kecheng entries to rows of the course finder item layout, caching child views in a
 * ViewHolder on each row. Along with cover, title, teacher, school age and price, each row picks
 * an organisation line from company, teacher and address. It shows the verified badge and the
 * user-group label only when their fields allow. It also formats the distance, divided by 1000, to
 * two decimals. Every bind ends by replaying the list item animation.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 课程列表Adapter
 */
public class KechengListAdapter extends MyListBaseAdapter {

	private Context context;
	private List<Kecheng> data;
	private LayoutInflater inflater;

	public KechengListAdapter(Context context, List<Kecheng> data) {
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
			view = inflater.inflate(R.layout.kecheng_find_list_item, parent,
					false);
			holder = new ViewHolder();

			holder.icon = (ImageView) view
					.findViewById(R.id.kecheng_find_list_item_icon);
			holder.title = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_title);
			holder.teacher = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_teacher);
			holder.schoolAge = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_school_age);
			holder.org = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_org);
			holder.price = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_price);
			holder.userGroup = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_usergroup);
			holder.distance = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_distance);
			holder.juan = (TextView) view
					.findViewById(R.id.kecheng_find_list_item_juan);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Kecheng item = data.get(position);

		// The badge text is fixed, and only its visibility changes per item: it shows only when
		// verified equals "1". INVISIBLE keeps its space in the layout, so rows stay aligned
		// whether the badge shows or not.
		holder.juan.setText("券");
		if (!TextUtils.isEmpty(item.getVerified())) {
			if (item.getVerified().equals("1")) {
				holder.juan.setVisibility(View.VISIBLE);
			} else {
				holder.juan.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.juan.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(item.getCover())) {
			imageLoader.displayImage(item.getCover(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}

		if (!TextUtils.isEmpty(item.getTitle())) {
			holder.title.setText(item.getTitle());
		} else {
			holder.title.setText("");
		}
		if (!TextUtils.isEmpty(item.getTeacher())) {
			holder.teacher.setText(item.getTeacher());
		} else {
			holder.teacher.setText("");
		}
		if (!TextUtils.isEmpty(item.getSchool_age())) {
			holder.schoolAge.setText(item.getSchool_age());
		} else {
			holder.schoolAge.setText("");
		}

		// The line is cleared first because some branches below set nothing. With an empty company
		// it stays blank. When company equals teacher, the address is shown instead, or nothing if
		// the address is empty. Otherwise the company is shown.
		holder.org.setText("");
		if (!TextUtils.isEmpty(item.getCompany())) {
			if (!TextUtils.isEmpty(item.getTeacher())) {
				if (item.getCompany().equals(item.getTeacher())) {
					if (!TextUtils.isEmpty(item.getAddress())) {

						holder.org.setText(item.getAddress());
					}
				} else {
					holder.org.setText(item.getCompany());
				}
			} else {
				holder.org.setText(item.getCompany());
			}

		}

		if (!TextUtils.isEmpty(item.getPrice())) {
			holder.price.setText(item.getPrice());
		} else {
			holder.price.setText("");
		}

		// A whitespace-only user group counts as empty. GONE removes the label from the layout
		// rather than leaving a gap.
		if (item.getUsergroup() != null
				&& item.getUsergroup().trim().length() != 0) {
			holder.userGroup.setVisibility(View.VISIBLE);
			holder.userGroup.setText(item.getUsergroup());
		} else {
			holder.userGroup.setVisibility(View.GONE);
		}

		// The long is divided by 1000.0 before formatting. "#0.00" keeps at least one integer
		// digit and exactly two decimals: 1500 gives "1.50", 999 gives "1.00", and 0 gives "0.00".
		long dis = item.getDistance();
		Double dis1 = dis / 1000.0;

		DecimalFormat df = new DecimalFormat("#0.00");
		String distanceText = df.format(dis1);
		// A small negative value such as -1 becomes -0.001, which formats as "-0.00". It is
		// replaced so a zero distance shows no minus sign.
		if (distanceText.equals("-0.00")) {
			distanceText = "0.00";
		}
		holder.distance.setText(distanceText);

		startAnimation(view);

		return view;
	}

	private void startAnimation(View v) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.list_item_alpgh);
		v.clearAnimation();
		v.startAnimation(animation);
	}

	/**
	 * Child views found once at inflation. The badge and user-group views also have their
	 * visibility set on every bind.
	 */
	private class ViewHolder {
		private ImageView icon;
		private TextView title, teacher, schoolAge, org, price, userGroup,
				distance, juan;
	}
}
