package com.ralralia.photo.core;

import com.torrorex.photo.module.res.R;

/**
 * String resources the data layer names.
 */
public class StringRes {
    /** The title of an album set. */
    public static final int albumSetTitle = R.string.album_set_title;
    /** The album set's groups of the photos without a place, and of the untagged ones. */
    public static final int noLocation = R.string.group_no_location;
    public static final int untagged = R.string.group_untagged;
}
