package com.brameria.grow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.grow.thread.ThreadPools;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * Base of the tests that run the app's screens against the backend replacement: starts it once,
 * gives each test fresh data, and waits for the worker threads' answers to reach the main thread.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

	protected Application app;

	/** A server that fails: the app's request gets an HTTP error and reads no answer. */
	protected static final Backend.Handler FAILS = req -> {
		throw new IllegalStateException("the server is down");
	};

	private final Map<String, Backend.Handler> replaced = new HashMap<String, Backend.Handler>();

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Lets the requests a test left running answer while its screens are still there: an answer
	 * handled after the teardown reaches a screen of the test before (its dialog's window then
	 * fails on a message queue the teardown emptied).
	 */
	@After
	public void answerRequestsInFlight() {
		waitUntil(() -> workersDone() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean workersDone() {
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPools.class, "POOL");
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Waits until the worker threads are done, their answers left queued for the main thread. */
	protected void answersQueued() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!workersDone() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** Has an endpoint answer with the given handler (FAILS, say) until restoreEndpoints. */
	protected void replace(String key, Backend.Handler handler) {
		replaced.putIfAbsent(key, Backend.handler(key));
		Backend.extend(key, own -> handler);
	}

	/** Gives the replaced endpoints their own answers back; runs after each test too. */
	@After
	public void restoreEndpoints() {
		replaced.forEach((key, own) -> Backend.extend(key, handler -> own));
		replaced.clear();
	}

	/** Stores the seeded user as LoginActivity does after a successful sign-in. */
	protected void signIn(String uid) {
		JsonObject u = Backend.find("users", "uid", uid);
		app.getSharedPreferences("user", 0).edit().putString("uid", uid)
				.putString("uname", u.get("uname").getAsString())
				.putString("oauth_token", u.get("oauth_token").getAsString())
				.putString("oauth_token_secret", u.get("oauth_token_secret").getAsString()).commit();
	}

	/** Runs the main looper until the condition holds (worker threads answer meanwhile); fails after 10 s. */
	protected void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met within 10 s");
	}

	/** The activity the app asked to start last, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown in the view tree, one per line. */
	protected static String visibleText(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
