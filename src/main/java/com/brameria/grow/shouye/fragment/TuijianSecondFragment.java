/*
 * Shows a short list of organisations in a ListView. Tapping a row opens its detail screen, and
 * the "more" view opens the full list screen. setData copies at most three entries into the data
 * list that the adapter reads, then refreshes the adapter if onCreateView has already built it.
 * onResume refreshes again, so data set before the view existed still appears.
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
import com.brameria.grow.kecheng.activity.OrganActivity;
import com.brameria.grow.kecheng.activity.OrganDetailActivity;
import com.brameria.grow.kecheng.adapter.OrganListAdapter;
import com.brameria.grow.kecheng.bean.Organ;
import com.brameria.grow.kecheng.internet.Constact;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TuijianSecondFragment extends BaseFragment {
	
	OrganListAdapter adapter;
	ListView listView;

	/**
	 * The adapter is given this same list object, so it must be changed in place and never
	 * reassigned.
	 */
	List<Organ> data = new ArrayList<Organ>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.only_list_view, container, false);
		
		listView = (ListView) view.findViewById(R.id.only_list);
		adapter = new OrganListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				Intent intent = new Intent(getActivity(),OrganDetailActivity.class);
				// pos indexes data directly, which matches the adapter rows because both share
				// this list.
				intent.putExtra(Constact.INTENT_ORGAN, data.get(pos));
				startActivity(intent);
			}

		});
		
		view.findViewById(R.id.shouye_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(getActivity(), OrganActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 设置机构数据
	 * @param datas
	 */
	public void setData(List<Organ> datas){

		if(datas!=null){
			data.clear();
			// With more than three entries, only indexes 1 to 3 are copied and index 0 is left
			// out; e.g. five entries A to E show B, C, D, while three or fewer are copied whole.
			if(datas.size() > 3){
				data.add(datas.get(1));
				data.add(datas.get(2));
				data.add(datas.get(3));
			}else{
				data.addAll(datas);
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Empties the list without notifying the adapter, so the rows only change on the next refresh,
	 * such as onResume or setData.
	 */
	public void clear() {
		if(data != null){
			data.clear();
		}
	}

}
