package com.ralralia.photo.core;

import com.torrorex.photo.module.res.R;

/**
 * String resources the data layer names.
 */
public class StringRes {
    /** The title of an album set. */
    public static final int albumSetTitle = R.string.album_set_title;
}
