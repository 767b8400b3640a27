package com.brameria.grow.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts a tab's content activity as a real child of the TabActivity, as the device's
 * LocalActivityManager does: with the TabActivity as its parent, and brought only up to the
 * parent's state. A tab started while the parent is created is created and started; the current
 * tab is resumed, paused and stopped with the parent (ActivityGroup's dispatch calls), every tab
 * is destroyed with it, and a switch pauses the tab that leaves and resumes the one that shows.
 */
@Implements(LocalActivityManager.class)
public class TabChildren {

	private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

	@RealObject
	private LocalActivityManager realManager;
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private final Map<String, Integer> states = new HashMap<String, Integer>();
	private int parentState = CREATED;
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			child = Robolectric.buildActivity(type, intent);
			shadowOf(child.get()).setParent(parent);
			child.create().start().postCreate(null);
			children.put(id, child);
			states.put(id, STARTED);
		}
		if (parentState == RESUMED) {
			if (currentId != null && !currentId.equals(id)) {
				moveTo(currentId, STARTED);
			}
			moveTo(id, RESUMED);
		}
		currentId = id;
		return child.get().getWindow();
	}

	@Implementation
	protected void dispatchResume() {
		parentState = RESUMED;
		if (currentId != null) {
			moveTo(currentId, RESUMED);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		parentState = STARTED;
		if (currentId != null) {
			moveTo(currentId, STARTED);
		}
	}

	@Implementation
	protected void dispatchStop() {
		parentState = CREATED;
		for (String id : children.keySet()) {
			moveTo(id, CREATED);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> child : children.values()) {
			child.destroy();
		}
	}

	private void moveTo(String id, int state) {
		ActivityController<? extends Activity> child = children.get(id);
		int now = states.get(id);
		if (now == state || child.get().isFinishing()) {
			return;
		}
		if (now == RESUMED) {
			child.pause();
		}
		if (state == CREATED) {
			child.stop();
		} else if (now == CREATED) {
			child.restart();
		}
		if (state == RESUMED) {
			child.resume();
		}
		states.put(id, state);
	}

	@Implementation
	protected Activity getActivity(String id) {
		return children.containsKey(id) ? children.get(id).get() : null;
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : children.get(currentId).get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
