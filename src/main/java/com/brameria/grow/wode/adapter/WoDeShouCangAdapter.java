/*
 * Binds favourite-item models to rows with title, publish time, read and reply counts, a type
 * label and an avatar. It follows the same holder pattern as the other adapters: views are
 * inflated once per recycled row and cached in a ViewHolder tag, then every field is rewritten on
 * each getView so no recycled text survives.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.wode.model.WoDeShouCangModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class WoDeShouCangAdapter extends MyListBaseAdapter{
	
	private List<WoDeShouCangModel> list;
	private Context context;
	public WoDeShouCangAdapter(Context context, List<WoDeShouCangModel> list) {
		super(context);
		this.list = list;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wode_shoucang_listview_item, parent, false);
			viewHolder.nameView=(TextView)convertView.findViewById(R.id.wode_shoucang_item_name);
			viewHolder.timeView=(TextView)convertView.findViewById(R.id.wode_shoucang_item_time);
			viewHolder.yueView=(TextView)convertView.findViewById(R.id.wode_shoucang_item_yueping);
			viewHolder.typeView=(TextView)convertView.findViewById(R.id.wode_shoucang_item_type);
			viewHolder.headImg=(ImageView)convertView.findViewById(R.id.wode_shoucang_list_item_imgview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Calendar c = Calendar.getInstance();
		// publish_time is seconds since the epoch, multiplied by 1000 for Calendar. A null or
		// non-numeric value throws out of getView.
		c.setTimeInMillis(Long.parseLong(list.get(position).getPublish_time())*1000);
		SimpleDateFormat timeVal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = timeVal.format(c.getTime());
		viewHolder.nameView.setText(list.get(position).getTitle());
		viewHolder.timeView.setText(time);
		// Read count 12 and reply count 3 produce "12阅  3评", with two spaces between the parts.
		viewHolder.yueView.setText((list.get(position).getRead_count())+"阅"+"  "+list.get(position).getReply_count()+"评");
		// A null typename sets empty text so a recycled row drops its old label. Otherwise
		// surrounding whitespace is trimmed.
		if (list.get(position).getTypename()==null) {
			viewHolder.typeView.setText("");
		}else {
			viewHolder.typeView.setText(list.get(position).getTypename().trim());
		}
		imageLoader.displayImage(list.get(position).getAvatar_small(), viewHolder.headImg);
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView nameView;
		private TextView typeView;
		private TextView timeView;
		private TextView yueView;
		private ImageView headImg;
	}
}
