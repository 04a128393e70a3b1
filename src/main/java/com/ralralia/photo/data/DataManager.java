package com.ralralia.photo.data;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralralia.photo.app.GalleryApp;
import com.ralralia.photo.core.Locks;
import com.ralralia.photo.utils.AlbumCache;
import com.ralralia.photo.utils.BucketIds;
import com.ralralia.photo.utils.FavoriteStore;
import com.ralralia.photo.utils.SortSettings;
import com.ralralia.photo.utils.Sorting;

import java.util.Comparator;

/**
 * Finds the media sets and items of the application by path, making each once:
 * /local/{all,image,video} (LocalAlbumSet), /local/TYPE/BUCKET_ID (an album) and
 * /local/{image,video}/item/ID (one item).
 */
public class DataManager {
    /** Newest first: how merged albums order their items. */
    public static final Comparator<MediaItem> ENTRY_COMPARATOR = Sorting.comparator(null, 2, 0);

    protected final GalleryApp application;
    private boolean pickMode;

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
        this.pickMode = pickMode;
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

    // As LocalAlbumSet makes its albums: the id picks the album before the type does.
    private MediaSet createAlbum(Path path, int type, int id) {
        MediaSet album;
        if (id == BucketIds.ALL_VIDEO) {
            album = new CachedVideoAlbum(path, application, id, true, "Allvideo");
        } else if (id == BucketIds.ALL_IMAGE) {
            album = new CachedImageAlbum(path, application, id, false, "Allimage");
        } else if (type == MediaObject.MEDIA_TYPE_ALL) {
            MediaSet[] halves = {
                    getMediaSet(LocalAlbumSet.PATH_IMAGE.getChild(id)),
                    getMediaSet(LocalAlbumSet.PATH_VIDEO.getChild(id))
            };
            if (id != BucketIds.FAVORITE) {
                return new MergeAlbum(path, ENTRY_COMPARATOR, halves, id);
            }
            album = new CachedMergeAlbum(path, ENTRY_COMPARATOR, halves, id);
        } else if (id == BucketIds.FAVORITE) {
            album = new FavoriteAlbum(path, application, id, type == MediaObject.MEDIA_TYPE_IMAGE, "Favorite");
        } else {
            return new LocalAlbum(path, application, id, type == MediaObject.MEDIA_TYPE_IMAGE,
                    bucketName(type, id));
        }
        AlbumCache.get().register(album);
        return album;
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
