/*
 * Shows up to three Kecheng items in one ListView through KechengListAdapter. A tapped item opens
 * KechengDetailActivity, and the more button opens KechengFindActivity. setData refills the one
 * list object that the adapter was built on, so data supplied before onCreateView is shown once
 * the view appears. Because the list is shared, click positions line up with the rows drawn.
 * onResume and setData call notifyDataSetChanged whenever the adapter exists.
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
import com.brameria.grow.kecheng.activity.KechengDetailActivity;
import com.brameria.grow.kecheng.activity.KechengFindActivity;
import com.brameria.grow.kecheng.adapter.KechengListAdapter;
import com.brameria.grow.kecheng.bean.Kecheng;
import com.brameria.grow.kecheng.internet.Constact;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NewsThirdFragment extends BaseFragment {
	ListView listView;
	KechengListAdapter adapter;
	List<Kecheng> data = new ArrayList<Kecheng>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.only_list_view, container, false);
		listView = (ListView) view.findViewById(R.id.only_list);
		adapter = new KechengListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						KechengDetailActivity.class);
				// The item goes under the Constact.INTENT_KECHENG key instead of a literal, so the
				// key name is defined in one place.
				intent.putExtra(Constact.INTENT_KECHENG, data.get(position));
			
				startActivity(intent);
			}
		});
		view.findViewById(R.id.shouye_more).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								KechengFindActivity.class);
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

	public void setData(List<Kecheng> data) {
		if (data != null) {
			this.data.clear();
			// A list of more than three keeps its items at positions 1 to 3 and drops position 0.
			// For example, six items yield the second, third and fourth. A list of three or fewer
			// is copied as is.
			if (data.size() > 3) {
				this.data.add(data.get(1));
				this.data.add(data.get(2));
				this.data.add(data.get(3));
			} else {
				this.data.addAll(data);
			}
			// Skipped before the view is created; the filled list is picked up when the adapter is
			// built.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void clear() {
		if (data != null) {
			// Empties the shared list without notifying the adapter, so the screen changes only on
			// a later refresh.
			data.clear();
		}
	}
}
