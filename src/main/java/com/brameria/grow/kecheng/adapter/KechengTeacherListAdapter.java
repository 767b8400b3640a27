/*
 * Binds Teacher entries to rows of the course detail teacher item layout, showing avatar, user
 * name and years of teaching. The divider under the last row is hidden. Child views are found once
 * per inflated row and cached in a ViewHolder in its tag.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.kecheng.bean.Teacher;

import java.util.List;

/**
 * 课程老师列表Adapter
 */
public class KechengTeacherListAdapter extends MyListBaseAdapter {

	private Context context;
	private List<Teacher> data;
	private LayoutInflater inflater;

	public KechengTeacherListAdapter(Context context, List<Teacher> data) {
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

		View view = convertView;
		ViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.kecheng_detail_teacher_list_item,
					parent, false);
			holder = new ViewHolder();

			holder.icon = (ImageView) view
					.findViewById(R.id.kecheng_detail_teacher_icon);
			holder.name = (TextView) view
					.findViewById(R.id.kecheng_detail_teacher_name);
			holder.schoolAge = (TextView) view
					.findViewById(R.id.kecheng_detail_teacher_school_age);
			holder.line = view
					.findViewById(R.id.kecheng_detail_teacher_line);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Teacher item = data.get(position);

		// Each field is set only when its value is present. With an empty value, the view keeps
		// what the layout or an earlier binding left in it.
		if (!TextUtils.isEmpty(item.getAvatar())) {
			imageLoader.displayImage(item.getAvatar(), holder.icon);
		}
		if (!TextUtils.isEmpty(item.getUname())) {
			holder.name.setText(item.getUname());
		}
		if (!TextUtils.isEmpty(item.getSchool_age())) {
			// The school age is wrapped in the teaching-years label and unit, so "5" shows as
			// "教龄：5年".
			holder.schoolAge.setText("教龄：" + item.getSchool_age() + "年");
		}

		// The row at size - 1 hides its divider, and every other row shows it. Both branches run
		// on each bind so recycled rows follow their position.
		if (position >= data.size() - 1) {

			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView name, schoolAge;
		private View line;
	}

}
