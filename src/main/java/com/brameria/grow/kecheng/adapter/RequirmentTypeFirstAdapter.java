/*
 * Binds first-level requirement types to single-line rows, showing each name, and gives one row a
 * different background color, chosen by the position passed at construction.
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

public class RequirmentTypeFirstAdapter extends MyListBaseAdapter {
	private Context context;
	private List<RequirmentTypeFirst> data;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted row. It is set only in the constructor, so showing a different
	 * selection needs a new adapter instance.
	 */
	private int mClick;
	
	public RequirmentTypeFirstAdapter(Context context, List<RequirmentTypeFirst> data,int mClick) {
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
		RequirmentTypeFirst type = data.get(position);
		// An empty name clears the title so a recycled row does not keep the previous item's text.
		if (!TextUtils.isEmpty(type.getJgfname())) {
			holder.title.setText(type.getJgfname());
		} else {
			holder.title.setText("");
		}
		// Both branches set a color because rows are reused: a recycled row drawn with the
		// highlight color is set back to the normal color when bound to another position.
		if(position ==mClick){
			view.setBackgroundColor(context.getResources().getColor(R.color.kecheng_bg_color));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.kandian_gray));
		}
		return view;
	}

	private class ViewHolder {
		TextView title;
		TextView num;
	}
}
