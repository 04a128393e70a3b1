/*
 * The services the gallery's data layer and pages take from the application hosting them, handed
 * out through this one interface.
 */
package com.ralralia.photo.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.data.DataManager;

/**
 * What the gallery needs of its application.
 */
public interface GalleryApp {
	public DataManager getDataManager();

	public ThreadPool getThreadPool();

	public Context getAppContext();

	/**
	 * GalleryAppImpl declares none of these last three itself; Application supplies them.
	 */
	public Looper getMainLooper();

	public Resources getResources();

	public ContentResolver getContentResolver();
}
