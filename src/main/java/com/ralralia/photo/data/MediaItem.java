package com.ralralia.photo.data;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ralralia.photo.common.util.ThreadPool;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One photo or video. requestImage gives a job that decodes its picture; the load listeners hear
 * when that starts and ends.
 */
public abstract class MediaItem extends MediaObject {
    /** requestImage types: a thumbnail, and the smaller one of a grid slot. */
    public static final int TYPE_THUMBNAIL = 1;
    public static final int TYPE_MICROTHUMBNAIL = 2;

    // Weak: a grid slot adds a listener each time it loads and drops the slot, not the listener.
    private final Set<MediaSet.LoadListener> loadListeners =
            Collections.newSetFromMap(new WeakHashMap<MediaSet.LoadListener, Boolean>());

    public MediaItem(Path path, long version) {
        super(path, version);
    }

    public abstract String getMimeType();

    /** MEDIA_TYPE_IMAGE (2) or MEDIA_TYPE_VIDEO (4). */
    public abstract int getMediaType();

    /** The media type, as the photo page asks it. */
    public int getType() {
        return getMediaType();
    }

    /** The media type, as a grid slot keeps it (4 draws the video overlay). */
    public int getContentState() {
        return getMediaType();
    }

    public abstract Uri getUri();

    /** A job decoding the item's picture, upright, for TYPE_THUMBNAIL or TYPE_MICROTHUMBNAIL. */
    public abstract ThreadPool.Job<Bitmap> requestImage(int type);

    public void addLoadListener(MediaSet.LoadListener listener) {
        synchronized (loadListeners) {
            loadListeners.add(listener);
        }
    }

    protected void notifyLoadState(boolean isLoading, boolean dataLoaded) {
        MediaSet.LoadListener[] copy;
        synchronized (loadListeners) {
            copy = loadListeners.toArray(new MediaSet.LoadListener[0]);
        }
        for (MediaSet.LoadListener listener : copy) {
            // An item belongs to no one set: there is no top set to name.
            listener.onLoadStateChanged(null, isLoading, dataLoaded);
        }
    }
}
