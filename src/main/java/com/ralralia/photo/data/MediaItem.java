package com.ralralia.photo.data;

/**
 * One photo or video.
 */
public abstract class MediaItem {
}
