/*
 * Opens the album-selection state in pick mode, passing along any extras from the starting intent.
 */
package com.ralralia.photo.picker;

import android.os.Bundle;

import com.torrorex.photo.module.buildinfo.R;
import com.ralralia.photo.album.SelectionInfo;

public class PickerAlbumActivity extends PickerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_album);
		Bundle extras = getIntent().getExtras();
		Bundle data;
		if (extras == null) {
			data = new Bundle();
		} else {
			// The Bundle copy constructor lets the keys added below go into a new bundle instead
			// of the intent's own extras.
			data = new Bundle(extras);
		}
		data.putBoolean("get-album", true);
		// SelectionInfo receives the caller's extras plus "get-album" and a media path from
		// getMediaPath(1).
		data.putString("media-path",
				getDataManager().getMediaPath(1));
		
		getStateManager().startState(SelectionInfo.class, data);
	}
}
