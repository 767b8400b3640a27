package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.RequirmentTypeSecond;

import java.util.List;

/**
 * 需求发布二级分类列表Adapter，mClick 行高亮（选中位置只在构造时给出，换选中行要新建Adapter）
 */
public class RequirmentIssueTypeSecondAdapter extends MyListBaseAdapter {

	private Context context;
	private List<RequirmentTypeSecond> data;
	private LayoutInflater inflater;
	private int mClick;

	public RequirmentIssueTypeSecondAdapter(Context context, List<RequirmentTypeSecond> data, int mClick) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.only_line_list_item_2, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.line_list_title);
			holder.num = (TextView) convertView.findViewById(R.id.line_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RequirmentTypeSecond item = data.get(position);
		// 每次都重设文字，复用的行不会留下上一行的内容
		holder.title.setText(item == null ? "" : item.getJgsname());
		holder.num.setText("");
		// 白底列表：选中行用浅灰底色、主题色文字，其余行白底黑字
		if (position == mClick) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kecheng_bg_color));
			holder.title.setTextColor(context.getResources().getColor(R.color.topic));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.title.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView num;
	}

}
