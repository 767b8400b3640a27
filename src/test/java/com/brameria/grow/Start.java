package com.brameria.grow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brameria.grow.util.SPHelper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app as Android's launcher does, lets the welcome's
 * requests answer and its delay pass, follows to the screen it opens, prints that screen's text
 * and saves a picture of it to target/start.png. With -Dstart.returning=true the guide counts as
 * seen and the profile as saved, as for a user who has used the app before; -Dstart.city=<name>
 * stores a chosen city, as SortCityActivity does. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("start.returning")) {
			app.getSharedPreferences("guide", 0).edit().putString("val", "yes").commit();
			// the profile saved on the guide's way keeps the device id, as UserInfoActivity does
			app.getSharedPreferences("user", 0).edit().putString("wanshan", "yes").putString("imei", "860000000000001").commit();
		}
		if (!System.getProperty("start.city", "").isEmpty()) {
			SPHelper.setCity(System.getProperty("start.city"));
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(activityClass(launcher), launcher).setup();
		// on a device the delay is real time, in which the welcome's city check answers
		answerRequestsInFlight();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = nextStarted();
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View decor = screen.getWindow().getDecorView();
		System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
		System.out.print(visibleText(decor));
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== picture: target/start.png ===");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}
}
