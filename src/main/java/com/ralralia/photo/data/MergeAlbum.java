/*
 * Presents several sets as one list of items by joining every set's items and sorting them with
 * the comparator on each read. It registers as a content listener of each set and passes their
 * dirtiness on to its own listeners. It also keeps the last version seen from each set, so
 * reloadIfNeeded moves its own version only when one of them moved.
 */
package com.ralralia.photo.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Several sets shown as one: their items merged in the comparator's order. It is dirty when one of
 * them is.
 */
public class MergeAlbum extends MediaSet implements MediaSet.ContentListener {
    protected final Comparator<MediaItem> comparator;
    protected final MediaSet[] sets;
    /**
     * versions[i] is the last version read from sets[i]; it starts at 0, so the first
     * reloadIfNeeded counts any set with a nonzero version as changed.
     */
    private final long[] versions;

    public MergeAlbum(Path path, Comparator<MediaItem> comparator, MediaSet[] sets, int bucketId) {
        super(path, nextVersion());
        this.comparator = comparator;
        this.sets = sets;
        this.versions = new long[sets.length];
        for (MediaSet set : sets) {
            set.addContentListener(this);
        }
    }

    @Override
    public void onContentDirty() {
        notifyDirty();
    }

    @Override
    public String getName() {
        return sets.length == 0 ? "" : sets[0].getName();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (MediaSet set : sets) {
            count += set.getItemCount();
        }
        return count;
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        // The whole merged list is rebuilt and sorted on every call. With 12 items, start 5 and
        // count 10 give items 5 to 11; start 20 gives from = 12 and an empty list.
        ArrayList<MediaItem> all = merged();
        int from = Math.min(start, all.size());
        return new ArrayList<MediaItem>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** Every item of the sets, in order. */
    protected ArrayList<MediaItem> merged() {
        ArrayList<MediaItem> all = new ArrayList<MediaItem>();
        for (MediaSet set : sets) {
            // Each set's item count is passed as the page size, so all of its items come back.
            all.addAll(set.getMediaItems(0, set.getItemCount()));
        }
        Collections.sort(all, comparator);
        return all;
    }

    @Override
    public long reloadIfNeeded() {
        boolean changed = false;
        for (int i = 0; i < sets.length; i++) {
            long version = sets[i].reloadIfNeeded();
            // A set whose stored version is 3 and which returns 7 marks a change; if every set
            // returns its stored version, dataVersion stays as it was.
            changed |= version != versions[i];
            versions[i] = version;
        }
        if (changed) {
            dataVersion = nextVersion();
        }
        return dataVersion;
    }

    @Override
    public long forceReload() {
        for (int i = 0; i < sets.length; i++) {
            // The new versions are stored so that the next reloadIfNeeded does not count them as
            // changes.
            versions[i] = sets[i].forceReload();
        }
        dataVersion = nextVersion();
        return dataVersion;
    }
}
