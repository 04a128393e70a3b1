/*
 * Lists the local albums for the media type parsed from the path. forceReload, or reloadIfNeeded
 * when it sees a trigger, cancels the running load and submits an AlbumSetLoader to the thread
 * pool. onLoadFinished stores the result in pendingAlbums and posts notifyDirty to the main
 * thread, and a later reloadIfNeeded call publishes it. createAlbum reuses any object DataManager
 * already holds for a child path; otherwise it builds a favorite, all-video, all-image, single or
 * merged album. The first by-album load builds a fixed set of default albums and schedules a
 * forced full load shortly after.
 */
package com.ralralia.photo.data;

import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.ralralia.photo.app.FilterState;
import com.ralralia.photo.app.GalleryApp;
import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.FutureListener;
import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.core.Locks;
import com.ralralia.photo.core.StringRes;
import com.ralralia.photo.utils.AlbumCache;
import com.ralralia.photo.utils.AlbumPathStore;
import com.ralralia.photo.utils.BucketIds;
import com.ralralia.photo.utils.ChangeTracker;
import com.ralralia.photo.utils.FavoriteStore;
import com.ralralia.photo.utils.SortSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Album set under /local/all, /local/image or /local/video. Albums load on the thread pool into
 * pendingAlbums and become visible only when reloadIfNeeded swaps them in, so readers never see a
 * half-built list. The albums are the folders, or the photos' groups by FilterState.filterType
 * (BucketQuery.groups, DataManager.createGroup).
 */
public class LocalAlbumSet extends MediaSet implements FutureListener<ArrayList<MediaSet>> {
    /**
     * Root paths for the three media types; merged albums are built from children of PATH_IMAGE
     * and PATH_VIDEO.
     */
    public static final Path PATH_ALL = Path.fromString("/local/all");
    public static final Path PATH_IMAGE = Path.fromString("/local/image");
    public static final Path PATH_VIDEO = Path.fromString("/local/video");

    /**
     * The observer watches both the image and the video tables, whatever this set's media type,
     * and its dirty flag is the first trigger reloadIfNeeded checks.
     */
    private static final Uri[] CONTENT_URIS = new Uri[] {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    };

    private static final String TAG = "LocalAlbumSet";

    private final MediaStoreObserver observer;

    /**
     * Published list read by getAlbum and getCount; only reloadIfNeeded replaces it, with the list
     * a finished load left in pendingAlbums.
     */
    private ArrayList<MediaSet> albums = new ArrayList<MediaSet>();
    private final GalleryApp galleryApp;
    private final int mediaType;
    private final Handler mainHandler;
    private final String title;

    /**
     * Latest submitted load; onLoadFinished drops the result of any other future, so a task
     * cancelled by a newer reload cannot publish.
     */
    private Future<ArrayList<MediaSet>> loadTask;
    /**
     * Hand-off from onLoadFinished to reloadIfNeeded; non-null means a finished load is waiting to
     * be published.
     */
    private ArrayList<MediaSet> pendingAlbums;
    private boolean loading;
    /**
     * True until the first by-album load, which builds the default albums instead of querying
     * buckets.
     */
    private boolean firstLoad = true;
    /**
     * Set by loadDefaultAlbums and consumed 100 ms after that load finishes, to start the full
     * load.
     */
    private boolean pendingReload = false;

    /**
     * Whether the last load found favorite images; reloadIfNeeded starts a load when favorites
     * appear while this is false.
     */
    private boolean hasFavorite = false;
    private boolean hasVideo = false;
    private boolean hasImage = false;
    private boolean hasAlbumFlag = false;

    /**
     * Registers with ChangeTracker, whose dirty flag and bucket ids later trigger reloads and
     * exclude buckets from the list.
     */
    public LocalAlbumSet(Path path, GalleryApp application) {
        super(path, nextVersion());
        this.galleryApp = application;
        this.mainHandler = new Handler(application.getMainLooper());
        this.mediaType = getMediaTypeFromPath(path);
        this.observer = new MediaStoreObserver(this, CONTENT_URIS, application);
        this.title = application.getResources()
                .getString(StringRes.albumSetTitle);
        ChangeTracker.get(galleryApp.getAppContext())
                .register(this);
    }

