/*
 * Maps a media object to a small integer type code: 0 for null, then fixed codes for camera,
 * screenshot, download and favourite albums, checked in that order. Other albums depend on the
 * global FilterState.filterType. Filter 1 checks the parent of the object's path, and filters 2, 4
 * and 8 give 6, 4 and 5. Anything else stays 0.
 */
package com.ralralia.photo.album;

import com.ralralia.photo.app.FilterState;
import com.ralralia.photo.data.MediaObject;
import com.ralralia.photo.data.Path;
import com.ralralia.photo.utils.PathUtils;

public class MediaTypeResolver {
	private static final Path PICASA_ROOT = Path.fromString("/picasa");

	private static final Path LOCAL_ROOT = Path.fromString("/local");

	public static int resolveType(MediaObject parent) {
		int type = 0;
		if (null == parent) {
			return type;
		}
		Path path = parent.getPath();
		if (PathUtils.isCameraAlbum(path)) {
			type = 3;
		} else if (PathUtils.isScreenshotAlbum(path)) {
			type = 7;
		} else if (PathUtils.isDownloadAlbum(path)) {
			type = 8;
		} else if (PathUtils.isFavoriteAlbum(path)) {
			type = 9;
		} else {
			Path grandParent = path.getParent();
			if (FilterState.filterType == 1) {
				// Parent paths are compared by reference with the two cached root paths.
				if (grandParent == PICASA_ROOT) {
					type = 2;
				} else if (grandParent == LOCAL_ROOT) {
					type = 1;
				}
			} else {
				switch (FilterState.filterType) {
				case 2:
					type = 6;
					break;
				case 4:
					type = 4;
					break;
				case 8:
					type = 5;
					break;
				}
			}
		}
		return type;
	}
}
