/*
 * Application subclass that, after its GalleryAppImpl setup, registers a GalleryPicker through
 * PickerUtils.setPicker; attachBaseContext only forwards to the superclass.
 */
package com.torrorex.photo.facescore.app;

import android.content.Context;

import com.ralralia.photo.app.GalleryAppImpl;
import com.ralralia.photo.picker.GalleryPicker;
import com.ralralia.photo.utils.PickerUtils;

public class Application extends GalleryAppImpl {
	@Override
	public void onCreate() {
		super.onCreate();
		PickerUtils.setPicker(new GalleryPicker());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
