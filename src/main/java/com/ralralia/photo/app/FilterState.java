package com.ralralia.photo.app;

/**
 * How the album set is grouped: 1 by album (the default), 2 by time, 4 by location, 8 by tag.
 */
public class FilterState {
    public static int filterType = 1;
}
