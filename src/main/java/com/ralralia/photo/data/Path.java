package com.ralralia.photo.data;

/**
 * The name of a media object (an item or a set).
 */
public class Path {
}
