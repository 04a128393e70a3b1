package com.ralralia.photo.utils;

/**
 * Paths of media sets.
 */
public class MediaSetUtils {
    /** The child of an album set that the photo pickers open: the album of every image. */
    public static final String DEFAULT_SUB_PATH = String.valueOf(BucketIds.ALL_IMAGE);
}