    /**
     * Reads the second path segment, for example image in /local/image, and throws for a path with
     * fewer than two segments.
     */
    public static int getMediaTypeFromPath(Path path) {
        String[] segments = path.split();
        if (segments.length < 2)
            throw new IllegalArgumentException(path.toString());
        return parseMediaType(segments[1]);
    }

    @Override
    public MediaSet getAlbum(int index) {
        // Out-of-range indexes give null instead of an exception.
        if (albums == null)
            return null;
        if (index < 0 || index >= albums.size())
            return null;
        return albums.get(index);
    }

    @Override
    public int getCount() {
        if (albums != null && albums.size() > 0) {
            return albums.size();
        }
        return 0;
    }

    @Override
    public String getName() {
        return title;
    }

    /**
     * Linear scan returning the first entry with the bucket id, or -1 when none matches.
     */
    private static int indexOfBucket(BucketQuery.BucketEntry[] entries, int bucketId) {
        for (int i = 0, n = entries.length; i < n; ++i) {
            if (entries[i].bucketId == bucketId)
                return i;
        }
        return -1;
    }

    // type 2: images, 4: videos, 6: both merged
    MediaSet createAlbum(DataManager dataManager, int type, Path parent, int id,
            String name) {

        // The shared data lock is held from the peek through construction, so the check and the
        // creation are not interleaved with other holders of that lock.
        synchronized (Locks.DATA_LOCK) {

            Path childPath = parent.getChild(id);
            MediaObject object = dataManager.peekMediaObject(childPath);
            // An object already held for this child path is returned as is, so repeated loads
            // reuse the same album instances.
            if (object != null)
                return (MediaSet) object;

            // Favorite, all-video and all-image ids get album classes registered with AlbumCache;
            // for the all-video and all-image ids the type argument is not consulted.
            if (id == BucketIds.FAVORITE) {
                switch (type) {
                    case MEDIA_TYPE_IMAGE:
                        MediaSet favorite = new FavoriteAlbum(childPath, galleryApp, id, true, name);
                        AlbumCache.get()
                                .register(favorite);
                        return favorite;

                    case MEDIA_TYPE_VIDEO:
                        MediaSet favoriteVideo = new FavoriteAlbum(childPath, galleryApp, id, false, name);
                        AlbumCache.get()
                                .register(favoriteVideo);
                        return favoriteVideo;
                    case MEDIA_TYPE_ALL:
                        // Combines the image and video favorites under PATH_IMAGE and PATH_VIDEO,
                        // built or reused through the recursive calls.
                        MediaSet cachedMergedFav = new CachedMergeAlbum(
                                childPath, DataManager.ENTRY_COMPARATOR,
                                new MediaSet[] {
                                        createAlbum(dataManager, MEDIA_TYPE_IMAGE, PATH_IMAGE, id, name),
                                        createAlbum(dataManager, MEDIA_TYPE_VIDEO, PATH_VIDEO, id, name)
                                }, id);
                        AlbumCache.get()
                                .register(cachedMergedFav);
                        return cachedMergedFav;
                }
            } else if (id == BucketIds.ALL_VIDEO) {
                CachedVideoAlbum videoAlbum = new CachedVideoAlbum(childPath, galleryApp, id, true, name);
                AlbumCache.get()
                        .register(videoAlbum);
                return videoAlbum;
            } else if (id == BucketIds.ALL_IMAGE) {
                CachedImageAlbum imageAlbum = new CachedImageAlbum(childPath, galleryApp, id, false, name);
                AlbumCache.get()
                        .register(imageAlbum);
                return imageAlbum;
            }

            // Other buckets become a single-type album, or for MEDIA_TYPE_ALL a merge of the image
            // and video albums with the same bucket id; none of these are registered with
            // AlbumCache here.
            switch (type) {
                case MEDIA_TYPE_IMAGE:
                    return new LocalAlbum(childPath, galleryApp, id, true, name);
                case MEDIA_TYPE_VIDEO:
                    return new LocalAlbum(childPath, galleryApp, id, false, name);
                case MEDIA_TYPE_ALL:
                    MediaSet[] albums = new MediaSet[] {
                            createAlbum(dataManager, MEDIA_TYPE_IMAGE, PATH_IMAGE, id, name),
                            createAlbum(dataManager, MEDIA_TYPE_VIDEO, PATH_VIDEO, id, name)
                    };
                    return new MergeAlbum(childPath, DataManager.ENTRY_COMPARATOR, albums, id);
                default:
                    throw new IllegalArgumentException(String.valueOf(type));
            }
        }
    }

