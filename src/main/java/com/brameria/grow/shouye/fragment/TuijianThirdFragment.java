/*
 * Shows a short list of teachers in a ListView. Tapping a row opens EventTeacherDetailActivity,
 * and the "more" view opens TeacherActivity. setData copies at most three entries into the data
 * list the adapter reads and refreshes the adapter once it exists. onResume refreshes again, so
 * data delivered before onCreateView still appears.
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
import com.brameria.grow.kecheng.activity.EventTeacherDetailActivity;
import com.brameria.grow.kecheng.activity.TeacherActivity;
import com.brameria.grow.kecheng.adapter.TeacherListAdapter;
import com.brameria.grow.kecheng.bean.Teacher;
import com.brameria.grow.kecheng.internet.Constact;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道主页-->老师部分
 * 
 */
@SuppressLint("ValidFragment")
public class TuijianThirdFragment extends BaseFragment {
	
	TeacherListAdapter adapter;
	ListView listView;

	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<Teacher> data = new ArrayList<Teacher>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.only_list_view, container, false);
		
		listView = (ListView) view.findViewById(R.id.only_list);
		adapter = new TeacherListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(getActivity(),EventTeacherDetailActivity.class);
				// pos indexes data directly; this lines up with the rows because the adapter reads
				// this same list.
				intent.putExtra(Constact.INTENT_TEACHER, data.get(pos));
				startActivity(intent);
			}

		});
		
		view.findViewById(R.id.shouye_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(getActivity(), TeacherActivity.class);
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
	 * Empties the list without calling notifyDataSetChanged, so the rows update only at the next
	 * refresh, such as onResume or setData.
	 */
	public void clear(){
		if(data != null){
			data.clear();
		}
	}
	
	public void setData(List<Teacher> datas){
		
		if(datas!=null){
			data.clear();
			// With more than three entries, only indexes 1, 2 and 3 are taken and index 0 is
			// skipped; e.g. entries T0 to T4 give T1, T2, T3, while a list of up to three is
			// copied as is.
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

}
