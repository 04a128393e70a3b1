package com.ralralia.photo.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralralia.photo.common.util.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * The folders (buckets) that hold media of a type (2 images, 4 videos, 6 both), the one with the
 * newest item first.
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
