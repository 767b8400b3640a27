package com.brameria.grow.wode;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.thread.ThreadPools;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

/** Lets the requests a test left running answer before its screens are torn down. */
public abstract class WodeTestBase extends AppTestBase {

	@After
	public void settle() {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPools.class, "POOL");
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
