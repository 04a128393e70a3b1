package com.ralralia.photo.data;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralralia.photo.app.GalleryApp;
import com.ralralia.photo.core.Locks;
import com.ralralia.photo.utils.QueryHelper;

import java.util.ArrayList;

/**
 * The images or the videos of one bucket (folder), or of a where clause (a group of the album set),
 * in the user's sort order. The item count is cached until the media provider changes (cachedCount
 * -1: not counted yet).
 */
public class LocalAlbum extends MediaSet {
    protected final GalleryApp application;
    protected final int bucketId;
    protected final boolean isImage;
    protected final MediaStoreObserver observer;
    protected String sortOrder;
    protected int cachedCount = -1;
    /**
     * The rows of the album: those of the bucket, or of the where clause it was made with; a subclass
     * may widen it (null: every row).
     */
    protected String where = "bucket_id = ?";
    protected String[] whereArgs;

    private final String name;
    private final Uri baseUri;
    private final String[] projection;
    private final Path itemPath;

    public LocalAlbum(Path path, GalleryApp application, int bucketId, boolean isImage, String name) {
        super(path, nextVersion());
        this.application = application;
        this.bucketId = bucketId;
        this.isImage = isImage;
        this.name = name;
        this.whereArgs = new String[] {String.valueOf(bucketId)};
        this.baseUri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        this.projection = isImage ? LocalImage.PROJECTION : LocalVideo.PROJECTION;
        this.itemPath = isImage ? LocalImage.ITEM_PATH : LocalVideo.ITEM_PATH;
        this.sortOrder = QueryHelper.sortOrder(isImage);
        this.observer = new MediaStoreObserver(this, new Uri[] {baseUri}, application);
    }

    /** The rows that match where with its args (null: every row). */
    public LocalAlbum(Path path, GalleryApp application, boolean isImage, String name, String where,
            String... whereArgs) {
        this(path, application, 0, isImage, name);
        this.where = where;
        this.whereArgs = whereArgs;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount() {
        return getSubAlbumCount();
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        Cursor cursor = query(projection);
        if (cursor == null) {
            return items;
        }
        DataManager dataManager = application.getDataManager();
        try {
            if (count > 0 && cursor.moveToPosition(start)) {
                do {
                    items.add(createEntry(itemPath.getChild(cursor.getInt(0)), cursor,
                            dataManager, application, isImage));
                } while (items.size() < count && cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    @Override
    public int getItemCount() {
        if (cachedCount == -1) {
            Cursor cursor = query(new String[] {"_id"});
            if (cursor == null) {
                return 0;
            }
            try {
                cachedCount = cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return cachedCount;
    }

    private Cursor query(String[] columns) {
        try {
            return application.getContentResolver().query(baseUri, columns, where, whereArgs, sortOrder);
        } catch (Exception e) {
            AppLog.d("LocalAlbum", "query fail " + baseUri);
            return null;
        }
    }

    /** The item of the row: the one already made for its path, updated, or a new one. */
    protected static MediaItem createEntry(Path path, Cursor cursor, DataManager dataManager,
            GalleryApp application, boolean isImage) {
        synchronized (Locks.DATA_LOCK) {
            ImageItem item = (ImageItem) dataManager.peekMediaObject(path);
            if (item != null) {
                item.update(cursor);
                return item;
            }
            return isImage ? new LocalImage(path, cursor) : new LocalVideo(path, cursor);
        }
    }

    public void enumerateItems(AttrIndex attrIndex) {
    }

    protected int getClusterIndex(AttrIndex attrIndex, int index) {
        return 0;
    }

    /** A bucket shows its items, no sub-albums. */
    public int getSubAlbumCount() {
        return 0;
    }

    /** Counts and sorts again on the next read. */
    public void reloadItems() {
        cachedCount = -1;
        sortOrder = QueryHelper.sortOrder(isImage);
        dataVersion = nextVersion();
    }

    public boolean isFavorite() {
        return false;
    }

    /** The number of items a page loader asks for at once. */
    public int getPageSize() {
        return 64;
    }

    @Override
    public long reloadIfNeeded() {
        if (observer.isDirty()) {
            reloadItems();
        }
        return dataVersion;
    }

    @Override
    public long forceReload() {
        reloadItems();
        return dataVersion;
    }
}
