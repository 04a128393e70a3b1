/*
 * Shows the favorited images or videos as one flat album. FavoriteStore supplies the ids and the
 * count. getMediaItems fetches the matching MediaStore rows, sorts them by the current sort
 * settings and returns the requested page. getCover takes the last item of the sorted list.
 * getItemCount fills the count lazily, and the reload methods reset it while bumping the data
 * version.
 */
package com.ralralia.photo.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralralia.photo.app.GalleryApp;
import com.ralralia.photo.utils.BucketIds;
import com.ralralia.photo.utils.FavoriteStore;
import com.ralralia.photo.utils.QueryHelper;
import com.ralralia.photo.utils.Sorting;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteAlbum extends LocalAlbum {

    public FavoriteAlbum(Path path, GalleryApp application, int bucketId, boolean isImage, String name) {
        super(path, application, bucketId, isImage, name);
    }

    @Override
    protected int getClusterIndex(AttrIndex attrIndex, int index) {
        // Every item falls in cluster 0, so the album forms a single cluster.
        return 0;
    }

    @Override
    public int getSubAlbumCount() {
        return 0;
    }

    @Override
    public void enumerateItems(AttrIndex attrIndex) {
        AppLog.b("gallery-cluster", "enumerate:favorite");
    }

    @Override
    public MediaItem getCover() {
        // The count comes from FavoriteStore and can be higher than the rows the query finds, so
        // the rows found are read. If there are none, the sub-album covers are tried instead.
        int cnt = this.getItemCount();
        if (cnt == 0) {
            return null;
        }
        ArrayList<MediaItem> data = getMediaItems(0, cnt);
        if (data.size() <= 0) {
            cnt = this.getCount();
            MediaItem item;
            for (int i = 0; i < cnt; i++) {
                item = getAlbum(i).getCover();
                if (item != null) {
                    return item;
                }
            }
            return null;
        }
        return data.get(data.size() - 1);
    }

    @Override
    public boolean isFavorite() {
        // True only when this instance was built for the favorite bucket id.
        return bucketId == BucketIds.FAVORITE;
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        // The walk below assumes these ids are ascending: the first and last give the query
        // bounds, and the index only ever moves forward.
        int[] ids = FavoriteStore.ids(isImage ? "image" : "video");

        ArrayList<MediaItem> retMediaItems = new ArrayList<MediaItem>();
        if (ids == null || ids.length < 1) {
            return retMediaItems;
        }
        int minId = ids[0];
        int maxId = ids[ids.length - 1];

        AppLog.b("gallery-fav", isImage + "----ids----" + ids.length + "::" + minId + ">----<" + maxId);

        Uri uri;

        String[] projection;
        Path itemPath;

        if (isImage) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = LocalImage.PROJECTION;
            itemPath = LocalImage.ITEM_PATH;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = LocalVideo.PROJECTION;
            itemPath = LocalVideo.ITEM_PATH;
        }

        // Stores the sort order on the inherited field; the query itself still orders by _id,
        // which the merge walk needs.
        this.sortOrder = QueryHelper.sortOrder(isImage);

        ContentResolver contentResolver = application.getContentResolver();
        DataManager dataManager = application.getDataManager();
        Cursor cursor = null;
        try {
            // One range query covers every favorite id, so rows inside the bounds that are not
            // favorites also come back and are filtered out by the walk.
            cursor = contentResolver.query(uri,
                    projection, "_id BETWEEN ? AND ?", new String[] {
                            String.valueOf(minId),
                            String.valueOf(maxId)
                    }, "_id");
        } catch (Exception e) {
            // a failed query leaves the cursor null
        }

        if (cursor == null) {
            AppLog.d("LocalAlbum", "query fail" + uri);
            return retMediaItems;
        }

        try {
            int index = 0;
            // Merge walk over two ascending sequences. For ids [3, 5, 9] and rows 3, 4, 5, 7, 9:
            // row 3 matches and index moves to 1; row 4 is below ids[1]=5 and is skipped; row 5
            // matches; row 7 is below 9 and skipped; row 9 matches, giving three items.
            while (index < ids.length && cursor.moveToNext()) {

                int id = cursor.getInt(0);
                if (ids[index] <= id) {
                    // Favorite ids with no row are passed over; once they run out, the items found
                    // so far are returned at once, before the sort and paging below.
                    while (ids[index] < id) {
                        index++;
                        if (index >= ids.length)
                            return retMediaItems;
                    }
                    if (ids[index] != id)
                        continue;
                    retMediaItems.add(createEntry(
                            itemPath.getChild(id), cursor,
                            dataManager, application, isImage));
                    index++;
                }
            }
        } finally {
            cursor.close();
        }

        ArrayList<MediaItem> temp = retMediaItems;
        retMediaItems = new ArrayList<MediaItem>();
        if (temp != null) {
            // Sorted in memory because the cursor order was by _id, not by the user's sort
            // setting.
            Collections.sort(temp, Sorting.comparator(dataManager,
                    QueryHelper.sortType(), QueryHelper.sortDirection()));
        }

        int listSize = temp.size();
        // The end is clamped to the list size: 10 items with start 8 and count 5 give end 13,
        // clamped to 10, so items 8 and 9 are returned. A start past the end gives an empty list.
        if (listSize != 0 && start <= listSize) {
            int end = start + count;
            if (end >= temp.size())
                end = temp.size();

            AppLog.b("gallery-list", start + "--" + count + "---" + temp.size());
            retMediaItems.addAll(temp.subList(start, end));
        }
        return retMediaItems;
    }

    @Override
    public int getItemCount() {
        if (cachedCount == -1) {
            // -1 marks the count as not yet read; the reload methods set it back to -1 so the next
            // call reads FavoriteStore again.
            cachedCount = FavoriteStore.count(isImage ? "image" : "video");
            AppLog.b("gallery-fav", isImage + "----cnt----" + cachedCount);
        }
        return cachedCount;
    }

    @Override
    public int getPageSize() {
        return 1024;
    }

    @Override
    public void reloadItems() {
        super.reloadItems();
    }

    @Override
    public long reloadIfNeeded() {
        // Only a change seen by the observer bumps the version and drops the cached count;
        // otherwise the current version comes back unchanged.
        if (observer.isDirty()) {
            dataVersion = nextVersion();
            cachedCount = -1;
        }

        return dataVersion;
    }

    @Override
    public long forceReload() {
        // Unlike reloadIfNeeded, always bumps the version and drops the cached count.
        dataVersion = nextVersion();
        cachedCount = -1;
        return dataVersion;
    }

}
