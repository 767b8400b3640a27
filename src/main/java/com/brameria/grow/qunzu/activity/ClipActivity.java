/*
 * Takes an image path from the launching intent and shows the decoded bitmap in a ClipImageLayout
 * for cropping. When the clip button is tapped, a background thread crops the image and saves it
 * as a PNG under the external storage directory. It then returns the saved file's path to the
 * caller as the "path" extra with RESULT_OK. If the path is empty, the file is missing or decoding
 * fails, a toast is shown and the method returns before the button gets a listener, so the screen
 * stays open with nothing to clip.
 */
package com.brameria.grow.qunzu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.brameria.grow.R;
import com.brameria.grow.myview.ClipImageLayout;
import com.brameria.grow.util.ImageTools;

import java.io.File;

public class ClipActivity extends Activity {
	private String path;
	private ClipImageLayout mClipImageLayout;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clipimage);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("");

		path = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			return;
		}

		// 600 and 600 are passed as the target size for decoding; a null result means the file
		// could not be read as an image.
		Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
		if (bitmap == null) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			return;
		}
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.setBitmap(bitmap);

		Button mBtnOk = (Button) findViewById(R.id.id_action_clip);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadingDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Cropping and saving run off the UI thread, with the progress dialog
						// shown in the meantime.
						Bitmap bitmap = mClipImageLayout.clip();

						// The millisecond timestamp in the file name gives each clip its own file,
						// so earlier clips are not overwritten.
						String path = Environment.getExternalStorageDirectory()
								+ "/ClipHeadPhoto/cache/"
								+ System.currentTimeMillis() + ".png";
						ImageTools.savePhotoToSDCard(bitmap, path);

						loadingDialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("path", path);
						setResult(RESULT_OK, intent);
						finish();
					}
				}).start();
			}
		});
	}
}
