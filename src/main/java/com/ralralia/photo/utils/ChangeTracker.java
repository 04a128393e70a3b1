package com.ralralia.photo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralralia.photo.data.MediaSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The buckets the user's album edits took out of the album set, kept in the preferences
 * "change_tracker" as the string set "buckets". A change to them makes the tracker dirty and tells
 * the registered album sets, which reload.
 */
public class ChangeTracker {
    private static ChangeTracker instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Set<MediaSet> sets = Collections.newSetFromMap(new WeakHashMap<MediaSet, Boolean>());
    private volatile boolean dirty;

    // Held here: the preferences keep their listeners only weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    dirty = true;
                    MediaSet[] registered;
                    synchronized (ChangeTracker.this) {
                        registered = sets.toArray(new MediaSet[0]);
                    }
                    for (MediaSet set : registered) {
                        set.notifyDirty();
                    }
                }
            };

    private ChangeTracker(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("change_tracker", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /** The tracker of this application. */
    public static synchronized ChangeTracker get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ChangeTracker(app);
        }
        return instance;
    }

    public synchronized void register(MediaSet set) {
        sets.add(set);
    }

    public boolean contains(int bucketId) {
        return prefs.getStringSet("buckets", new HashSet<String>()).contains(String.valueOf(bucketId));
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }
}
