/*
 * Binds growth-record comments to two-field rows of commenter name and content, replaying an
 * animation each time a row is bound. A null data list is reported as empty, so getView is not
 * asked for rows. Views are inflated once, with their holder kept in the view tag, and both fields
 * are rewritten on every call.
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
import com.brameria.grow.wode.model.WodeJiluComment;

import java.util.List;

public class WodeJiluCommentAdapter extends MyListBaseAdapter {

	Context context;
	List<WodeJiluComment> data;
	LayoutInflater inflater;
	
	public WodeJiluCommentAdapter(Context context,List<WodeJiluComment> data){
		super(context);
		this.context=context;
		this.data=data;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows. getView indexes data without a null check, relying on
		// this count.
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data==null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			
			convertView=inflater.inflate(R.layout.jilu_comment_list_item, parent, false);
			
			ViewHolder viewHolder=new ViewHolder();
			viewHolder.name=(TextView)convertView.findViewById(R.id.jilu_comment_list_name);
			viewHolder.content=(TextView)convertView.findViewById(R.id.jilu_comment_list_content);
			
			convertView.setTag(viewHolder);
		}
		
		// The holder is read back from the tag on both the new and the recycled path.
		ViewHolder viewHolder=(ViewHolder) convertView.getTag();
		
		WodeJiluComment jiluComment=data.get(position);
		
		// An empty or null name clears the field. Otherwise a full-width colon is appended, so
		// name X shows as "X：".
		if(!TextUtils.isEmpty(jiluComment.getUname())){
			viewHolder.name.setText(jiluComment.getUname()+"：");
		}else{
			viewHolder.name.setText("");
		}
		
		// Empty content is set explicitly so a recycled row never shows the previous comment.
		if(!TextUtils.isEmpty(jiluComment.getContent())){
			viewHolder.content.setText(jiluComment.getContent());
		}else{
			viewHolder.content.setText("");
		}
		
		//添加动画
		startAnimation(convertView);
		
		return convertView;
	}

	/**
	 * Each call loads a fresh Animation. clearAnimation cancels any animation still running on the
	 * recycled view so the new one starts from its beginning.
	 */
	private void startAnimation(View view) {
		
		Animation scaleAnimation=AnimationUtils.loadAnimation(context, R.anim.list_item_alpgh);
		
		view.clearAnimation();
		
		view.startAnimation(scaleAnimation);
		
	}
	
	private class ViewHolder{
		TextView name;
		TextView content;
	}

}
