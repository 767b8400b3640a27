/*
 * Binds Pinglun entries to rows of the course detail comment item layout. Each row shows the tiny
 * avatar, commenter name, content, a year/month/day date built from the ctime milliseconds, and a
 * StarLayout filled from the level. The divider is hidden under the last row. Views are cached per
 * row in a ViewHolder kept in the row's tag.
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
import com.brameria.grow.kecheng.bean.Pinglun;
import com.brameria.grow.myview.StarLayout;

import java.util.Calendar;
import java.util.List;

/**
 * 课程评论列表Adapter
 */
public class KechengPinglunListAdapter extends MyListBaseAdapter {

	private Context context;
	private List<Pinglun> data;
	private LayoutInflater inflater;

	public KechengPinglunListAdapter(Context context, List<Pinglun> data) {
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
			view = inflater.inflate(R.layout.kecheng_detail_pinglun_list_item,
					parent, false);
			holder = new ViewHolder();

			holder.icon = (ImageView) view
					.findViewById(R.id.kecheng_detail_pinglun_icon);
			holder.name = (TextView) view
					.findViewById(R.id.kecheng_detail_pinglun_name);
			holder.content = (TextView) view
					.findViewById(R.id.kecheng_detail_pinglun_content);
			holder.line = view.findViewById(R.id.kecheng_detail_pinglun_line);
			holder.time = (TextView) view
					.findViewById(R.id.kecheng_detail_pinglun_time);
			holder.star = (StarLayout) view
					.findViewById(R.id.kecheng_detail_pinglun_star);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Pinglun item = data.get(position);

		// Each text or image field is written in both branches, so a recycled row does not carry
		// over another comment's data.
		if (!TextUtils.isEmpty(item.getAvatar_tiny())) {
			imageLoader.displayImage(item.getAvatar_tiny(), holder.icon);
		} else {
			imageLoader.displayImage(null, holder.icon);
		}
		if (!TextUtils.isEmpty(item.getCommentname())) {
			holder.name.setText(item.getCommentname());
		} else {
			holder.name.setText("");
		}
		if (!TextUtils.isEmpty(item.getContent())) {
			holder.content.setText(item.getContent());
		} else {
			holder.content.setText("");
		}

		// ctime must be a decimal string of epoch milliseconds, since Long.parseLong throws
		// NumberFormatException on anything else. Calendar.getInstance reads the date in the
		// device's default time zone.
		if (!TextUtils.isEmpty(item.getCtime())) {

			Calendar c = Calendar.getInstance();
			Long timeLong = Long.parseLong(item.getCtime());
			c.setTimeInMillis(timeLong);
			// year/MM/dd
			StringBuffer sb = new StringBuffer();
			sb.append(c.get(Calendar.YEAR) + "/");
			// Calendar.MONTH is 0-based, so 1 is added. Month and day are padded to two digits, so
			// March 5 of a year Y becomes "Y/03/05".
			int month = c.get(Calendar.MONTH) + 1;
			sb.append(month < 10 ? "0" + month : String.valueOf(month));
			sb.append("/");
			int day = c.get(Calendar.DAY_OF_MONTH);
			sb.append(day < 10 ? "0" + day : String.valueOf(day));
			holder.time.setText(sb.toString());
		} else {
			holder.time.setText("");
		}
		// A non-empty level must parse as an int, or Integer.parseInt throws. An empty level shows
		// zero stars.
		if (!TextUtils.isEmpty(item.getLevel())) {
			holder.star.setStarNum(Integer.parseInt(item.getLevel()));
		} else {
			holder.star.setStarNum(0);
		}

		// Only the last row hides its divider, and INVISIBLE keeps that row's height unchanged.
		if (position >= data.size() - 1) {

			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView name, content, time;
		private View line;
		private StarLayout star;
	}

}
