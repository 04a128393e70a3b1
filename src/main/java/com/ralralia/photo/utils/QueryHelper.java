package com.ralralia.photo.utils;

/**
 * The order of an album's items, from the user's sort (SortSettings).
 */
public class QueryHelper {
    /** The ORDER BY of an album's query; images and videos have the same columns. */
    public static String sortOrder(boolean isImage) {
        String direction = sortDirection() == 1 ? " ASC" : " DESC";
        String column = sortType() == 1 ? "_display_name" : "datetaken";
        return column + direction + ", _id" + direction;
    }

    /** 1 by name, else by date taken. */
    public static int sortType() {
        return SortSettings.sortBy();
    }

    /** 1 ascending, else descending. */
    public static int sortDirection() {
        return SortSettings.sortOrder();
    }
}
