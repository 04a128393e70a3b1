package com.ralralia.photo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The favorite media ids of each kind ("image", "video"), kept in the preferences "favorites":
 * under the kind, the ids joined by commas. The data manager hands it the application's context.
 */
public class FavoriteStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public static int count(String kind) {
        return ids(kind).length;
    }

    /** The ids of the kind, ascending. */
    public static int[] ids(String kind) {
        String value = prefs == null ? "" : prefs.getString(kind, "");
        if (value.isEmpty()) {
            return new int[0];
        }
        String[] parts = value.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        Arrays.sort(ids);
        return ids;
    }
}
