/*
 * Lists up to three QunZuQuanZiDataModel entries in one ListView through QunZuQuanZiListAdapter,
 * constructed with false as its third argument. A tapped entry opens QunzuTieziDetailActivity, and
 * the more button opens NewsActivity. The adapter shares the data list that setData rewrites, so
 * entries given before or after view creation reach the rows. Positions clicked index that same
 * list. Refreshes happen in onResume and setData only once the adapter exists.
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
import com.brameria.grow.kandian.activity.NewsActivity;
import com.brameria.grow.qunzu.activity.QunzuTieziDetailActivity;
import com.brameria.grow.qunzu.adapter.QunZuQuanZiListAdapter;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class QunzuFirstFragment extends BaseFragment {
	ListView listView;
	QunZuQuanZiListAdapter adapter;
	List<QunZuQuanZiDataModel> data = new ArrayList<QunZuQuanZiDataModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.only_list_view, container, false);
		listView = (ListView) view.findViewById(R.id.only_list);
		adapter = new QunZuQuanZiListAdapter(getActivity(), data, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						QunzuTieziDetailActivity.class);
				// The entry is attached under the key "detail" for the detail activity.
				intent.putExtra("detail", data.get(position));
				startActivity(intent);
			}
		});
		view.findViewById(R.id.shouye_more).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								NewsActivity.class);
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

	public void setData(List<QunZuQuanZiDataModel> data) {
		if (data != null) {
			this.data.clear();
			// When more than three entries arrive, the ones at indexes 1, 2 and 3 are kept and
			// index 0 is not shown. Four entries W, X, Y, Z become X, Y, Z. Three or fewer are
			// taken unchanged.
			if (data.size() > 3) {
				this.data.add(data.get(1));
				this.data.add(data.get(2));
				this.data.add(data.get(3));
			} else {
				this.data.addAll(data);
			}
			// The adapter is null before onCreateView; the copied entries wait in the shared list
			// until it is built.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void clear() {
		if (data != null) {
			// Only empties the list; the ListView is not told until setData or onResume next
			// notifies the adapter.
			data.clear();
		}
	}
}
