package com.ralralia.photo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folders (paths under the shared storage) the album set lists at once on its first, quick
 * load, kept in order in the preferences "album_paths" under "paths", one a line.
 */
public class AlbumPathStore {
    private static AlbumPathStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AlbumPathStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("album_paths", Context.MODE_PRIVATE);
    }

    /** The store of this application. */
    public static synchronized AlbumPathStore get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AlbumPathStore(app);
        }
        return instance;
    }

    public synchronized List<String> getPaths() {
        String paths = prefs.getString("paths", "");
        List<String> list = new ArrayList<String>();
        if (!paths.isEmpty()) {
            list.addAll(Arrays.asList(paths.split("\n")));
        }
        return list;
    }

    public synchronized void remove(String relPath) {
        List<String> paths = getPaths();
        if (paths.remove(relPath)) {
            prefs.edit().putString("paths", android.text.TextUtils.join("\n", paths)).apply();
        }
    }
}
