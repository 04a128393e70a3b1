package com.ralralia.photo.app;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The stack of pages (ActivityStates) of a gallery activity. Only the top page is resumed, and it
 * gets the back key and the activity's results; when the last page finishes, so does the activity.
 */
public class StateManager {
	private final AbstractGalleryActivity activity;
	private final ArrayList<ActivityState> stack = new ArrayList<ActivityState>();
	private boolean resumed;

	public StateManager(AbstractGalleryActivity activity) {
		this.activity = activity;
	}

	public void startState(Class<? extends ActivityState> klass, Bundle data) {
		startStateForResult(klass, -1, data);
	}

	/** The new page's result reaches the current top page's onStateResult with requestCode. */
	public void startStateForResult(Class<? extends ActivityState> klass, int requestCode, Bundle data) {
		ActivityState top = getTopState();
		if (top != null && resumed) {
			top.onPause();
		}
		push(klass, data).requestCode = requestCode;
	}

	/** Replaces oldState (the top page) with a new page, which gives no result to it. */
	public void switchState(ActivityState oldState, Class<? extends ActivityState> klass, Bundle data) {
		pop(oldState);
		push(klass, data);
	}

	public void finishState(ActivityState state) {
		pop(state);
		ActivityState top = getTopState();
		if (top == null) {
			if (state.resultSet) {
				activity.setResult(state.resultCode, state.resultData);
			}
			activity.finish();
			return;
		}
		if (state.requestCode != -1) {
			top.onStateResult(state.requestCode, state.resultCode, state.resultData);
		}
		if (resumed) {
			top.onResume();
		}
	}

	private ActivityState push(Class<? extends ActivityState> klass, Bundle data) {
		ActivityState state;
		try {
			state = klass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(klass.getName(), e);
		}
		state.initialize(activity, data);
		stack.add(state);
		state.onCreate(data);
		if (resumed) {
			state.onResume();
		}
		return state;
	}

	private void pop(ActivityState state) {
		if (state != getTopState()) {
			throw new IllegalStateException("not the top state: " + state);
		}
		stack.remove(stack.size() - 1);
		if (resumed) {
			state.onPause();
		}
		state.onDestroy();
	}

	public ActivityState getTopState() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int getStateCount() {
		return stack.size();
	}

	public void onBackPressed() {
		getTopState().onBackPressed();
	}

	public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		ActivityState top = getTopState();
		if (top != null) {
			top.onStateResult(requestCode, resultCode, data);
		}
	}

	void resume() {
		resumed = true;
		if (getTopState() != null) {
			getTopState().onResume();
		}
	}

	void pause() {
		resumed = false;
		if (getTopState() != null) {
			getTopState().onPause();
		}
	}

	void destroy() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).onDestroy();
		}
	}
}
