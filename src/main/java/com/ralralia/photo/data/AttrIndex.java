package com.ralralia.photo.data;

/**
 * The clusters an album's items are grouped in: nothing here groups them.
 */
public class AttrIndex {
}
