package com.ralralia.photo.utils;

import com.ralralia.photo.data.MediaSet;

/**
 * The albums an album set shows beside its folders (every image, every video, favorites): once one
 * of them reports a change the cache is dirty until the album set clears it.
 */
public class AlbumCache {
    private static final AlbumCache INSTANCE = new AlbumCache();

    private volatile boolean dirty;
    private final MediaSet.ContentListener listener = new MediaSet.ContentListener() {
        @Override
        public void onContentDirty() {
            dirty = true;
        }
    };

    public static AlbumCache get() {
        return INSTANCE;
    }

    public void register(MediaSet set) {
        set.addContentListener(listener);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }
}
