package com.ralralia.photo.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.ralralia.photo.app.GalleryApp;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watches media provider uris for a set: a change makes it dirty and tells the set's content
 * listeners. It starts dirty, so the set's first reloadIfNeeded loads.
 */
public class MediaStoreObserver {
    private final AtomicBoolean dirty = new AtomicBoolean(true);
    private final MediaSet set;

    public MediaStoreObserver(MediaSet set, Uri[] uris, GalleryApp application) {
        this.set = set;
        ContentObserver observer = new ContentObserver(new Handler(application.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                dirty.set(true);
                MediaStoreObserver.this.set.notifyDirty();
            }
        };
        for (Uri uri : uris) {
            application.getContentResolver().registerContentObserver(uri, true, observer);
        }
    }

    /** Whether a change came since the last call: reading clears it. */
    public boolean isDirty() {
        return dirty.getAndSet(false);
    }

    /** Back to the first state: dirty, so the next reloadIfNeeded loads again. */
    public void reset() {
        dirty.set(true);
    }
}
