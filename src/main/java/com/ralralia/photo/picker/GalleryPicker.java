package com.ralralia.photo.picker;

import android.app.Activity;
import android.content.Intent;

import com.ralralia.photo.utils.PickerConstants;
import com.ralralia.photo.utils.PickerUtils;

/**
 * The app's picker: one image opens PickerPhotoActivity, several PickerPhotoMutilActivity, for a
 * result to the calling activity.
 */
public class GalleryPicker implements PickerUtils.Picker {
	@Override
	public void startPicker(Activity activity, PickerConstants.PickerMode mode, int requestCode) {
		Class<?> picker = mode == PickerConstants.PickerMode.PICKER_SINGLEPATH ? PickerPhotoActivity.class
				: PickerPhotoMutilActivity.class;
		activity.startActivityForResult(new Intent(activity, picker), requestCode);
	}
}
