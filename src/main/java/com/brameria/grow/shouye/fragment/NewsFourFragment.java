/*
 * Shows up to three Action items in one ListView through ActionListAdapter. Tapping an item opens
 * ActionDetailActivity, and the more button opens ActionActivity. The adapter is built on the same
 * list object that setData refills, so items passed in before the view exists still appear once it
 * is created. Because the list is shared, a click position also indexes the same item the adapter
 * drew. Both onResume and setData refresh the adapter once it exists.
 */
package com.brameria.grow.shouye.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brameria.grow.BaseFragment;
import com.brameria.grow.R;
import com.brameria.grow.kandian.activity.ActionActivity;
import com.brameria.grow.kandian.activity.ActionDetailActivity;
import com.brameria.grow.kandian.adapter.ActionListAdapter;
import com.brameria.grow.kandian.bean.Action;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NewsFourFragment extends BaseFragment {
	ListView listView;
	ActionListAdapter adapter;
	List<Action> data = new ArrayList<Action>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.only_list_view, container, false);
		listView = (ListView) view.findViewById(R.id.only_list);
		adapter = new ActionListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ActionDetailActivity.class);
				// The tapped item is passed whole under the key "action" for the detail screen to
				// read.
				intent.putExtra("action", data.get(position));
				startActivity(intent);
			}
		});
		view.findViewById(R.id.shouye_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ActionActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setData(List<Action> data) {
		if (data != null) {
			this.data.clear();
			// With more than three items, only positions 1, 2 and 3 are copied and position 0 is
			// left out. From five items A to E, the list becomes B, C, D. Three or fewer items are
			// copied whole.
			if (data.size() > 3) {
				this.data.add(data.get(1));
				this.data.add(data.get(2));
				this.data.add(data.get(3));
			} else {
				this.data.addAll(data);
			}
			// Null until onCreateView runs; the list is still filled, and the adapter created
			// later reads it.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void clear() {
		if (data != null) {
			// Does not notify the adapter, so rows already drawn stay until the next
			// notifyDataSetChanged from setData or onResume.
			data.clear();
		}
	}
}
