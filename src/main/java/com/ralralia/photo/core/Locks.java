package com.ralralia.photo.core;

/**
 * Locks shared by the gallery's parts.
 */
public class Locks {
    /** Held while a media object is looked up and made, so one path never gets two objects. */
    public static final Object DATA_LOCK = new Object();
}
