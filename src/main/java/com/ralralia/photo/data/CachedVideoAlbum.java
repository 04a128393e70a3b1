package com.ralralia.photo.data;

import com.ralralia.photo.app.GalleryApp;

/**
 * Every video of the media provider, whatever its bucket. The album set keeps it registered with
 * AlbumCache.
 */
public class CachedVideoAlbum extends CachedImageAlbum {
    public CachedVideoAlbum(Path path, GalleryApp application, int bucketId, boolean isVideo, String name) {
        super(path, application, bucketId, isVideo, name);
    }
}