    @Override
    public synchronized boolean isLoading() {
        return loading;
    }

    @Override
    public synchronized long forceReload() {
        // The returned version is unchanged, since the new list only becomes visible when
        // reloadIfNeeded swaps it in.
        if (loadTask != null) {
            loadTask.cancel();
        }
        loading = true;
        AppLog.e("tooken-reload", "isfirst");
        loadTask = galleryApp.getThreadPool()
                .submit(new AlbumSetLoader(), this);
        return dataVersion;
    }

    @Override
    public synchronized long reloadIfNeeded() {
        // A change in either table cancels the running load and starts a new one.
        if (observer.isDirty()) {
            if (loadTask != null) {
                loadTask.cancel();
            }
            loading = true;
            AppLog.e("tooken-reload", "dirty");
            loadTask = galleryApp.getThreadPool()
                    .submit(new AlbumSetLoader(), this);
        } else {
            boolean isDirty = false;

            // With no table change, a load still starts when favorite images exist but the last
            // load saw none.
            if (!hasFavorite && FavoriteStore.count("image") > 0) {
                isDirty = true;
                AppLog.e("tooken-check", new StringBuilder().append("hasFav")
                        .append(true)
                        .toString());
            }

            if (!isDirty) {
                // Otherwise ChangeTracker's flag is checked and cleared at once, so one flagged
                // change triggers one load.
                isDirty = ChangeTracker.get(galleryApp.getAppContext())
                        .isDirty();
                if (isDirty) {
                    ChangeTracker.get(galleryApp.getAppContext())
                            .clearDirty();
                }
            }

            if (isDirty) {
                if (loadTask != null) {
                    loadTask.cancel();
                }
                loading = true;
                AppLog.e("tooken-reload", "checkreload");
                loadTask = galleryApp.getThreadPool()
                        .submit(new AlbumSetLoader(), this);
            }
        }
        // Publishes a load that finished earlier, not one submitted just above, because only
        // onLoadFinished fills pendingAlbums; each album is refreshed and the version bumped so
        // readers fetch again.
        if (pendingAlbums != null) {
            albums = pendingAlbums;
            pendingAlbums = null;
            for (MediaSet album : albums) {
                album.reloadIfNeeded();
            }
            dataVersion = nextVersion();
        }
        // A change reported through AlbumCache bumps the version without reloading the list.
        if (AlbumCache.get()
                .isDirty()) {
            AlbumCache.get()
                    .clearDirty();
            dataVersion = nextVersion();
        }
        return dataVersion;
    }

    public void invalidate() {
        // Clears AlbumCache's flag and bumps the version directly, so the next reloadIfNeeded does
        // not bump it again for the same change.
        AppLog.b("gallery-as", "reset");
        AlbumCache.get()
                .clearDirty();
        AppLog.b("gallery-as", "reset gogo");
        dataVersion = nextVersion();
    }

    public void onRelease() {

    }

