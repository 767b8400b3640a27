/*
 * Binds Order items to rows that show the company, course, status, mode, time, price, quantity and
 * total, plus cancel, delete and pay buttons. Each button stores its row position in its tag. Its
 * click reports that position to the one OnListItemClickListener set with
 * setOnTopLayoutClickListener. Delete first shows a confirmation dialog. Pay reports only for
 * unpaid orders.
 */
package com.brameria.grow.wode.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.wode.model.Order;

import java.util.List;

public class OrderListAdapter extends MyListBaseAdapter {
	
	Context context;
	List<Order> data;
	LayoutInflater inflater;
	/**
	 * A single listener receives the cancel, delete and pay events; while it is null, none of the
	 * three buttons does anything.
	 */
	private OnListItemClickListener onTopLayoutClickListener;

	public OrderListAdapter(Context context, List<Order> data) {
		super(context);
		this.context = context;
		this.data = data;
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
		ViewHolder viewHolder = null;
		// The row is inflated and its twelve child views are looked up once, then reused through
		// the holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wode_order_listview_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.order_list_icon);
			viewHolder.company = (TextView) convertView
					.findViewById(R.id.order_list_company_name);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.order_list_state);
			viewHolder.kecheng = (TextView) convertView
					.findViewById(R.id.order_list_kecheng);
			viewHolder.mode = (TextView) convertView
					.findViewById(R.id.order_list_mode);
			viewHolder.addTime = (TextView) convertView
					.findViewById(R.id.order_list_addtime);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.order_list_price);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.order_list_num);
			viewHolder.total = (TextView) convertView
					.findViewById(R.id.order_list_total);
			viewHolder.cancle = (TextView) convertView
					.findViewById(R.id.order_list_cancle);
			viewHolder.delete = (TextView) convertView
					.findViewById(R.id.order_list_delete);
			viewHolder.pay = (TextView) convertView
					.findViewById(R.id.order_list_pay);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		Order order = data.get(position);
		if (!TextUtils.isEmpty(order.getCover())) {
			// Uses imageLoader from MyListBaseAdapter; an empty cover URL leaves the image view
			// unchanged.
			imageLoader.displayImage(order.getCover(), viewHolder.icon);
		}
		if (!TextUtils.isEmpty(order.getCompany())) {
			viewHolder.company.setText(order.getCompany());
		}
		if (!TextUtils.isEmpty(order.getOrder_status())) {
			// Status codes: "0" is unpaid, with an active black pay button. "1" is waiting for
			// class and "3" is already rated, both with grey buttons. "2" is waiting for a rating,
			// with an active 评价订单 button.
			if (order.getOrder_status().equals("0")) {
				viewHolder.state.setText("未付款");
				viewHolder.pay.setText("支付订单");
				viewHolder.pay.setTextColor(context.getResources().getColor(
						R.color.black));
				viewHolder.pay.setBackgroundResource(R.drawable.zhifudingdan_shape);
			} else if (order.getOrder_status().equals("1")) {
				viewHolder.state.setText("待上课");
				viewHolder.pay.setText("支付订单");
				viewHolder.pay.setTextColor(context.getResources().getColor(
						R.color.text_gray));
				viewHolder.pay.setBackgroundResource(R.drawable.zhifudingdan_shape_unclick);
			} else if (order.getOrder_status().equals("2")) {
				viewHolder.state.setText("待评价");
				viewHolder.pay.setText("评价订单");
				viewHolder.pay.setTextColor(context.getResources().getColor(
						R.color.black));
				viewHolder.pay.setBackgroundResource(R.drawable.zhifudingdan_shape);
			} else if (order.getOrder_status().equals("3")) {
				viewHolder.state.setText("已评价");
				viewHolder.pay.setText("评价订单");
				viewHolder.pay.setTextColor(context.getResources().getColor(
						R.color.text_gray));
				viewHolder.pay.setBackgroundResource(R.drawable.zhifudingdan_shape_unclick);
			}
			if (!TextUtils.isEmpty(order.getKechengtitle())) {
				viewHolder.kecheng.setText(order.getKechengtitle());
			}
			if (!TextUtils.isEmpty(order.getClass_mode())) {
				// Mode "0" shows 老师上门 and "1" shows 学校上课; other values leave the text as it was.
				if (order.getClass_mode().equals("0")) {
					viewHolder.mode.setText("老师上门");
				} else if (order.getClass_mode().equals("1")) {
					viewHolder.mode.setText("学校上课");
				}
			}
		}

		if (!TextUtils.isEmpty(order.getAdd_time())) {
			viewHolder.addTime.setText("下单时间:" + order.getAdd_time());
		}
		if (!TextUtils.isEmpty(order.getKechengprice())) {
			viewHolder.price.setText("¥" + order.getKechengprice());
		}
		if (!TextUtils.isEmpty(order.getNum())) {
			viewHolder.num.setText("x" + order.getNum());
		}
		if (!TextUtils.isEmpty(order.getTotal_fee())) {
			viewHolder.total.setText("¥" + order.getTotal_fee());
		}
		
		// The position is stored on the view rather than captured, so a recycled button always
		// reports the row it was last bound to.
		viewHolder.cancle.setTag(position);
		viewHolder.cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onTopLayoutClickListener!=null) {
					Object object=v.getTag();
					// The instanceof check also rejects null, so a missing or non-Integer tag is
					// ignored.
					if (object!=null&&object instanceof Integer) {
						int pos=(Integer) object;
						onTopLayoutClickListener.onCancleClick(pos);
					}
				}
			}
		});
		viewHolder.delete.setTag(position);
		viewHolder.delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onTopLayoutClickListener!=null) {
					Object object=v.getTag();
					if (object!=null&&object instanceof Integer) {
						int pos=(Integer) object;
						// Delete does not call the listener directly; it goes through
						// showDeleteDialog, and only a choice there reports onDeleteClick.
						showDeleteDialog(pos);
					}
				}
			}
		});
		viewHolder.pay.setTag(position);
		viewHolder.pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onTopLayoutClickListener!=null) {
					Object object=v.getTag();
					if (object!=null&&object instanceof Integer) {
						int pos=(Integer) object;
						// The order is read again at click time, so a status change in the list is
						// respected even before the row is redrawn.
						Order cOrder=data.get(pos);
						// Only status "0" reaches onPayClick; for the greyed 1 to 3 buttons the
						// click is ignored here.
						if (!TextUtils.isEmpty(cOrder.getOrder_status())&&cOrder.getOrder_status().equals("0")) {
							onTopLayoutClickListener.onPayClick(pos);
						}
					}
				}
			}
		});
		
		startAnimation(convertView);
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView company;
		TextView state;
		TextView kecheng;
		TextView mode;
		TextView addTime;
		TextView price;
		TextView num;
		TextView total;
		TextView cancle;
		TextView delete;
		TextView pay;
	}
	
	private void startAnimation(View convertView) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.list_item_alpgh);
		convertView.clearAnimation();
		convertView.startAnimation(anim);
	}
	
	/**
	 * onCommentClick is part of the contract, but nothing in this adapter calls it.
	 */
	public interface OnListItemClickListener{
		void onCancleClick(int position);
		void onDeleteClick(int position);
		void onPayClick(int position);
		void onCommentClick(int position);
	}
	
	/**
	 * Replaces any earlier listener; passing null turns off all three buttons.
	 */
	public void setOnTopLayoutClickListener(OnListItemClickListener listener) {
		this.onTopLayoutClickListener = listener;
	}
	
	/**
	 * 显示删除另一个确认框
	 */
	private void showDeleteDialog(final int position) {
		View viewDialog = LayoutInflater.from(context).inflate(
				R.layout.delete_order_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.loginDialogTheme);
		// Not cancelable, so the back key does not close it; one of its two buttons must be
		// pressed.
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog
				.findViewById(R.id.login_right_sure);
		TextView dialogCancel = (TextView) viewDialog
				.findViewById(R.id.login_cancel_but);
		// The view with id login_cancel_but is the one that reports onDeleteClick, and only when a
		// listener is set, before closing the dialog.
		dialogCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onTopLayoutClickListener!=null) {
					onTopLayoutClickListener.onDeleteClick(position);
				}
				dialog.dismiss();
			}
		});
		// The view with id login_right_sure only closes the dialog and reports nothing.
		dialogRightsure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(viewDialog); // 让dialog显示ui
		dialog.show();

	}

}
