/*
 * Hands the theme to Dialog's constructor, then sets the layout at once so its views exist before
 * show.
 */
package com.brameria.grow.myview;

import android.app.Dialog;
import android.content.Context;

/**
 * 用给定布局和主题的对话框；布局在构造时就放好，show之前即可findViewById。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
