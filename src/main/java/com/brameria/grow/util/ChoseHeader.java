package com.brameria.grow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 选图片来源的对话框：拍照或从相册选
 */
public class ChoseHeader {

	public interface OnDialogSelectClick {
		void onCameraClick();

		void onBucketClick();
	}

	private final Activity activity;
	private OnDialogSelectClick listener;

	public ChoseHeader(Activity activity) {
		this.activity = activity;
	}

	public void setOnDialogSelectClick(OnDialogSelectClick listener) {
		this.listener = listener;
	}

	public void showChooseImgDialog() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener == null) {
							return;
						}
						if (which == 0) {
							listener.onCameraClick();
						} else {
							listener.onBucketClick();
						}
					}
				}).show();
	}
}
