/*
 * Binds third-level teacher types to single-line rows that show each type's name and count.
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
import com.brameria.grow.kecheng.bean.TeacherTypeThird;

import java.util.List;

public class TeacherTypeThirdAdapter extends MyListBaseAdapter {
	private Context context;
	private List<TeacherTypeThird> data;
	private LayoutInflater inflater;
	private int mClick;
	
	public TeacherTypeThirdAdapter(Context context, List<TeacherTypeThird> data,int mClick) {
		super(context);
		this.context = context;
		this.data = data;
		this.mClick=mClick;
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
		// A new row is inflated and its two TextViews are cached in a ViewHolder tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			view = inflater.inflate(R.layout.only_line_list_item_2, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) view
					.findViewById(R.id.line_list_title);
			holder.num = (TextView) view
					.findViewById(R.id.line_list_num);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		TeacherTypeThird type = data.get(position);
		// A missing name clears the title so reused rows show no stale text.
		if (!TextUtils.isEmpty(type.getTname())) {
			holder.title.setText(type.getTname());
		}else{
			holder.title.setText("");
		}
		// A missing count is shown as "0" rather than blank, so every row displays a number.
		if (!TextUtils.isEmpty(type.getNum())) {
			holder.num.setText(type.getNum());
		}else{
			holder.num.setText("0");
		}
		return view;
	}

	private class ViewHolder {
		TextView title;
		TextView num;
	}
}
