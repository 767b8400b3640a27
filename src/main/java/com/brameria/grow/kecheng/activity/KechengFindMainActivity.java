package com.brameria.grow.kecheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.brameria.grow.R;

/**
 * Shows a fixed layout and inflates its options menu.
 */
public class KechengFindMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kecheng_find_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.kecheng_find_main, menu);
		return true;
	}

}
