package com.ralralia.photo.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set of media: sub-albums (getAlbum, getCount) and items (getMediaItems, getItemCount).
 * reloadIfNeeded brings it up to date and returns its version; notifyDirty tells the content
 * listeners that it should be reloaded.
 */
public abstract class MediaSet extends MediaObject {
    public interface ContentListener {
        public void onContentDirty();
    }

    public interface LoadListener {
        public void onLoadStateChanged(MediaSet topImageSet, boolean isLoading, boolean dataLoaded);
    }

    // Weak: a page that forgets to remove its listener is not kept alive by the set.
    private final Set<ContentListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<ContentListener, Boolean>());

    public MediaSet(Path path, long version) {
        super(path, version);
    }

    public MediaSet getAlbum(int index) {
        return null;
    }

    /** The number of sub-albums. */
    public int getCount() {
        return 0;
    }

    public abstract String getName();

    public int getItemCount() {
        return 0;
    }

    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        return new ArrayList<MediaItem>();
    }

    /** The first item, else the first sub-album's cover. */
    public MediaItem getCover() {
        ArrayList<MediaItem> items = getMediaItems(0, 1);
        if (items.size() > 0) {
            return items.get(0);
        }
        for (int i = 0, n = getCount(); i < n; i++) {
            MediaItem cover = getAlbum(i).getCover();
            if (cover != null) {
                return cover;
            }
        }
        return null;
    }

    public boolean isLoading() {
        return false;
    }

    public long forceReload() {
        dataVersion = nextVersion();
        return dataVersion;
    }

    public abstract long reloadIfNeeded();

    public void addContentListener(ContentListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeContentListener(ContentListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyDirty() {
        ContentListener[] copy;
        synchronized (listeners) {
            copy = listeners.toArray(new ContentListener[0]);
        }
        for (ContentListener listener : copy) {
            listener.onContentDirty();
        }
    }
}
