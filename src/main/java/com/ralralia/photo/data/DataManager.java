package com.ralralia.photo.data;

import com.ralralia.photo.app.GalleryApp;

/**
 * Finds the media sets and items of the application by path.
 */
public class DataManager {
	protected final GalleryApp application;

	public DataManager(GalleryApp application) {
		this.application = application;
	}
}
