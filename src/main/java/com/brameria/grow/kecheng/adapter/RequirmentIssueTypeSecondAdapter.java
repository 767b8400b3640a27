/*
 * Adds no behaviour: the constructor passes context, data and the selected index straight to
 * RequirmentTypeSecondAdapter, so rows render exactly as there.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;

import com.brameria.grow.kecheng.bean.RequirmentTypeSecond;

import java.util.List;

/**
 * 需求发布的二级分类列表Adapter，与需求列表的同一级相同
 */
public class RequirmentIssueTypeSecondAdapter extends RequirmentTypeSecondAdapter {

	public RequirmentIssueTypeSecondAdapter(Context context, List<RequirmentTypeSecond> data, int mClick) {
		super(context, data, mClick);
	}
}
