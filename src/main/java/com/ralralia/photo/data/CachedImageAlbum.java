package com.ralralia.photo.data;

import com.ralralia.photo.app.GalleryApp;

/**
 * Every image of the media provider, whatever its bucket (the album the photo pickers open). The
 * album set keeps it registered with AlbumCache.
 */
public class CachedImageAlbum extends LocalAlbum {
    public CachedImageAlbum(Path path, GalleryApp application, int bucketId, boolean isVideo, String name) {
        super(path, application, bucketId, !isVideo, name);
        where = null;
        whereArgs = null;
    }
}
