/*
 * Opens AlbumPage in multi-select get-content mode, passing on the caller's selection limit along
 * with the same media paths as the single-image picker.
 */
package com.ralralia.photo.picker;

import android.os.Bundle;

import com.torrorex.photo.module.buildinfo.R;
import com.ralralia.photo.album.AlbumPage;
import com.ralralia.photo.utils.MediaSetUtils;

public class PickerPhotoMutilActivity extends PickerActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_image);
		
		// Defaults to 0 when the starting intent has no "maxcount" extra; the value is passed on
		// unchanged to AlbumPage.
		int maxcount = this.getIntent().getIntExtra("maxcount", 0);
		
		Bundle data = new Bundle();
		// This key puts AlbumPage into multi-select mode, where the single-image picker uses
		// "get-content".
		data.putBoolean("get-content-mutil", true);
		data.putInt("maxcount", maxcount);
		
		data.putString("media-path", 
				getDataManager().getMediaPath(5)
				+"/"+MediaSetUtils.DEFAULT_SUB_PATH
				);
		
		data.putString("parent-media-path", 
				getDataManager().getMediaPath(1)
				);
		
		getStateManager().startState(AlbumPage.class, data);
	}
}
