/*
 * Shows first-level course categories as rows with a name and a count. The row at position mClick
 * gets one background color and every other row gets another. mClick is set only in the
 * constructor, so the highlighted row stays fixed for the life of the adapter instance.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.KechengTypeFirst;

import java.util.List;

/**
 * 一级课程分类列表Adapter
 */
public class KechengTypeFirstAdapter extends MyListBaseAdapter {

	private Context context;
	private List<KechengTypeFirst> data;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted row. A value outside 0 to count - 1, such as -1, highlights
	 * nothing.
	 */
	private int mClick;

	public KechengTypeFirstAdapter(Context context,
			List<KechengTypeFirst> data, int mClick) {
		super(context);
		this.context = context;
		this.data = data;
		this.mClick = mClick;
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
			view = inflater.inflate(R.layout.only_line_list_item_2, parent,
					false);
			holder = new ViewHolder();

			holder.title = (TextView) view.findViewById(R.id.line_list_title);
			holder.num = (TextView) view.findViewById(R.id.line_list_num);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		KechengTypeFirst item = data.get(position);

		// Text is written only when non-empty, so an empty name or count leaves the view's current
		// text in place.
		if (!TextUtils.isEmpty(item.getJgfname())) {
			holder.title.setText(item.getJgfname());
		}
		if (!TextUtils.isEmpty(item.getNum())) {
			holder.num.setText(item.getNum());
		}

		// Both branches set a color, so a recycled row that was highlighted returns to the plain
		// background.
		if (position == mClick) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.kecheng_bg_color));
		} else {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.kandian_gray));
		}

		return view;
	}

	private class ViewHolder {
		private TextView title, num;
	}

}