    @Override
    public synchronized void onLoadFinished(Future<ArrayList<MediaSet>> future) {
        // Results of a superseded future are dropped. A null result, which a cancelled load
        // returns, becomes an empty list so the next reloadIfNeeded still publishes.
        if (loadTask == future) {
            pendingAlbums = future.get();
            loading = false;
            if (pendingAlbums == null)
                pendingAlbums = new ArrayList<MediaSet>();
            // notifyDirty runs on the main looper rather than on the pool thread that calls this
            // method.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDirty();
                }
            });
            // 100 ms later, if the finished load built only the default albums, a full load is
            // forced.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingReload) {
                        pendingReload = false;
                        forceReload();
                    }
                }
            }, 100);
        }
    }

    void resetObserver() {
        observer.reset();
    }

    /**
     * Moves data[to] to index from and shifts data[from..to-1] up by one, keeping their order. For
     * [A, B, C, D] with from 1 and to 3 the result is [A, D, B, C]; from equal to to changes
     * nothing. Expects from <= to.
     */
    private static <T> void moveElement(T[] data, int from, int to) {
        T oldElement = data[to];
        for (int i = to; i > from; --i) {
            data[i] = data[i - 1];
        }
        data[from] = oldElement;
    }

    private class AlbumSetLoader implements ThreadPool.Job<ArrayList<MediaSet>> {
        @Override
        public ArrayList<MediaSet> run(ThreadPool.JobContext jc) {
            return loadAlbums(jc);
        }

        public ArrayList<MediaSet> loadAlbums(ThreadPool.JobContext jc) {
            AppLog.e("tooken", "albums loader");
            // Grouped otherwise than by album (FilterState): one album a group.
            int groupBy = FilterState.filterType;
            // Grouped other than by album: one set per key from BucketQuery.groups, at
            // path/<groupBy>/<key>, in the returned order and without the pinning, exclusions or
            // extra albums below.
            if (groupBy != 1) {
                ArrayList<MediaSet> groups = new ArrayList<MediaSet>();
                DataManager dataManager = galleryApp.getDataManager();
                for (String key : BucketQuery.groups(jc, galleryApp.getContentResolver(), mediaType, groupBy)) {
                    groups.add(dataManager.getMediaSet(path.getChild(groupBy).getChild(key)));
                }
                return groups;
            }
            try {
                // firstLoad is cleared before the call, so if the default albums throw, the
                // exception is printed and this load and later ones use the bucket query.
                if (firstLoad) {
                    firstLoad = false;
                    return loadDefaultAlbums(jc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BucketQuery.BucketEntry[] attrs = BucketQuery.query(
                    jc, galleryApp.getContentResolver(), mediaType);
            ArrayList<MediaSet> albums = null;
            // A cancelled job returns null; onLoadFinished turns that into an empty list only if
            // this is still the current task.
            if (jc.isCancelled())
                return albums;
            // cur counts buckets pinned so far. Each block below moves a known bucket, when
            // present, into the next front slot: camera, all-video, all-image, favorite, download,
            // screenshots, pictures, then two more fixed buckets, with the rest in query order. If
            // only camera and download exist, camera lands at 0 and download at 1.
            int cur = 0;

            int index = indexOfBucket(attrs, BucketIds.CAMERA);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.ALL_VIDEO);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.ALL_IMAGE);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.FAVORITE);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.DOWNLOAD);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.SCREENSHOTS);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.PICTURES);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.WEIXIN);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            index = indexOfBucket(attrs, BucketIds.QQ_IMAGES);
            if (index != -1) {
                moveElement(attrs, cur, index);
                ++cur;
            }

            albums = new ArrayList<MediaSet>();

            DataManager dataManager = galleryApp.getDataManager();
            for (BucketQuery.BucketEntry attr : attrs) {
                // Buckets held by ChangeTracker are left out, and the favorite bucket is never
                // built from the query; the else branch below adds it from FavoriteStore instead.
                if (ChangeTracker.get(galleryApp.getAppContext())
                        .contains(attr.bucketId)) {
                    continue;
                }
                if (attr.bucketId == BucketIds.FAVORITE) {
                    continue;
                }
                MediaSet album = createAlbum(dataManager, mediaType,
                        path, attr.bucketId, attr.name);
                if (album == null)
                    continue;
                albums.add(album);
            }
            // Sort setting 1 orders the albums by name only, with no all-video, all-image or
            // favorite album added.
            if (SortSettings.sortBy() == 1) {
                // No favorite album in this sort; hasFavorite records the favorites this load saw.
                hasFavorite = FavoriteStore.count("image") > 0;
                if (SortSettings.sortOrder() == 1) {
                    // Sort order 1 is ascending by String.compareTo with null names first; the
                    // other comparator is its exact reverse, with null names last.
                    Collections.sort(albums, new Comparator<MediaSet>() {
                        @Override
                        public int compare(MediaSet s1, MediaSet s2) {
                            return compareNames(s1, s2);
                        }

                        public int compareNames(MediaSet s1, MediaSet s2) {
                            String names1 = s1.getName();
                            String names2 = s2.getName();
                            if (names1 == null)
                                return names2 == null ? 0 : -1;
                            if (names2 == null)
                                return 1;
                            return names1.compareTo(names2);
                        }
                    });
                } else {
                    Collections.sort(albums, new Comparator<MediaSet>() {
                        @Override
                        public int compare(MediaSet s1, MediaSet s2) {
                            return compareNames(s1, s2);
                        }

                        public int compareNames(MediaSet s1, MediaSet s2) {
                            String names1 = s1.getName();
                            String names2 = s2.getName();
                            if (names1 == null)
                                return names2 == null ? 0 : 1;
                            if (names2 == null)
                                return -1;
                            return names2.compareTo(names1);
                        }
                    });
                }

            } else {
                try {
                    // Insertion starts at 1 so the first album after pinning stays on top; with no
                    // albums it starts at 0. For [Camera, X, Y], with videos and favorites
                    // present, the result is [Camera, Allvideo, Allimage, Favorite, X, Y].
                    int position = 0;
                    if (albums.size() > 0) {
                        position = 1;
                    }

                    // add video all
                    if (!dataManager.isStorageMissing()) {
                        // All-video is added only when storage is present and it has items;
                        // hasVideo records the outcome.
                        MediaSet allVideo = createAlbum(dataManager, MEDIA_TYPE_VIDEO, path, BucketIds.ALL_VIDEO,
                                "Allvideo");
                        if (allVideo.getItemCount() > 0) {
                            albums.add(position, allVideo);
                            hasVideo = true;
                            position = position + 1;
                        } else {
                            hasVideo = false;
                        }
                    }

                    // add image all
                    MediaSet allImage = createAlbum(dataManager, MEDIA_TYPE_IMAGE, path, BucketIds.ALL_IMAGE,
                            "Allimage");
                    albums.add(position, allImage);
                    position = position + 1;
                    hasImage = true;

                    // add favorite
                    MediaSet favorite = createAlbum(
                            dataManager, MEDIA_TYPE_IMAGE, path, BucketIds.FAVORITE, "Favorite");
                    // The favorite album is built as an image album whatever this set's media
                    // type, and is listed only when FavoriteStore counts favorite images.
                    if (FavoriteStore.count("image") > 0) {
                        albums.add(position, favorite);
                        position = position + 1;
                        hasFavorite = true;
                    } else {
                        hasFavorite = false;
                    }

                } catch (Exception e) {
                    // An exception leaves in place whatever albums were inserted before it.
                    e.printStackTrace();
                }

            }

            return albums;
        }

        private ArrayList<MediaSet> loadDefaultAlbums(ThreadPool.JobContext jc) {
            // Makes onLoadFinished force a full load 100 ms after this result arrives.
            pendingReload = true;
            // Default albums come from folder checks through BucketIds rather than a MediaStore
            // bucket query; camera is listed whenever its folder exists, even if empty.
            ArrayList<MediaSet> result = new ArrayList<MediaSet>();
            DataManager dataManager = galleryApp.getDataManager();
            // Camera
            if (BucketIds.exists("DCIM/Camera")) {
                result.add(createAlbum(dataManager,
                        mediaType, path, BucketIds.CAMERA, "DCIM/Camera"));
            }

            // Allvideo
            if (!dataManager.isStorageMissing()) {
                // Listed without an item count check, unlike in the full load.
                result.add(createAlbum(dataManager,
                        MEDIA_TYPE_VIDEO, path, BucketIds.ALL_VIDEO, "Allvideo"));
                hasVideo = true;
            }

            // Allimage
            result.add(createAlbum(dataManager,
                    MEDIA_TYPE_IMAGE, path, BucketIds.ALL_IMAGE, "Allimage"));
            hasImage = true;

            // Favorite
            MediaSet favorite = createAlbum(
                    dataManager, MEDIA_TYPE_IMAGE, path, BucketIds.FAVORITE, "Favorite");
            // Favorite, download and screenshot albums are listed only when they have items.
            if (favorite.getItemCount() > 0) {
                result.add(favorite);
                hasFavorite = true;
            } else {
                hasFavorite = false;
            }

            // download
            if (BucketIds.exists("download")) {
                MediaSet downloadAlbum = createAlbum(dataManager, mediaType, path,
                        BucketIds.DOWNLOAD, "download");
                if (downloadAlbum.getItemCount() > 0) {
                    result.add(downloadAlbum);
                }
            }

            // Screenshot
            if (BucketIds.exists("Pictures/Screenshots")) {
                MediaSet screenShotAlbum = createAlbum(dataManager, mediaType, path,
                        BucketIds.SCREENSHOTS, "Pictures/Screenshots");
                if (screenShotAlbum.getItemCount() > 0) {
                    result.add(screenShotAlbum);
                }
            }

            // other albums
            AlbumPathStore store = AlbumPathStore.get(galleryApp.getAppContext());
            // Saved album paths take priority; a path whose folder no longer exists is removed
            // from the store, and buckets held by ChangeTracker are skipped.
            List<String> albumList = store.getPaths();

            // With no saved paths, three fixed folders are tried instead, each skipped when
            // ChangeTracker holds its bucket id.
            if (albumList.size() > 0) {
                for (String relPath : albumList) {
                    if (BucketIds.exists(relPath, true)) {
                        int bucketId = BucketIds.bucketId(relPath, true);
                        if (ChangeTracker.get(galleryApp.getAppContext())
                                .contains(bucketId)) {
                            continue;
                        }
                        result.add(createAlbum(
                                dataManager, mediaType, path, bucketId, BucketIds.bucketName(relPath)));
                    } else {
                        store.remove(relPath);
                    }
                }
            } else {
                // Pictures
                if (BucketIds.exists("Pictures")) {
                    if (!ChangeTracker.get(galleryApp.getAppContext())
                            .contains(BucketIds.PICTURES)) {
                        result.add(createAlbum(dataManager,
                                mediaType, path, BucketIds.PICTURES, "Pictures"));
                    }
                }
                // WeiXin
                if (BucketIds.exists("tencent/MicroMsg/WeiXin")) {
                    if (!ChangeTracker.get(galleryApp.getAppContext())
                            .contains(BucketIds.WEIXIN)) {
                        result.add(createAlbum(dataManager,
                                mediaType, path, BucketIds.WEIXIN, "tencent/MicroMsg/WeiXin"));
                    }
                }
                // QQ
                if (BucketIds.exists("Tencent/QQ_Images")) {
                    if (!ChangeTracker.get(galleryApp.getAppContext())
                            .contains(BucketIds.QQ_IMAGES)) {
                        result.add(createAlbum(dataManager,
                                mediaType, path, BucketIds.QQ_IMAGES, "Tencent/QQ_Images"));
                    }
                }
            }

            return result;
        }
    }

}
