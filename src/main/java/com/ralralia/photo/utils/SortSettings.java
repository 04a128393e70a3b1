package com.ralralia.photo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's sort: by 1 name or 2 date (the default), in order 1 ascending or 0 descending (the
 * default), kept in the preferences "sort_settings". It orders the album set and the albums'
 * items. The data manager hands it the application's context.
 */
public class SortSettings {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("sort_settings", Context.MODE_PRIVATE);
    }

    public static int sortBy() {
        return prefs == null ? 2 : prefs.getInt("sort_by", 2);
    }

    public static int sortOrder() {
        return prefs == null ? 0 : prefs.getInt("sort_order", 0);
    }

    /** The album set page's sort choice. */
    public static void set(int sortBy, int sortOrder) {
        prefs.edit().putInt("sort_by", sortBy).putInt("sort_order", sortOrder).apply();
    }
}
