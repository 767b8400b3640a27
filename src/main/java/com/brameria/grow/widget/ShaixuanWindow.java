/*
 * Shows a list of title maps as a drop-down PopupWindow under an anchor view and passes row
 * clicks, by position, to a PullWindow.OnMyItemClickListener. Callers set the rows with setList
 * before calling show. Each show call dismisses any popup still showing, wraps the same ListView
 * in a new PopupWindow and attaches the adapter. The adapter reads the list field at draw time, so
 * rows follow whatever list was last set. The isOpen flag lets one row click through without
 * dismissing the popup.
 */
package com.brameria.grow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.constant.StaticVar;

import java.util.HashMap;
import java.util.List;

public class ShaixuanWindow implements AdapterView.OnItemClickListener {
	public PopupWindow pw;
	private ListView lv;
	private Context context;
	private PullWindow.OnMyItemClickListener listener;
	private List<HashMap<String, String>> list;
	/**
	 * When true, the next item click only clears this flag and leaves the popup open instead of
	 * dismissing it.
	 */
	private boolean isOpen;
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	private MyAdapter mAdapter;
	public ShaixuanWindow(final Context context) {
		this.context = context;

		lv = new ListView(context);
		lv.setVerticalScrollBarEnabled(true);
		lv.setDividerHeight(0);

		mAdapter = new MyAdapter();

		lv.setOnItemClickListener(this);
		
	}

	public void show(View v, int width) {
		// With no rows set, nothing is shown and a popup already on screen is left as it is.
		if (list == null || list.isEmpty()) {
		} else {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
			pw = new PopupWindow(lv, width,
					WindowManager.LayoutParams.WRAP_CONTENT);
			lv.setAdapter(mAdapter);
			// A background drawable is set together with outside-touchable and focusable so that a
			// touch outside the window can close it.
			pw.setBackgroundDrawable(context.getResources().getDrawable(
					android.R.color.transparent));
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			// The popup is dropped 5 pixels below the anchor, at the anchor's left edge.
			pw.showAsDropDown(v, 0, 5);
		}
	}
	
	public void show(View v, int width,int height) {
		if (list == null || list.isEmpty()) {
		} else {
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}
			pw = new PopupWindow(lv, width,
					WindowManager.LayoutParams.WRAP_CONTENT);
			lv.setAdapter(mAdapter);
			pw.setBackgroundDrawable(context.getResources().getDrawable(
					android.R.color.white));
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			// The height given here replaces the WRAP_CONTENT passed to the constructor, so a long
			// list is limited to that height.
			pw.setHeight(height);
			pw.showAsDropDown(v, 0, 5);
		}
	}
	
	public PullWindow.OnMyItemClickListener getListener() {
		return listener;
	}

	public void setListener(PullWindow.OnMyItemClickListener listener) {
		this.listener = listener;
	}

	public List<HashMap<String, String>> getList() {
		return list;
	}

	public void setList(List<HashMap<String, String>> list) {
		this.list = list;
	}

	public class MyAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			convertView = View.inflate(context, R.layout.pw_item4, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			ImageView expend = (ImageView) convertView.findViewById(R.id.pw_expend_icon);
			HashMap<String, String> map=list.get(position);
			// With StaticVar.issplit set, a title such as "Math (12)" splits at "(" into "Math "
			// and "12)", so tv shows "Math " and count shows "(12)". Otherwise count is hidden and
			// tv shows the whole title.
			if(StaticVar.issplit){
				if(list.get(position)!=null){
					tv.setText(map.get("title").split("[(]")[0]);
					count.setText("("+map.get("title").split("[(]")[1]);
				}
			}else{
				count.setVisibility(View.INVISIBLE);
				tv.setText(map.get("title"));
			}
			// A row with an empty or missing title stays in the list but is drawn invisible, so it
			// still takes up its space.
			if(TextUtils.isEmpty(map.get("title"))){
				convertView.setVisibility(View.INVISIBLE);
			}
			// The expand icon shows only when the row's "expend" value is exactly "yes".
			if (map.get("expend").equals("yes")) {
				expend.setVisibility(View.VISIBLE);
			} else {
				expend.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		if (isOpen) {
			isOpen = false;
		} else {
			pw.dismiss();
		}
		if (listener != null) {
			// The listener receives the row index, which is also what getItemId returns.
			listener.onObjectClick(pos);
		}
	}

	public void dismiss() {
		pw.dismiss();
	}

	public static interface OnMyItemClickListener2 {//下面出现一个窗口点击回调接口
		public void onItemClick(int pos, List<String> checkedlist);
	}
}
