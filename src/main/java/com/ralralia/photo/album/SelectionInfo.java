package com.ralralia.photo.album;

import com.ralralia.photo.app.ActivityState;

/**
 * The album set page (a grid of albums), which the album page goes up to and
 * AlbumActionBar.onSelectionInfo receives. Only its type is here yet: the album-set issue fills it.
 */
public class SelectionInfo extends ActivityState {
}
