/*
 * Binds JiluFeedComment items to rows that show a commenter name and the comment text. Every time
 * a row is bound, it replays a fade animation on it.
 */
package com.brameria.grow.wode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.wode.model.JiluFeedComment;

import java.util.List;

public class JiluFeedCommentAdapter extends MyListBaseAdapter{
	
	Context context;
	List<JiluFeedComment> data;
	LayoutInflater inflater;

	public JiluFeedCommentAdapter(Context context,List<JiluFeedComment> data) {
		super(context);
		this.context=context;
		this.data=data;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list can render before any data arrives.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data==null?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// The row is inflated and its views are looked up only once; the holder in the tag reuses
		// them on recycled views.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.jilu_comment_list_item, parent, false);
			viewHolder=new ViewHolder();
			viewHolder.name=(TextView) convertView.findViewById(R.id.jilu_comment_list_name);
			viewHolder.content=(TextView) convertView.findViewById(R.id.jilu_comment_list_content);
			convertView.setTag(viewHolder);
		}
		viewHolder=(ViewHolder) convertView.getTag();
		JiluFeedComment comment=data.get(position);
		// A non-empty name gets a full-width colon, so "abc" is shown as "abc："; an empty name
		// clears the text left over from a recycled row.
		if (!TextUtils.isEmpty(comment.getUname())) {
			viewHolder.name.setText(comment.getUname()+"：");
		} else {
			viewHolder.name.setText("");
		}
		if (!TextUtils.isEmpty(comment.getContent())) {
			viewHolder.content.setText(comment.getContent());
		} else {
			viewHolder.content.setText("");
		}
		startAnimation(convertView);
		return convertView;
	}
	
	private class ViewHolder{
		TextView name;
		TextView content;
	}
	
	private void startAnimation(View convertView){
		Animation anim=AnimationUtils.loadAnimation(context, R.anim.list_item_alpgh);
		// Clears any running animation first so the fade restarts from the start on a recycled
		// view.
		convertView.clearAnimation();
		convertView.startAnimation(anim);
	}
	
}
