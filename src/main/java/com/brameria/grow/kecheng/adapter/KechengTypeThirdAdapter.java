/*
 * Binds a list of KechengTypeThird items to rows of the only_line_list_item_2 layout, writing each
 * item's tname into the title view and its num into the number view. getView reuses recycled rows
 * through a ViewHolder kept as the row's tag, so the two view lookups happen only when a row is
 * first inflated.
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
import com.brameria.grow.kecheng.bean.KechengTypeThird;

import java.util.List;

public class KechengTypeThirdAdapter extends MyListBaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private List<KechengTypeThird> data;
	private int mClick;
	public KechengTypeThirdAdapter(Context context,List<KechengTypeThird> data,int mClick) {
		super(context);
		this.context = context;
		this.data = data;
		this.mClick = mClick;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows rather than failing.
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
			// The holder is stored on the row so later bindings of a recycled row skip
			// findViewById.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		KechengTypeThird type = data.get(position);
		if(!TextUtils.isEmpty(type.getTname())){
			holder.title.setText(type.getTname());
		}
		if(!TextUtils.isEmpty(type.getNum())){
			holder.num.setText(type.getNum());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView num;
	}

}
