package com.ralralia.photo.data;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A photo of the media provider's images table, at /local/image/item/ID.
 */
public class LocalImage extends ImageItem {
    public static final Path ITEM_PATH = Path.fromString("/local/image/item");

    /** _id first: FavoriteAlbum reads it as column 0. */
    public static final String[] PROJECTION = {
            "_id", "_data", "_display_name", "mime_type", "datetaken", "date_modified", "_size",
            "width", "height", "orientation", "latitude", "longitude"
    };

    public LocalImage(Path path, Cursor cursor) {
        super(path, cursor);
    }

    @Override
    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
