/*
 * Feeds a ListView of cities that each carry a capital string. Entries whose capital is "当前",
 * "历史选择" or "热门" are drawn with header views inflated in advance, each holding a SortHotCityView
 * grid filled from the matching side list. Every other entry is drawn as a title row, with a
 * letter heading only on the first row of its letter. A section number is the first character of
 * an entry's capital, and getPositionForSection scans for it so a side bar can jump to that row.
 * Grid clicks go to one OnCityItemClickListener, with a separate callback per group.
 */
package com.brameria.grow.sortcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brameria.grow.R;
import com.brameria.grow.login.model.HotCity;
import com.brameria.grow.util.MyLog;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Backing rows, read by index on every call and swapped by updateListView; getCount fails if
	 * it is null.
	 */
	private List<HotCity> list = null;
	private List<HotCity> currentData = null;
	private List<HotCity> hitstoryData = null;
	private List<HotCity> hotData = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<HotCity> list, List<HotCity> currentData, List<HotCity> hitstoryData,
			List<HotCity> hotData) {
		this.currentData = currentData;
		this.hitstoryData = hitstoryData;
		this.hotData = hotData;
		this.mContext = mContext;
		this.list = list;

		// Each header is inflated once here and handed back by getView every time its row is
		// drawn, so a group always reuses the same View object.
		currentIndexView = LayoutInflater.from(mContext).inflate(R.layout.sort_item_head, null);
		hotIndexView = LayoutInflater.from(mContext).inflate(R.layout.sort_item_head, null);
		historyIndexView = LayoutInflater.from(mContext).inflate(R.layout.sort_item_head, null);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<HotCity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	View currentIndexView;
	View hotIndexView;
	View historyIndexView;

	/**
	 * The recycled view argument is not used: header rows get their stored views, and every other
	 * row inflates a fresh sort_item layout.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		HotCity mContent = list.get(position);
		int section = getSectionForPosition(position);
		if (mContent.getCapital().equals("当前")) {
			view = currentIndexView;

			SortHotCityView hotCity = (SortHotCityView) view.findViewById(R.id.sort_item_head);
			TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
			MyLog.e("malus", position + ":" + mContent.getTitle());
			tvLetter.setText("当前");
			tvLetter.setVisibility(View.VISIBLE);
			// Grid content and its click listener are set again each time the header row is bound,
			// so changes to currentData show on the next redraw.
			hotCity.addCity(currentData);
			hotCity.setOnItemClickListener(new SortHotCityView.OnItemClickListener() {

				public void onItemClick(int position) {
					if (onCityItemClickListener != null) {
						onCityItemClickListener.onCurrentItemClick(position);
					}

				}
			});
		} else if (mContent.getCapital().equals("历史选择")) {
			view = historyIndexView;

			SortHotCityView hotCity = (SortHotCityView) view.findViewById(R.id.sort_item_head);
			TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
			tvLetter.setText("历史选择");
			tvLetter.setVisibility(View.VISIBLE);
			// hitstoryData is the list passed in at construction; the grid shows whatever it holds
			// at bind time.
			hotCity.addCity(hitstoryData);
			hotCity.setOnItemClickListener(new SortHotCityView.OnItemClickListener() {

				public void onItemClick(int position) {
					if (onCityItemClickListener != null) {
						onCityItemClickListener.onHistoryItemClick(position);
					}

				}
			});
		} else if (mContent.getCapital().equals("热门")) {
			view = hotIndexView;

			SortHotCityView hotCity = (SortHotCityView) view.findViewById(R.id.sort_item_head);
			TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
			tvLetter.setText("热门");
			tvLetter.setVisibility(View.VISIBLE);
			hotCity.addCity(hotData);
			hotCity.setOnItemClickListener(new SortHotCityView.OnItemClickListener() {

				public void onItemClick(int position) {
					if (onCityItemClickListener != null) {
						onCityItemClickListener.onHotItemClick(position);
					}

				}
			});
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.sort_item, null);

			TextView tvTitle = (TextView) view.findViewById(R.id.title);
			TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
			View sortLineView = view.findViewById(R.id.sort_line);
			// The heading shows only on the first row whose capital starts with the same
			// character. For example, if rows 3 and 4 both have capital "B", row 3 shows "B" and
			// hides the divider, while row 4 hides the letter and shows the divider.
			if (position == getPositionForSection(section)) {
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(mContent.getCapital());
				sortLineView.setVisibility(View.GONE);
			} else {
				sortLineView.setVisibility(View.VISIBLE);
				tvLetter.setVisibility(View.GONE);
			}

			tvTitle.setText(mContent.getTitle());
		}
		return view;
	}

	/**
	 * Returns the char code of the capital's first character, so "B" gives 66; an empty capital
	 * throws.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getCapital().charAt(0);
	}

	/**
	 * Linear scan from the top for the first row whose upper-cased capital starts with that code.
	 * Returns -1 when no row matches, so callers must check for it before scrolling.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getCapital();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * Single listener that may be null; each grid click checks it before forwarding the grid
	 * position.
	 */
	private OnCityItemClickListener onCityItemClickListener;

	public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
		this.onCityItemClickListener = onCityItemClickListener;
	}

	public interface OnCityItemClickListener {
		void onCurrentItemClick(int position);

		void onHistoryItemClick(int position);

		void onHotItemClick(int position);
	}

}
