package com.ralralia.photo.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralralia.photo.app.GalleryApp;
import com.ralralia.photo.core.Locks;
import com.ralralia.photo.core.StringRes;
import com.ralralia.photo.utils.BucketIds;
import com.ralralia.photo.utils.FavoriteStore;
import com.ralralia.photo.utils.SortSettings;
import com.ralralia.photo.utils.Sorting;
import com.torrorex.photo.common.utils.MapUtils;
import com.torrorex.photo.theme.DateUtils;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Finds the media sets and items of the application by path, making each once:
 * /local/{all,image,video} (LocalAlbumSet), /local/TYPE/BUCKET_ID (an album),
 * /local/TYPE/GROUP_BY/KEY (a group of the album set, createGroup) and /local/{image,video}/item/ID
 * (one item).
 */
public class DataManager {
    /** Newest first: how merged albums order their items. */
    public static final Comparator<MediaItem> ENTRY_COMPARATOR = Sorting.comparator(null, 2, 0);

    protected final GalleryApp application;

    public DataManager(GalleryApp application) {
        this.application = application;
        Path.clearObjects();
        FavoriteStore.init(application.getAppContext());
        SortSettings.init(application.getAppContext());
    }

    /** The album set of the type bits: 1 images, 2 videos, 3 both (4, local only, is every set here). */
    public String getMediaPath(int type) {
        switch (type & 3) {
            case 1:
                return "/local/image";
            case 2:
                return "/local/video";
            default:
                return "/local/all";
        }
    }

    /** Whether the pages were opened to pick media (the data they read is the same). */
    public void setPickMode(boolean pickMode) {
    }

    public boolean isStorageMissing() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The object already made for the path, or null. */
    public MediaObject peekMediaObject(Path path) {
        return path.getObject();
    }

    public MediaObject getMediaObject(String path) {
        return getMediaObject(Path.fromString(path));
    }

    /** The object of the path, made when there is none yet; null for an item with no row. */
    public MediaObject getMediaObject(Path path) {
        synchronized (Locks.DATA_LOCK) {
            MediaObject object = peekMediaObject(path);
            if (object != null) {
                return object;
            }
            String[] segments = path.split();
            if (segments.length < 2 || !"local".equals(segments[0])) {
                throw new IllegalArgumentException(path.toString());
            }
            int type = MediaObject.parseMediaType(segments[1]);
            if (segments.length == 2) {
                return new LocalAlbumSet(path, application);
            } else if (segments.length == 4 && "item".equals(segments[2])) {
                return createItem(path, type == MediaObject.MEDIA_TYPE_IMAGE, segments[3]);
            } else if (segments.length == 4) {
                return createGroup(path, type != MediaObject.MEDIA_TYPE_VIDEO, Integer.parseInt(segments[2]),
                        segments[3]);
            }
            return createAlbum(path, type, Integer.parseInt(segments[2]));
        }
    }

    public MediaSet getMediaSet(String path) {
        return (MediaSet) getMediaObject(path);
    }

    public MediaSet getMediaSet(Path path) {
        return (MediaSet) getMediaObject(path);
    }

    // The album set of the parent path makes the album; a merged one is named as its image half.
    private MediaSet createAlbum(Path path, int type, int id) {
        String name = id == BucketIds.ALL_VIDEO ? "Allvideo" : id == BucketIds.ALL_IMAGE ? "Allimage"
                : id == BucketIds.FAVORITE ? "Favorite"
                : bucketName(type == MediaObject.MEDIA_TYPE_ALL ? MediaObject.MEDIA_TYPE_IMAGE : type, id);
        return ((LocalAlbumSet) getMediaSet(path.getParent())).createAlbum(this, type, path.getParent(), id, name);
    }

    /**
     * A group of the album set's photos (the videos of a video set) as LocalAlbumSet groups them by
     * FilterState.filterType: 2 those taken in the month KEY (DateUtils' year-month form), 4 those at
     * the place KEY (latitude,longitude in hundredths of a degree) or without one (none), 8 the
     * untagged ones: every one, nothing stores tags.
     */
    private MediaSet createGroup(Path path, boolean isImage, int groupBy, String key) {
        if (groupBy == 2) {
            Calendar month = Calendar.getInstance();
            month.setTime(DateUtils.parseDate(DateUtils.FORMAT_YEAR_MONTH, key));
            String start = String.valueOf(month.getTimeInMillis());
            month.add(Calendar.MONTH, 1);
            return new LocalAlbum(path, application, isImage, key, "datetaken >= ? AND datetaken < ?", start,
                    String.valueOf(month.getTimeInMillis()));
        } else if (groupBy == 4 && key.equals("none")) {
            return new LocalAlbum(path, application, isImage,
                    application.getResources().getString(StringRes.noLocation), "latitude IS NULL OR longitude IS NULL");
        } else if (groupBy == 4) {
            String[] place = key.split(",");
            long lat = Long.parseLong(place[0]), lon = Long.parseLong(place[1]);
            return new LocalAlbum(path, application, isImage, MapUtils.placeText(lat / 100.0, lon / 100.0),
                    "latitude >= ? AND latitude < ? AND longitude >= ? AND longitude < ?",
                    String.valueOf((lat - 0.5) / 100), String.valueOf((lat + 0.5) / 100),
                    String.valueOf((lon - 0.5) / 100), String.valueOf((lon + 0.5) / 100));
        }
        return new LocalAlbum(path, application, isImage,
                application.getResources().getString(StringRes.untagged), null);
    }

    private String bucketName(int type, int id) {
        Uri uri = type == MediaObject.MEDIA_TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = application.getContentResolver().query(uri, new String[] {"bucket_display_name"},
                "bucket_id = ?", new String[] {String.valueOf(id)}, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private MediaItem createItem(Path path, boolean isImage, String id) {
        Uri uri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = application.getContentResolver().query(uri,
                isImage ? LocalImage.PROJECTION : LocalVideo.PROJECTION, "_id = ?", new String[] {id}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? LocalAlbum.createEntry(path, cursor, this, application, isImage) : null;
        } finally {
            cursor.close();
        }
    }
}
