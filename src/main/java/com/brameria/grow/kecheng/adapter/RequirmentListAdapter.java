/*
 * Binds a list of requirement records to rows that show avatar, title, read count, course, user
 * name, class mode, distance in km and a price range, and sends row actions to one registered
 * listener. Each row stores its position as a tag on the top area and on the modify, refresh and
 * delete buttons, and the click handlers read that tag back to call OnTopLayoutClickListener. The
 * delete button opens a confirmation dialog first. The isEndOrDelete flag, set through
 * setEndOrDelete, picks both the button wording and whether confirming calls onEndClick or
 * onDeleteClick.
 */
package com.brameria.grow.kecheng.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.Requirment;

import java.text.DecimalFormat;
import java.util.List;

public class RequirmentListAdapter extends MyListBaseAdapter {
	private Context context;
	private List<Requirment> data;
	private LayoutInflater inflater;
	/**
	 * Receives every row action. Each callback is skipped while this is null, so taps before
	 * setOnTopLayoutClickListener is called have no effect.
	 */
	private OnTopLayoutClickListener onTopLayoutClickListener;
	/**
	 * When true, the last button and its dialog use the end wording and confirming calls
	 * onEndClick. The default false uses the delete wording and onDeleteClick.
	 */
	private boolean isEndOrDelete;
	
