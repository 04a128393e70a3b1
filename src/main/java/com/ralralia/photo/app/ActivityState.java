package com.ralralia.photo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralralia.photo.ui.GLView;

/**
 * A page of a gallery activity, run by its StateManager: created with the Bundle it was started
 * with, resumed while it is on top, and shown by setting its GLView as the content pane.
 */
public abstract class ActivityState {
	protected AbstractGalleryActivity activity;
	protected Bundle data;
	int requestCode = -1;
	int resultCode = Activity.RESULT_CANCELED;
	Intent resultData;
	boolean resultSet;

	void initialize(AbstractGalleryActivity activity, Bundle data) {
		this.activity = activity;
		this.data = data;
	}

	public Bundle getData() {
		return data;
	}

	protected void onCreate(Bundle data) {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	/** Back leaves the page. */
	protected void onBackPressed() {
		activity.getStateManager().finishState(this);
	}

	/** A result for requestCode: of a page this one started for a result, or of an activity. */
	protected void onStateResult(int requestCode, int resultCode, Intent data) {
	}

	protected void setContentPane(GLView content) {
		activity.getGLRoot().setContentPane(content);
	}

	/** The result this page gives when it finishes: to the page below, or as the activity's. */
	protected void setStateResult(int resultCode, Intent data) {
		this.resultCode = resultCode;
		this.resultData = data;
		resultSet = true;
	}
}
