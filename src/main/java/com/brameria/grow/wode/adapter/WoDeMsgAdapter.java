/*
 * Binds a list of message models to rows, showing the other user's name, group, avatar, the
 * message content and how long ago it was created. getView inflates the row layout only when no
 * recycled view is passed in, caches the child views in a ViewHolder stored as the view's tag, and
 * refills every field from the list entry on each call. The list is kept by reference, not copied,
 * and images load through the imageLoader inherited from MyListBaseAdapter.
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
import com.brameria.grow.util.TimeHelper;
import com.brameria.grow.wode.model.WoDeMsgModel;

import java.util.List;

public class WoDeMsgAdapter extends MyListBaseAdapter{
	
	private List<WoDeMsgModel> list;
	private Context context;
	public WoDeMsgAdapter(Context context, List<WoDeMsgModel> list) {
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
		// The position doubles as the id, so ids follow list order and change if entries are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wode_msg_listview_item, parent, false);
			viewHolder.titleView=(TextView)convertView.findViewById(R.id.wode_msg_list_item_name);
			viewHolder.timeView=(TextView)convertView.findViewById(R.id.wode_msg_list_item_time);
			viewHolder.typeView=(TextView)convertView.findViewById(R.id.wode_msg_list_item_type);
			viewHolder.contentView=(TextView)convertView.findViewById(R.id.wode_msg_list_item_content);
			viewHolder.headImg=(ImageView)convertView.findViewById(R.id.wode_msg_list_imgview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// A null ctime or the string "0" clears the time. If parsing or formatting throws, the
		// exception is swallowed and timeView keeps whatever text the recycled row already had.
		if (list.get(position).getCtime()!=null&&!list.get(position).getCtime().equals("0")) {
			try {
				String timeVal=TimeHelper.getInstance().getHowLong(Long.parseLong(list.get(position).getCtime()));
				// The relative duration from getHowLong gets 前 appended.
				viewHolder.timeView.setText(timeVal+"前");
			} catch (Exception e) {}
		}else {
			viewHolder.timeView.setText("");
		}
		// getTouserinfo must not return null here, since name, group and avatar all read from it.
		viewHolder.titleView.setText(list.get(position).getTouserinfo().getUname());
		viewHolder.typeView.setText(list.get(position).getTouserinfo().getUsergroup());
		viewHolder.contentView.setText((list.get(position).getContent()));
		imageLoader.displayImage(list.get(position).getTouserinfo().getAvatar_small(), viewHolder.headImg);
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView titleView;
		private TextView typeView;
		private TextView contentView;
		private TextView timeView;
		private ImageView headImg;
	}
}
