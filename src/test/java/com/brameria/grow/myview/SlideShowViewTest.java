package com.brameria.grow.myview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brameria.grow.AppTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The banner of the home and reading screens: its index callbacks drive the caption under it. */
@RunWith(AppTestRunner.class)
public class SlideShowViewTest {

	@Test
	public void reportsTheFirstImageThenMovesOnByItselfAndWrapsAround() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideShowView slide = new SlideShowView(activity);
		activity.setContentView(slide, new FrameLayout.LayoutParams(480, 160));
		final List<Integer> changes = new ArrayList<Integer>();
		slide.setOnImageListener(new SlideShowView.OnImageListener() {
			@Override
			public void onImageClick(int position) {
			}

			@Override
			public void onImageChange(int position) {
				changes.add(position);
			}
		});

		// Actions without an image give null urls.
		slide.setImageUrl(new String[3]);
		assertEquals(Arrays.asList(0), changes);

		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideShowView.INTERVAL));
		}
		assertEquals(Arrays.asList(0, 1, 2, 0), changes);

		// New data starts over at the first image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SlideShowView.INTERVAL));
		changes.clear();
		slide.setImageUrl(new String[2]);
		assertEquals(Arrays.asList(0), changes);
	}
}
