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
import com.brameria.grow.kandian.activity.NewsDetailActivity;
import com.brameria.grow.kandian.adapter.NewsListAdapter;
import com.brameria.grow.kandian.bean.News;
import com.brameria.grow.kandian.internet.Constact;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page block that shows up to three News items and links to NewsActivity.
 */
@SuppressLint("ValidFragment")
public class NewsFirstFragment extends BaseFragment {
	ListView listView;
	NewsListAdapter adapter;
	List<News> data = new ArrayList<News>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.only_list_view, container, false);
		listView = (ListView) view.findViewById(R.id.only_list);
		// The adapter shares this list object, so setData and clear refill it in place.
		adapter = new NewsListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra(Constact.INTENT_NEW, data.get(position));
				startActivity(intent);
			}
		});
		view.findViewById(R.id.shouye_more).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), NewsActivity.class));
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		// Picks up changes made while paused, including clear(), which does not notify.
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null input is ignored. Like the other home blocks, more than three items show indexes 1
	 * to 3 and three or fewer are copied in full.
	 */
	public void setData(List<News> data) {
		if (data != null) {
			this.data.clear();
			if (data.size() > 3) {
				this.data.add(data.get(1));
				this.data.add(data.get(2));
				this.data.add(data.get(3));
			} else {
				this.data.addAll(data);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void clear() {
		if (data != null) {
			data.clear();
		}
	}
}
