package com.ralralia.photo.data;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A video of the media provider's video table, at /local/video/item/ID.
 */
public class LocalVideo extends VideoItem {
    public static final Path ITEM_PATH = Path.fromString("/local/video/item");

    /** _id first: FavoriteAlbum reads it as column 0. */
    public static final String[] PROJECTION = {
            "_id", "_data", "_display_name", "mime_type", "datetaken", "date_modified", "_size",
            "width", "height", "latitude", "longitude"
    };

    public LocalVideo(Path path, Cursor cursor) {
        super(path, cursor);
    }

    @Override
    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
}
