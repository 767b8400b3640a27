/*
 * Lets an Activity get an image from the camera or the gallery and show it in a given ImageView.
 * showChooseImgDialog either calls the listener or launches the system intent itself, and the host
 * Activity must pass its onActivityResult data into one of the three do*Result methods. Those set
 * the shared clip flag and go through result, which saves the picked image as a cache file. When
 * clip is on, result starts ClipActivity instead of showing the image, and the cropped image is
 * shown when its REQUEST_CLIP result is passed back in.
 */
package com.brameria.grow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.brameria.grow.framework.cacheimage.NetWorkImageView;
import com.brameria.grow.myview.CircleImageView;
import com.brameria.grow.qunzu.activity.ClipActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选图片：拍照或从相册选。选好的图片存成文件显示在给定的控件上，doResult还先经ClipActivity裁成方形
 */
public class ChoseHeader {

	public interface OnDialogSelectClick {
		void onCameraClick();

		void onBucketClick();
	}

	/**
	 * These codes travel through startActivityForResult and must not clash with other request
	 * codes the host Activity uses.
	 */
	private static final int REQUEST_CAMERA = 3001;
	private static final int REQUEST_PICK = 3002;
	private static final int REQUEST_CLIP = 3003;

	private final Activity activity;
	private OnDialogSelectClick listener;
	/** 这次选图是否要裁剪，doResult时为true */
	private boolean clip;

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
						if (which == 0) {
							if (listener != null) {
								listener.onCameraClick();
							} else {
								// With no listener the default camera intent is used, which
								// returns only a thumbnail Bitmap in the "data" extra.
								activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
							}
						} else {
							if (listener != null) {
								listener.onBucketClick();
							} else {
								activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
							}
						}
					}
				}).show();
	}

	/** 群组图标、头像：选好后先裁剪，裁好才换图，返回要上传的文件（未裁好时仍是file） */
	public File doResult(int requestCode, Intent data, File file, NetWorkImageView view) {
		// Clipping is enabled here only; the REQUEST_CLIP result that follows also has to be
		// passed through a do*Result call to update the view.
		clip = true;
		return result(requestCode, data, file, view);
	}

	/** 记录配图 */
	public File doRecordImageResult(int requestCode, Intent data, File file, CircleImageView view) {
		clip = false;
		return result(requestCode, data, file, view);
	}

	/** 背景图 */
	public File doBackgroundResult(int requestCode, Intent data, File file, ImageView view) {
		clip = false;
		return result(requestCode, data, file, view);
	}

	private File result(int requestCode, Intent data, File file, ImageView view) {
		// A cancelled pick returns no Intent, so the caller's current file is returned unchanged.
		if (data == null) {
			return file;
		}
		try {
			File picked;
			if (requestCode == REQUEST_CLIP) {
				picked = new File(data.getStringExtra("path"));
			} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
					&& data.getExtras().get("data") instanceof Bitmap) {
				// The camera thumbnail is saved under a millisecond-stamped name in the cache, so
				// successive picks do not overwrite one another.
				picked = FileUtils.saveBitmap((Bitmap) data.getExtras().get("data"), "picked_" + System.currentTimeMillis());
			} else if (requestCode == REQUEST_PICK && data.getData() != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The gallery image is downsampled to about screen size before decoding, which
				// avoids decoding a full-resolution photo into memory.
				opts.inSampleSize = sampleSize(data.getData());
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
				in.close();
				picked = FileUtils.saveBitmap(bitmap, "picked_" + System.currentTimeMillis());
			} else {
				return file;
			}
			// A result that already came from ClipActivity is not sent to be cropped again, which
			// would otherwise loop.
			if (clip && requestCode != REQUEST_CLIP) {
				Intent intent = new Intent(activity, ClipActivity.class);
				intent.putExtra("path", picked.getAbsolutePath());
				activity.startActivityForResult(intent, REQUEST_CLIP);
				// The old file is returned because the cropped file arrives only with the later
				// REQUEST_CLIP result.
				return file;
			}
			view.setImageBitmap(BitmapFactory.decodeFile(picked.getAbsolutePath()));
			return picked;
		} catch (Exception e) {
			e.printStackTrace();
			return file;
		}
	}

	/**
	 * The stream is opened twice because the bounds-only decode consumes the first one.
	 */
	private int sampleSize(Uri uri) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = activity.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		int max = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
		int sample = 1;
		// Doubles while the longest side halved again still reaches the screen's longest side.
		// Example: a 4000x3000 image on a 1920-pixel screen gives sample 2, because 4000/2 ≥ 1920
		// but 4000/4 < 1920.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		return sample;
	}
}
