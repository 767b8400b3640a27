/*
 * Binds comment models to rows showing title, formatted creation time, trimmed content and an
 * image, with two clickable areas per row. The detail area passes its row position to an optional
 * OnButtonClickListener set through setOnButtonClickListener. The answer view opens
 * WoDeFaBuQunZuAnswerActivity itself, passing the row's model. Each clickable view stores its row
 * position in its tag, and the tag is rewritten on every bind, so a recycled row reports the
 * position it currently shows.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.wode.activity.WoDeFaBuQunZuAnswerActivity;
import com.brameria.grow.wode.model.WoDePingLunModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class WoDePingLunAdapter extends MyListBaseAdapter{
	
	private List<WoDePingLunModel> list;
	private Context context;
	/**
	 * While this is null, detail clicks do nothing. Of the interface's three callbacks, this class
	 * only calls onDetail.
	 */
	public OnButtonClickListener listener;
	
	public WoDePingLunAdapter(Context context, List<WoDePingLunModel> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wode_pinglun_list_item, parent, false);
			viewHolder.toDetail=convertView.findViewById(R.id.wode_pinglun_item_go_detail);
			viewHolder.nameView=(TextView)convertView.findViewById(R.id.wode_pinglun_item_name_view);
			viewHolder.timeView=(TextView)convertView.findViewById(R.id.wode_pinglun_item_time_view);
			viewHolder.contentView=(TextView)convertView.findViewById(R.id.wode_pinglun_item_content_view);
			viewHolder.ansView=(TextView)convertView.findViewById(R.id.wode_pinglun_item_answer_view);
			viewHolder.headImg=(ImageView)convertView.findViewById(R.id.wode_pinglun_item_head_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The tag must be set on every bind, not only on inflation, because a recycled view would
		// otherwise carry the position of the row it showed before.
		viewHolder.toDetail.setTag(position);
		viewHolder.toDetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Object tag=v.getTag();
				// The instanceof test already fails for null, so a missing or non-Integer tag
				// makes the click a no-op.
				if (tag!=null&&tag instanceof Integer) {
					int position=(Integer)tag;
					if (listener!=null) {
						listener.onDetail(position);
					}
				}
			}
		});
		Calendar c = Calendar.getInstance();
		// ctime holds seconds since the epoch and is scaled to milliseconds, e.g. "1500000000"
		// becomes 1500000000000. Long.parseLong throws on null or non-numeric text, and nothing
		// here catches it.
		c.setTimeInMillis(Long.parseLong(list.get(position).getCtime())*1000);
		SimpleDateFormat timeVal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time is formatted in the device's default time zone.
		String time = timeVal.format(c.getTime());
		
		viewHolder.nameView.setText(list.get(position).getTitle());
		viewHolder.timeView.setText(time);
		// getContent must not be null, since trim is called on it.
		viewHolder.contentView.setText(list.get(position).getContent().trim());
		imageLoader.displayImage(list.get(position).getLujing(), viewHolder.headImg);
		viewHolder.ansView.setTag(position);
		viewHolder.ansView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Object tag=v.getTag();
				if (tag!=null&&tag instanceof Integer) {
					int position=(Integer)tag;
					Intent intent=new Intent(context, WoDeFaBuQunZuAnswerActivity.class);
					// The model is taken from the list at click time, using the position read from
					// the tag.
					intent.putExtra("model", list.get(position));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Implemented by the hosting screen; only onDetail is invoked from this adapter.
	 */
	public interface OnButtonClickListener{
		void onReport(int position);
		void onAnswer(int position);
		void onDetail(int position);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener){
		this.listener=listener;
	}
	
	class ViewHolder{
		private TextView ansView;
		private View toDetail;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		private ImageView headImg;
	}
}
