/*
 * Keeps the list that MergeAlbum merges and rebuilds it only when dataVersion differs from the
 * version it was built at.
 */
package com.ralralia.photo.data;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A MergeAlbum that keeps its merged items until its version moves.
 */
public class CachedMergeAlbum extends MergeAlbum {
    private ArrayList<MediaItem> cache;
    private long cacheVersion;

    public CachedMergeAlbum(Path path, Comparator<MediaItem> comparator, MediaSet[] sets, int bucketId) {
        super(path, comparator, sets, bucketId);
    }

    @Override
    protected synchronized ArrayList<MediaItem> merged() {
        // Every caller gets the same list object until the version moves.
        if (cache == null || cacheVersion != dataVersion) {
            cache = super.merged();
            cacheVersion = dataVersion;
        }
        return cache;
    }
}
