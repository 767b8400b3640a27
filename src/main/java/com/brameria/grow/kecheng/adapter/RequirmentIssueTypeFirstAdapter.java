/*
 * Shows RequirmentTypeFirst entries as single-line rows of only_line_list_item_2, with each
 * entry's jgfname as the title. The row whose position equals mClick gets the kecheng_bg_color
 * background, and every other row gets kandian_gray. mClick is private and only assigned in the
 * constructor, so the highlighted row cannot move without a new adapter.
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
import com.brameria.grow.kecheng.bean.RequirmentTypeFirst;

import java.util.List;

public class RequirmentIssueTypeFirstAdapter extends MyListBaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<RequirmentTypeFirst> data;
	private int mClick;
	public RequirmentIssueTypeFirstAdapter(Context context,List<RequirmentTypeFirst> data,int mClick) {
		super(context);
		this.context = context;
		this.data = data;
		// A value outside 0 to getCount()-1, such as -1, leaves every row unmarked.
		this.mClick = mClick;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.only_line_list_item_2,parent,false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.line_list_title);
			holder.num = (TextView) convertView.findViewById(R.id.line_list_num);
			// The holder saved in the tag lets a recycled row skip its view lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RequirmentTypeFirst type = data.get(position);
		if(!TextUtils.isEmpty(type.getJgfname())){
			holder.title.setText(type.getJgfname());
		}
		// Setting a color in both branches clears the highlight from a recycled row that
		// previously sat at the marked position.
		if(position == mClick){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kecheng_bg_color));
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.kandian_gray));
		}
		return convertView;
	}

	private class ViewHolder{
		TextView title;
		TextView num;
	}

}
