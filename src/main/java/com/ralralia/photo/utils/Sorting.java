package com.ralralia.photo.utils;

import com.ralralia.photo.data.DataManager;
import com.ralralia.photo.data.ImageItem;
import com.ralralia.photo.data.MediaItem;

import java.util.Comparator;

/**
 * Orders media items the way an album's query does (QueryHelper.sortOrder).
 */
public class Sorting {
    /** type 1 by name, else by date taken; direction 1 ascending, else descending; ties by id. */
    public static Comparator<MediaItem> comparator(DataManager dataManager, final int type, final int direction) {
        return new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem lhs, MediaItem rhs) {
                ImageItem a = (ImageItem) lhs;
                ImageItem b = (ImageItem) rhs;
                int result = type == 1 ? compareNames(a.getName(), b.getName())
                        : Long.compare(a.dateTaken, b.dateTaken);
                if (result == 0) {
                    result = Integer.compare(a.id, b.id);
                }
                return direction == 1 ? result : -result;
            }
        };
    }

    private static int compareNames(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
