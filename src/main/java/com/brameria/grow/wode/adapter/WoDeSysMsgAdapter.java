/*
 * Fills one row per system notice with its title, its body and a time string produced by
 * TimeHelper.getGoTime. Rows are recycled through a ViewHolder stored as the view's tag, and each
 * bind writes all three text views so nothing from an earlier notice remains.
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
import com.brameria.grow.wode.model.WoDeSysMsgModel;

import java.util.List;

/**
 * System notices: title, how long ago, and the first line of the body.
 */
public class WoDeSysMsgAdapter extends MyListBaseAdapter {

	private List<WoDeSysMsgModel> list;
	private LayoutInflater inflater;

	public WoDeSysMsgAdapter(Context context, List<WoDeSysMsgModel> list) {
		super(context);
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which also keeps getView from ever being called against it.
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
			convertView = inflater.inflate(R.layout.item_wode_sys_msg, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.wode_sys_msg_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.wode_sys_msg_time);
			holder.bodyView = (TextView) convertView.findViewById(R.id.wode_sys_msg_body);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and body are set on every bind, even when they are null or empty, so a recycled
		// row never shows the previous notice's text.
		WoDeSysMsgModel model = list.get(position);
		holder.titleView.setText(model.getTitle());
		holder.bodyView.setText(model.getBody());
		// A missing or "0" ctime blanks the time, so a recycled row does not keep another's.
		if (!TextUtils.isEmpty(model.getCtime()) && !model.getCtime().equals("0")) {
			// isEmpty is tested first, so a null ctime never reaches equals or getGoTime. For
			// example, ctime "1" is formatted here, while "0" and "" both fall to the blank
			// branch.
			holder.timeView.setText(TimeHelper.getInstance().getGoTime(model.getCtime()));
		} else {
			holder.timeView.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView timeView;
		private TextView bodyView;
	}
}
