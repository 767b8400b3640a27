/*
 * The shared ImageLoader is taken once per adapter. The context argument is not stored, so a
 * subclass whose getView needs one keeps its own.
 */
package com.brameria.grow.baseAdapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表Adapter的基类：子类实现getCount/getItem/getItemId/getView，
 * 并用imageLoader按App里配置的默认选项加载网络图片。
 */
public abstract class MyListBaseAdapter extends BaseAdapter {

	/** App.onCreate里初始化过的全局ImageLoader */
	protected ImageLoader imageLoader;

	public MyListBaseAdapter(Context context) {
		imageLoader = ImageLoader.getInstance();
	}
}