	public RequirmentListAdapter(Context context, List<Requirment> data) {
		super(context);
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before any data is loaded.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Views are inflated and looked up only for a new row; a recycled convertView already
		// carries its ViewHolder in its tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.requirment_list_item, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) view
					.findViewById(R.id.requirment_list_item_icon);
			holder.title = (TextView) view
					.findViewById(R.id.requirment_list_item_title);
			holder.notify = (TextView) view
					.findViewById(R.id.requirment_list_item_notify);
			holder.type = (TextView) view
					.findViewById(R.id.requirment_list_item_type);
			holder.name = (TextView) view
					.findViewById(R.id.requirment_list_item_name);
			holder.mode = (TextView) view
					.findViewById(R.id.requirment_list_item_mode);
			holder.price = (TextView) view
					.findViewById(R.id.requirment_list_item_price);
			holder.distance = (TextView) view
					.findViewById(R.id.requirment_list_item_distance);
			holder.refresh = (TextView) view
					.findViewById(R.id.requirment_list_item_refresh);
			holder.modify = (TextView) view
					.findViewById(R.id.requirment_list_item_modify);
			holder.delete = (TextView) view
					.findViewById(R.id.requirment_list_item_delete);
			holder.topLayout = (LinearLayout) view
					.findViewById(R.id.requirment_list_item_top_layout);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		final Requirment requirment = data.get(position);
		if (!TextUtils.isEmpty(requirment.getAvatar())) {
			imageLoader.displayImage(requirment.getAvatar(), holder.icon);
		}
		if (!TextUtils.isEmpty(requirment.getTitle())) {
			holder.title.setText(requirment.getTitle());
		}
		if (!TextUtils.isEmpty(requirment.getReadcount())) {
			holder.notify.setText(requirment.getReadcount());
		}
		if (!TextUtils.isEmpty(requirment.getCourcesecond())) {
			holder.type.setText(requirment.getCourcesecond());
		}
		if (!TextUtils.isEmpty(requirment.getUname())) {
			holder.name.setText(requirment.getUname());
		}
		// Class modes "1" and "2" each have their own label; any other value, and an empty one,
		// fall back to the same third label.
		if (!TextUtils.isEmpty(requirment.getClass_mode())) {
			if (requirment.getClass_mode().equals("1")) {
				holder.mode.setText("在校");
			}else if(requirment.getClass_mode().equals("2")){
				holder.mode.setText("老师上门");
			}else{
				holder.mode.setText("协商地点");
			}
		}else{
			holder.mode.setText("协商地点");
		}
		if (!TextUtils.isEmpty(requirment.getDistance())) {
			try {
				// The distance is parsed as a whole number, divided by 1000 and shown with two
				// decimals plus "km": "1234" gives "1.23km". A value that does not parse as a long
				// is caught, and the distance text is cleared.
				long distance = Long.parseLong(requirment.getDistance());
				Double dist = distance / 1000.0;
				DecimalFormat df = new DecimalFormat("#0.00");
				// A small negative value such as "-3" gives -0.003, which formats as "-0.00"; that
				// case is shown as "0.00km" instead.
				if(df.format(dist).equals("-0.00")){
					holder.distance.setText("0.00km");
				}else{
					holder.distance.setText(df.format(dist) + "km");
				}
				
			} catch (Exception e) {
				holder.distance.setText("");
			}
		}
		// The price is min and max joined by a full-width tilde: "50" and "100" give "50～100",
		// only a max of "100" gives "～100", and neither gives empty text.
		StringBuilder price=new StringBuilder();
		if (!TextUtils.isEmpty(requirment.getMin_price())) {
			price.append(requirment.getMin_price());
		}
		if (!TextUtils.isEmpty(requirment.getMax_price())) {
			price.append("～"+requirment.getMax_price());
		}
		holder.price.setText(price.toString());
		// The position is stored on each clickable view because the handlers, recreated on every
		// bind, read it from the tapped view's tag. A reused row therefore reports the position it
		// was last bound to.
		holder.topLayout.setTag(position);
		holder.topLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null && view.getTag() instanceof Integer) {
					int position = (Integer) view.getTag();
					if (onTopLayoutClickListener != null) {
						onTopLayoutClickListener.onTopLayoutClick(position);
					}
				}
			}
		});
		holder.modify.setTag(position);
		holder.modify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null && view.getTag() instanceof Integer) {
					int position = (Integer) view.getTag();
					if (onTopLayoutClickListener != null) {
						onTopLayoutClickListener.onModifyClick(position);
					}
				}
			}
		});
		holder.refresh.setTag(position);
		holder.refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null && view.getTag() instanceof Integer) {
					int position = (Integer) view.getTag();
					if (onTopLayoutClickListener != null) {
						onTopLayoutClickListener.onRefreshClick(position);
					}
				}
			}
		});
		
		// The label follows the flag at bind time, so rows already on screen keep their old label
		// until they are bound again.
		if (isEndOrDelete) {
			holder.delete.setText("结束需求");
		}else{
			holder.delete.setText("删除需求");
		}
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null && view.getTag() instanceof Integer) {
					int position = (Integer) view.getTag();
					// Unlike the other buttons, delete does not call the listener here; the choice
					// goes through the dialog.
					showDeleteDialog(position);
				}
			}
		});
		
		return view;
	}

	public void setOnTopLayoutClickListener(OnTopLayoutClickListener onTopLayoutClickListener) {
		this.onTopLayoutClickListener = onTopLayoutClickListener;
	}
	
	public interface OnTopLayoutClickListener {
		public void onTopLayoutClick(int position);
		
		public void onModifyClick(int position);
		
		public void onRefreshClick(int position);
		
		public void onDeleteClick(int position);
		public void onEndClick(int position);
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView notify;
		TextView type;
		TextView name;
		TextView mode;
		TextView price;
		TextView distance;
		TextView refresh;
		TextView modify;
		TextView delete;
		LinearLayout topLayout;
	}
	
	/**
	 * Builds and shows a confirmation dialog for one row. The button handlers capture position and
	 * pass it to the listener only if the user confirms.
	 */
	private void showDeleteDialog(final int position) {
		View viewDialog=LayoutInflater.from(context).inflate(R.layout.delete_xuqiu_dialog, null);
		TextView tv=(TextView) viewDialog.findViewById(R.id.dialog_title);
		final Dialog dialog= new Dialog(context, R.style.loginDialogTheme);
		// Not cancelable, so the back key does not close it; only the two buttons dismiss it.
		dialog.setCancelable(false);
		TextView dialogRightsure = (TextView) viewDialog.findViewById(R.id.login_right_sure);
		TextView dialogCancel = (TextView) viewDialog.findViewById(R.id.login_cancel_but);
		if (isEndOrDelete) {
			tv.setText("是否结束需求?");
			dialogCancel.setText("结束");
		}else{
			tv.setText("是否删除需求?");
			dialogCancel.setText("删除");
		}
		// The view with the cancel id is the confirming action here. It reads the flag again when
		// tapped, calls onEndClick or onDeleteClick, then dismisses the dialog.
		dialogCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onTopLayoutClickListener != null) {
					if (isEndOrDelete) {
						onTopLayoutClickListener.onEndClick(position);
					}else{
						onTopLayoutClickListener.onDeleteClick(position);
					}
				}
				dialog.dismiss();
			}
		});
		// The other button only dismisses the dialog and leaves the row untouched.
		dialogRightsure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Only changes the stored flag. Rows already bound keep their label until redrawn, while an
	 * open dialog's confirm button reads the new value when tapped.
	 */
	public void setEndOrDelete(boolean isEndOrDelete) {
		this.isEndOrDelete = isEndOrDelete;
	}
}
