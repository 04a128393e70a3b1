package com.ralralia.photo.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralralia.photo.common.util.ThreadPool;
import com.torrorex.photo.theme.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The folders (buckets) that hold media of a type (2 images, 4 videos, 6 both), and the groups the
 * album set's photos fall in, the one with the newest item first.
 */
public class BucketQuery {
    public static class BucketEntry {
        public final int bucketId;
        public final String name;
        long dateTaken;

        BucketEntry(int bucketId, String name, long dateTaken) {
            this.bucketId = bucketId;
            this.name = name;
            this.dateTaken = dateTaken;
        }
    }

    private static final String[] PROJECTION = {"bucket_id", "bucket_display_name", "datetaken"};

    /** Stops early when the job is cancelled, with the buckets found so far. */
    public static BucketEntry[] query(ThreadPool.JobContext jc, ContentResolver resolver, int type) {
        LinkedHashMap<Integer, BucketEntry> buckets = new LinkedHashMap<Integer, BucketEntry>();
        if ((type & MediaObject.MEDIA_TYPE_IMAGE) != 0) {
            collect(jc, resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buckets);
        }
        if ((type & MediaObject.MEDIA_TYPE_VIDEO) != 0) {
            collect(jc, resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, buckets);
        }
        ArrayList<BucketEntry> entries = new ArrayList<BucketEntry>(buckets.values());
        Collections.sort(entries, new Comparator<BucketEntry>() {
            @Override
            public int compare(BucketEntry a, BucketEntry b) {
                return Long.compare(b.dateTaken, a.dateTaken);
            }
        });
        return entries.toArray(new BucketEntry[0]);
    }

    /**
     * The keys of the groups (DataManager.createGroup) of the images (the videos for type 4) by
     * groupBy: 2 the months taken, 4 the places rounded to hundredths of a degree and, last, none for
     * the photos without one, 8 untagged for all. Stops early when the job is cancelled.
     */
    public static ArrayList<String> groups(ThreadPool.JobContext jc, ContentResolver resolver, int type, int groupBy) {
        Uri uri = type == MediaObject.MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        Cursor cursor = resolver.query(uri, new String[] {"datetaken", "latitude", "longitude"}, null, null,
                "datetaken DESC");
        if (cursor == null) {
            AppLog.d("BucketQuery", "query fail " + uri);
            return new ArrayList<String>();
        }
        try {
            while (!jc.isCancelled() && cursor.moveToNext()) {
                if (groupBy == 2) {
                    keys.add(DateUtils.formatDate(new Date(cursor.getLong(0)), DateUtils.FORMAT_YEAR_MONTH));
                } else if (groupBy == 4 && !cursor.isNull(1) && !cursor.isNull(2)) {
                    keys.add(Math.round(cursor.getDouble(1) * 100) + "," + Math.round(cursor.getDouble(2) * 100));
                } else {
                    keys.add(groupBy == 4 ? "none" : "untagged");
                }
            }
        } finally {
            cursor.close();
        }
        if (keys.remove("none")) {
            keys.add("none");
        }
        return new ArrayList<String>(keys);
    }

    private static void collect(ThreadPool.JobContext jc, ContentResolver resolver, Uri uri,
            LinkedHashMap<Integer, BucketEntry> buckets) {
        Cursor cursor = resolver.query(uri, PROJECTION, null, null, "datetaken DESC");
        if (cursor == null) {
            AppLog.d("BucketQuery", "query fail " + uri);
            return;
        }
        try {
            while (!jc.isCancelled() && cursor.moveToNext()) {
                int bucketId = cursor.getInt(0);
                long dateTaken = cursor.getLong(2);
                BucketEntry entry = buckets.get(bucketId);
                if (entry == null) {
                    buckets.put(bucketId, new BucketEntry(bucketId, cursor.getString(1), dateTaken));
                } else if (dateTaken > entry.dateTaken) {
                    entry.dateTaken = dateTaken;
                }
            }
        } finally {
            cursor.close();
        }
    }
}
