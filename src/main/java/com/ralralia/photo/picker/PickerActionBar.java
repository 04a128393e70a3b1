package com.ralralia.photo.picker;

import com.ralralia.photo.app.AbstractGalleryActivity;
import com.ralralia.photo.app.AlbumActionBar;

/**
 * The pickers' action bar: the gallery's AlbumActionBar whose album and album set bars are titled
 * with the picker's title (what it asks to pick).
 */
public class PickerActionBar extends AlbumActionBar {
	public PickerActionBar(AbstractGalleryActivity activity, ActionBarCallback callback) {
		super(activity, callback);
	}

	@Override
	public void showAlbumToolbar(int currentSortByValue, ItemSelectListener selectListener,
			ActionBarListener actionListener) {
		super.showAlbumToolbar(currentSortByValue, selectListener, actionListener);
		setTitleText(String.valueOf(activity.getTitle()));
	}

	@Override
	public void showAlbumSetToolbar(int position, ItemSelectListener selectListener,
			ActionBarListener actionListener) {
		super.showAlbumSetToolbar(position, selectListener, actionListener);
		setTitleText(String.valueOf(activity.getTitle()));
	}
}
