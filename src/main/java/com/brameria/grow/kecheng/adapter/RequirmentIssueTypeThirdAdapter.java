/*
 * Adds no behaviour: the constructor passes context, data and the selected index straight to
 * RequirmentTypeThirdAdapter, so rows render exactly as there.
 */
package com.brameria.grow.kecheng.adapter;

import android.content.Context;

import com.brameria.grow.kecheng.bean.RequirmentTypeThird;

import java.util.List;

/**
 * 需求发布的三级分类列表Adapter，与需求列表的同一级相同
 */
public class RequirmentIssueTypeThirdAdapter extends RequirmentTypeThirdAdapter {

	public RequirmentIssueTypeThirdAdapter(Context context, List<RequirmentTypeThird> data, int mClick) {
		super(context, data, mClick);
	}
}
