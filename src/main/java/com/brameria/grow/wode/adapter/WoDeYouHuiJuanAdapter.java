/*
 * Turns each coupon into a row with four parts: the face value with a yuan sign, a usage condition
 * from leastTotal, an expiry date from TimeHelper.getDate, and a status label. The label's colour
 * and the price background both follow the status. Rows are recycled through a ViewHolder, and
 * every text, colour and background is set on each bind so nothing carries over.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.model.WoDeYouHuiJuanModel;

import java.util.List;

/**
 * The user's coupons: face value, the order total it needs, the last day it is valid, and whether
 * it can still be used (status "1"). Coupons that cannot be used are greyed.
 */
public class WoDeYouHuiJuanAdapter extends MyListBaseAdapter {

	/**
	 * Kept only to reach resources for the status text colour.
	 */
	private Context context;
	private List<WoDeYouHuiJuanModel> list;
	private LayoutInflater inflater;

	public WoDeYouHuiJuanAdapter(Context context, List<WoDeYouHuiJuanModel> list) {
		super(context);
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wode_youhuijuan, parent, false);
			holder = new ViewHolder();
			holder.priceView = (TextView) convertView.findViewById(R.id.wode_youhuijuan_price);
			holder.conditionView = (TextView) convertView.findViewById(R.id.wode_youhuijuan_condition);
			holder.timeView = (TextView) convertView.findViewById(R.id.wode_youhuijuan_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.wode_youhuijuan_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WoDeYouHuiJuanModel model = list.get(position);
		// A null price becomes "". The row then shows only the sign and the condition reads
		// "元优惠券". Trimming lets a value such as " 50" still match its tier.
		String price = model.getPrice() == null ? "" : model.getPrice().trim();
		holder.priceView.setText("¥" + price);
		String least = leastTotal(price);
		// For example, price "100" gives least "500" and the text "满500元可用". Price "20" has no
		// tier, so it gives "20元优惠券".
		holder.conditionView.setText(least == null ? price + "元优惠券" : "满" + least + "元可用");
		if (TextUtils.isEmpty(model.getEnd_time()) || model.getEnd_time().equals("0")) {
			holder.timeView.setText("");
		} else {
			holder.timeView.setText("有效期至" + TimeHelper.getInstance().getDate(model.getEnd_time()));
		}
		// Comparing from the literal makes a null status count as not usable instead of throwing.
		boolean usable = "1".equals(model.getStatus());
		holder.statusView.setText(usable ? "可使用" : "不可用");
		holder.statusView.setTextColor(context.getResources().getColor(
				usable ? R.color.green_new : R.color.kandian_gray));
		holder.priceView.setBackgroundResource(usable ? R.drawable.shape_corner_green_button
				: R.drawable.shape_corner_gray_button);
		return convertView;
	}

	/**
	 * The smallest order total for a face value, the same tiers the order screen uses when it
	 * picks a coupon (10 from 50, 50 from 250, 100 from 500, 200 from 1000, 500 from 2500); null
	 * for any other value.
	 */
	private String leastTotal(String price) {
		// Matches the exact trimmed string, so "10.0" or "10.00" get null and fall back to the
		// plain face-value text.
		if (price.equals("10")) {
			return "50";
		} else if (price.equals("50")) {
			return "250";
		} else if (price.equals("100")) {
			return "500";
		} else if (price.equals("200")) {
			return "1000";
		} else if (price.equals("500")) {
			return "2500";
		}
		return null;
	}

	class ViewHolder {
		private TextView priceView;
		private TextView conditionView;
		private TextView timeView;
		private TextView statusView;
	}
}
