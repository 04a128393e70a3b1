package com.ralralia.photo.app;

import android.app.Application;
import android.content.Context;

import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.data.DataManager;

/**
 * The Application base of an app that hosts the gallery: one data manager and one thread pool,
 * made on first use.
 */
public class GalleryAppImpl extends Application implements GalleryApp {
	private DataManager dataManager;
	private ThreadPool threadPool;

	@Override
	public synchronized DataManager getDataManager() {
		if (dataManager == null) {
			dataManager = new DataManager(this);
		}
		return dataManager;
	}

	@Override
	public synchronized ThreadPool getThreadPool() {
		if (threadPool == null) {
			threadPool = new ThreadPool();
		}
		return threadPool;
	}

	@Override
	public Context getAppContext() {
		return this;
	}
}
