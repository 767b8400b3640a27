/*
 * Fills a list with one only_line_list_item_2 row per OrganTypeFirst, title from getJgfname and
 * count text from getNum, and shades the row whose index equals mClick. The constructor keeps the
 * given list reference itself, which getCount and getView read directly; a null list yields zero
 * rows.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.OrganTypeFirst;

import java.util.List;

/**
 * 一级机构分类列表Adapter，mClick 行高亮（选中位置只在构造时给出，换选中行要新建Adapter）
 */
public class OrganTypeFirstAdapter extends MyListBaseAdapter {

	private Context context;
	private List<OrganTypeFirst> data;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; any value outside 0 to count-1, such as -1, leaves every row
	 * gray.
	 */
	private int mClick;

	public OrganTypeFirstAdapter(Context context, List<OrganTypeFirst> data, int mClick) {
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
		ViewHolder holder;
		// Inflation and the two findViewById lookups happen only when no recycled view is offered;
		// reused rows get their holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.only_line_list_item_2, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.line_list_title);
			holder.num = (TextView) convertView.findViewById(R.id.line_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrganTypeFirst item = data.get(position);
		// 每次都重设文字，复用的行不会留下上一行的内容
		holder.title.setText(item == null ? "" : item.getJgfname());
		holder.num.setText(item == null ? "" : item.getNum());
		// 一级列表：选中行用浅底色，其余行灰底
		if (position == mClick) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kecheng_bg_color));
		} else {
			// Only the background is switched, in both branches so a recycled highlighted row
			// loses its shade; the title colour is never set here, so it stays as the layout
			// defines it.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kandian_gray));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView num;
	}

}
