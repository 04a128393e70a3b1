package com.ralralia.photo.app;

import android.app.Activity;
import android.content.Intent;

import com.torrorex.photo.module.res.R;
import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.data.DataManager;
import com.ralralia.photo.ui.GLRoot;
import com.ralralia.photo.ui.GLRootView;

/**
 * A gallery activity: its layout holds a GLRootView (id gl_root_view) that shows the top page of
 * its StateManager. Back and activity results go to the top page; the action bar presenter from
 * createViewPresenter is made on first use and follows the activity's resume and pause.
 */
public abstract class AbstractGalleryActivity extends Activity {
	private StateManager stateManager;
	private GLRootView glRootView;
	private ActionBarBase viewPresenter;

	public abstract ActionBarBase createViewPresenter();

	public ActionBarBase getViewPresenter() {
		if (viewPresenter == null) {
			viewPresenter = createViewPresenter();
		}
		return viewPresenter;
	}

	public DataManager getDataManager() {
		return ((GalleryApp) getApplication()).getDataManager();
	}

	public ThreadPool getThreadPool() {
		return ((GalleryApp) getApplication()).getThreadPool();
	}

	public synchronized StateManager getStateManager() {
		if (stateManager == null) {
			stateManager = new StateManager(this);
		}
		return stateManager;
	}

	public GLRoot getGLRoot() {
		return glRootView;
	}

	public GLRoot getRenderRoot() {
		return getGLRoot();
	}

	/** Ad stand-in: no ad is loaded and nothing is shown. */
	protected void loadAd() {
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		glRootView = (GLRootView) findViewById(R.id.gl_root_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lockRoot();
		try {
			getStateManager().resume();
		} finally {
			unlockRoot();
		}
		if (viewPresenter != null) {
			viewPresenter.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (viewPresenter != null) {
			viewPresenter.onPause();
		}
		lockRoot();
		try {
			getStateManager().pause();
		} finally {
			unlockRoot();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lockRoot();
		try {
			getStateManager().destroy();
		} finally {
			unlockRoot();
		}
	}

	@Override
	public void onBackPressed() {
		if (getStateManager().getStateCount() == 0) {
			super.onBackPressed();
			return;
		}
		lockRoot();
		try {
			getStateManager().onBackPressed();
		} finally {
			unlockRoot();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		lockRoot();
		try {
			getStateManager().notifyActivityResult(requestCode, resultCode, data);
		} finally {
			unlockRoot();
		}
	}

	private void lockRoot() {
		if (glRootView != null) {
			glRootView.lock();
		}
	}

	private void unlockRoot() {
		if (glRootView != null) {
			glRootView.unlock();
		}
	}
}
