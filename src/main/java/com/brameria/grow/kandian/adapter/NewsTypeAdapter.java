/*
 * Shows NewsCategory titles in single-line rows and colours the row at the index given to the
 * constructor with the topic colour, and every other row gray. The highlighted index is fixed at
 * construction and there is no setter, so showing a different selection needs a new adapter.
 */
package com.brameria.grow.kandian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.kandian.bean.NewsCategory;

import java.util.List;

public class NewsTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NewsCategory> data;
	
	/**
	 * Position to highlight. A value outside 0..count-1 highlights no row.
	 */
	private int mIndex;
	
	public NewsTypeAdapter(Context context, List<NewsCategory> data,int index) {
		super();
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context); 
		mIndex = index;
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
		// The single TextView is cached in a holder, and recycled rows skip inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.only_line_list_item, parent,  
					false); 
			ViewHolder holder = new ViewHolder();
			
			holder.title = (TextView) convertView.findViewById(R.id.line_list_title);
			
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		NewsCategory bean = data.get(position);
		
		// The title is only set when it is non-empty.
		if (!TextUtils.isEmpty(bean.getTitle())) {
			holder.title.setText(bean.getTitle());
		}
		
		// Both branches set a colour so a recycled row never keeps the highlight. With mIndex 2,
		// position 2 is topic and positions 0, 1 and 3 are gray.
		if(position == mIndex){
			holder.title.setTextColor(context.getResources().getColor(R.color.topic));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
	}
}
