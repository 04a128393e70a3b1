package com.ralralia.photo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralralia.photo.data.Path;

/**
 * What a media path or uri names.
 */
public class PathUtils {
    public static boolean isCameraAlbum(Path path) {
        return isAlbum(path, BucketIds.CAMERA);
    }

    public static boolean isScreenshotAlbum(Path path) {
        return isAlbum(path, BucketIds.SCREENSHOTS);
    }

    public static boolean isDownloadAlbum(Path path) {
        return isAlbum(path, BucketIds.DOWNLOAD);
    }

    public static boolean isFavoriteAlbum(Path path) {
        return isAlbum(path, BucketIds.FAVORITE);
    }

    /** An album's path ends in its bucket id: /local/image/ID. */
    private static boolean isAlbum(Path path, int bucketId) {
        String[] segments = path.split();
        return segments.length == 3 && segments[2].equals(String.valueOf(bucketId));
    }

    /** The file of a file: uri, or the _data of a content: uri's row; null when there is none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {"_data"}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
