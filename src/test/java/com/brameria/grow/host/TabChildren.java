package com.brameria.grow.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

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
 * LocalActivityManager does: created, started and resumed, with the TabActivity as its parent.
 */
@Implements(LocalActivityManager.class)
public class TabChildren {

	@RealObject
	private LocalActivityManager realManager;
	private final Map<String, Activity> children = new LinkedHashMap<String, Activity>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Activity child = children.get(id);
		if (child == null) {
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			child = controller.get();
			shadowOf(child).setParent(parent);
			controller.create().start().postCreate(null).resume();
			children.put(id, child);
		}
		currentId = id;
		return child.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return children.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : children.get(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
