package com.ralralia.photo.data;

import java.util.ArrayList;

/**
 * The clusters of an album's items in display order: each item's key (its day taken), items in a
 * row with one key forming one cluster.
 */
public class AttrIndex {
    private final ArrayList<Integer> clusters = new ArrayList<Integer>();
    private long lastKey;

    void add(long key) {
        int cluster = clusters.isEmpty() ? 0 : clusters.get(clusters.size() - 1) + (key == lastKey ? 0 : 1);
        clusters.add(cluster);
        lastKey = key;
    }

    /** The cluster of item index; 0 for an index not enumerated. */
    int clusterOf(int index) {
        return index >= 0 && index < clusters.size() ? clusters.get(index) : 0;
    }
}
