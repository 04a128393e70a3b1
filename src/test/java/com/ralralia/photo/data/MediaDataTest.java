/*
 * Exercises the local album set, the favorite album and image decoding against images written to
 * storage and inserted into the media store. The test application swaps the thread pool for
 * StepPool, which only queues jobs. The test runs them one at a time, oldest first and optionally
 * marked cancelled, on its own thread, then idles the main looper so results posted there are
 * delivered. The album set loads in two stages, quick list then full query, which loadQuickList
 * and loadFullList step through before reloading to read the names. Favorites are a
 * comma-separated id list in shared preferences, and SortSettings changes the order the sets
 * return.
 */
package com.ralralia.photo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralralia.photo.app.GalleryAppImpl;
import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.FutureListener;
import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.utils.BucketIds;
import com.ralralia.photo.utils.SortSettings;
import com.torrorex.photo.facescore.host.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = MediaDataTest.TestApp.class)
public class MediaDataTest {
    /** The application with a thread pool whose jobs run when the test says, cancelled or not. */
    public static class TestApp extends GalleryAppImpl {
        /**
         * The pool the data code gets through getThreadPool; tests reach its queue as app.pool.
         */
        final StepPool pool = new StepPool();

        @Override
        public ThreadPool getThreadPool() {
            return pool;
        }
    }

    static class StepPool extends ThreadPool {
        /**
         * Submitted tasks, oldest first; nothing runs until run is called.
         */
        final ArrayDeque<Task<?>> tasks = new ArrayDeque<>();

        @Override
        public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
            // Queues the job without starting it; the returned task is both its future and the
            // context the job polls for cancellation.
            Task<T> task = new Task<>(job, listener);
            tasks.add(task);
            return task;
        }

        void run(boolean cancelled) {
            // Takes the oldest task; with none queued, ArrayDeque.remove throws
            // NoSuchElementException.
            Task<?> task = tasks.remove();
            // |= keeps a cancel already made through the future, and true forces one.
            task.cancelled |= cancelled;
            // Runs the job and then its listener on the calling thread, so the test decides
            // exactly when a load happens.
            task.run();
        }
    }

    static class Task<T> implements Future<T>, ThreadPool.JobContext {
        final ThreadPool.Job<T> job;
        final FutureListener<T> listener;
        boolean cancelled;
        T result;

        Task(ThreadPool.Job<T> job, FutureListener<T> listener) {
            this.job = job;
            this.listener = listener;
        }

        void run() {
            // The job sees cancellation through this task's isCancelled, and the listener reads
            // the result through get.
            result = job.run(this);
            listener.onLoadFinished(this);
        }

        @Override public void cancel() { cancelled = true; }
        @Override public boolean isCancelled() { return cancelled; }
        /**
         * null until the task has run.
         */
        @Override public T get() { return result; }
    }

    TestApp app;
    DataManager dataManager;

    @Before
    public void setUp() {
        app = (TestApp) RuntimeEnvironment.getApplication();
        MediaProvider.register();
        dataManager = app.getDataManager();
    }

    /** Writes bitmap as a PNG at file and inserts its image row: values with _data, mime_type and _size. */
    public static Uri insertPng(Context context, File file, Bitmap bitmap, ContentValues values) throws Exception {
        file.getParentFile().mkdirs();
        // The stream is closed before the row is filled in, so _size is the length of the finished
        // file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        values.put("_data", file.getAbsolutePath());
        values.put("mime_type", "image/png");
        values.put("_size", file.length());
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Saves a PNG (left half left, right half right) under the storage and inserts its row. */
    long saveImage(String folder, String name, long taken, int left, int right, int orientation) throws Exception {
        // Two 200 x 200 halves side by side, so the decoding test can see where each half ends up
        // after rotation.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, 200, 200, paint);
        paint.setColor(right);
        canvas.drawRect(200, 0, 400, 200, paint);
        ContentValues values = new ContentValues();
        values.put("datetaken", taken);
        // datetaken is in milliseconds, date_modified in seconds: 4000 becomes 4.
        values.put("date_modified", taken / 1000);
        values.put("width", 400);
        values.put("height", 200);
        values.put("orientation", orientation);
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        // The new row id is the last path segment of the inserted uri.
        return Long.parseLong(insertPng(app, file, bitmap, values).getLastPathSegment());
    }

    long saveImage(String folder, String name, long taken) throws Exception {
        return saveImage(folder, name, taken, Color.GRAY, Color.GRAY, 0);
    }

    /** Five folders, the newest first: Travel, Screenshots, Food, download, Camera; one video. */
    void saveFolders() throws Exception {
        // datetaken rises folder by folder, so Travel (9000) is newest and Camera, whose newer
        // image c2 is at 5000, is oldest among the images.
        saveImage("DCIM/Camera", "c1.png", 4000);
        saveImage("DCIM/Camera", "c2.png", 5000);
        saveImage("download", "d.png", 6000);
        saveImage("Food", "f.png", 7000);
        saveImage("Pictures/Screenshots", "s.png", 8000);
        saveImage("Travel", "t.png", 9000);
        // One video, inserted through the video table with no file written, gives the Allvideo
        // album its single item.
        ContentValues video = new ContentValues();
        video.put("_data", new File(Environment.getExternalStorageDirectory(), "Movies/v.mp4").getAbsolutePath());
        video.put("mime_type", "video/mp4");
        video.put("datetaken", 3000);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
    }

    static void setFavorites(Context context, String ids) {
        // commit writes synchronously, so the next load reads the new ids.
        context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit().putString("image", ids).commit();
    }

    static List<String> names(MediaSet set) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < set.getCount(); i++) names.add(set.getAlbum(i).getName());
        return names;
    }

    LocalAlbumSet albumSet() {
        // The album set at media path 1, the one named Albums.
        return (LocalAlbumSet) dataManager.getMediaSet(dataManager.getMediaPath(1));
    }

    /** The first reload gives the quick list; 100 ms later the full query replaces it. */
    List<String> loadQuickList(LocalAlbumSet set) {
        // The first reload queues the quick-list job; running it and idling the looper delivers
        // its result, and the second reload picks that result up.
        set.reloadIfNeeded();
        app.pool.run(false);
        ShadowLooper.idleMainLooper();
        set.reloadIfNeeded();
        return names(set);
    }

    List<String> loadFullList(LocalAlbumSet set, boolean cancelled) {
        // Advances the main looper 100 ms so the delayed full query is queued before it is run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        app.pool.run(cancelled);
        ShadowLooper.idleMainLooper();
        set.reloadIfNeeded();
        return names(set);
    }

    @Test
    public void albumSetListsTheQuickListThenEveryFolderWithTheKnownOnesPinnedFirst() throws Exception {
        saveFolders();
        // One favorite id, so the Favorite album appears.
        setFavorites(app, "2");
        LocalAlbumSet set = albumSet();
        assertEquals("Albums", set.getName());

        // The quick list already names Pictures, which holds no image directly; the full list
        // drops it and adds Travel and Food after the pinned albums.
        assertEquals(Arrays.asList("DCIM/Camera", "Allvideo", "Allimage", "Favorite", "download",
                "Pictures/Screenshots", "Pictures"), loadQuickList(set));
        // camera, download, screenshots move to the front in that order, the others keep theirs;
        // every video, every image and the favorites go right after the first album
        assertEquals(Arrays.asList("DCIM/Camera", "Allvideo", "Allimage", "Favorite", "download",
                "Pictures/Screenshots", "Travel", "Food"), loadFullList(set, false));
        // Camera holds c1 and c2, Allvideo the one video, and Allimage all six images.
        assertEquals(2, set.getAlbum(0).getItemCount());
        assertEquals(1, set.getAlbum(1).getItemCount());
        assertEquals(6, set.getAlbum(2).getItemCount());
        // The cover is the newer camera image, c2 (5000 against 4000).
        assertEquals("c2.png", ((ImageItem) set.getAlbum(0).getCover()).getName());
    }

    @Test
    public void albumSetSortsByNameBothWaysWithoutTheSyntheticAlbums() throws Exception {
        saveFolders();
        LocalAlbumSet set = albumSet();
        // With these settings names run in character-code order, so every capitalised name comes
        // before download.
        SortSettings.set(1, 1);
        loadQuickList(set);
        assertEquals(Arrays.asList("DCIM/Camera", "Food", "Pictures/Screenshots", "Travel", "download"),
                loadFullList(set, false));

        // The other direction gives exactly the reverse; forceReload makes the set load again
        // without any provider change.
        SortSettings.set(1, 0);
        set.forceReload();
        assertEquals(Arrays.asList("download", "Travel", "Pictures/Screenshots", "Food", "DCIM/Camera"),
                loadFullList(set, false));

        setFavorites(app, "2"); // a favorite appears: one reload, then no more
        set.reloadIfNeeded();
        app.pool.run(false);
        set.reloadIfNeeded();
        // The second reload queued nothing.
        assertTrue(app.pool.tasks.isEmpty());
    }

    @Test
    public void albumSetReloadsOnlyWhenTheProviderChanged() throws Exception {
        saveFolders();
        LocalAlbumSet set = albumSet();
        loadQuickList(set);
        loadFullList(set, false);

        // With nothing changed, a reload returns the same version and queues no job.
        long version = set.reloadIfNeeded();
        assertEquals(version, set.reloadIfNeeded());
        assertTrue(app.pool.tasks.isEmpty());

        saveImage("Pets", "p.png", 9500);
        // Delivers the provider's change notification before the next reload.
        ShadowLooper.idleMainLooper();
        set.reloadIfNeeded();
        // Exactly one job, the full query; no quick list is queued again.
        assertEquals(1, app.pool.tasks.size());
        app.pool.run(false);
        ShadowLooper.idleMainLooper();
        assertTrue(set.reloadIfNeeded() > version);
        assertTrue(names(set).contains("Pets"));
    }

    @Test
    public void aCancelledLoadLeavesAnEmptyList() throws Exception {
        saveFolders();
        LocalAlbumSet set = albumSet();
        // Six names: the quick list without Favorite, since no favorites are set.
        assertEquals(6, loadQuickList(set).size());
        // A cancelled full query leaves the set with no albums at all.
        assertEquals(Arrays.asList(), loadFullList(set, true));
        assertEquals(0, set.getCount());
    }

    @Test
    public void favoriteAlbumPagesTheFavoriteRowsInTheSortOrder() throws Exception {
        // Dates: a 1000, b 2000, c 500; the image at 3000 is deleted from the store, and Food's
        // other image (4000) is newer than c but never a favorite.
        long a = saveImage("Travel", "z-a.png", 1000);
        long b = saveImage("Travel", "x-b.png", 2000);
        long deleted = saveImage("Travel", "gone.png", 3000);
        saveImage("Food", "other.png", 4000); // between the favorites, not one of them
        long c = saveImage("Food", "y-c.png", 500);
        app.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_id = ?", new String[] {String.valueOf(deleted)});
        // The stored order c, deleted, b, a does not matter; pages follow the sort order.
        setFavorites(app, c + "," + deleted + "," + b + "," + a);
        MediaSet favorite = dataManager.getMediaSet("/local/image/" + BucketIds.FAVORITE);

        assertEquals(4, favorite.getItemCount()); // the store's count, the deleted one too
        // By date taken, newest first: b (2000), a (1000), c (500); the deleted id is skipped.
        assertEquals(Arrays.asList(b, a, c), ids(favorite.getMediaItems(0, 10))); // newest first
        // Start 1 with count 1 takes the second of b, a, c.
        assertEquals(Arrays.asList(a), ids(favorite.getMediaItems(1, 1)));
        assertEquals(Arrays.asList(c), ids(favorite.getMediaItems(2, 5)));
        // A start at the end of the three rows gives an empty page.
        assertEquals(Arrays.asList(), ids(favorite.getMediaItems(3, 5)));

        SortSettings.set(1, 1);
        // By name: x-b, y-c, z-a.
        assertEquals(Arrays.asList(b, c, a), ids(favorite.getMediaItems(0, 10))); // by name
    }

    static List<Long> ids(List<MediaItem> items) {
        List<Long> ids = new ArrayList<>();
        // Each item is cast to ImageItem to read its id.
        for (MediaItem item : items) ids.add((long) ((ImageItem) item).id);
        return ids;
    }

    @Test
    public void requestImageDecodesAnUprightThumbnailAndTellsItsLoadListeners() throws Exception {
        saveImage("DCIM/Camera", "turned.png", 1000, Color.RED, Color.BLUE, 90);
        // The only image, taken from the all-images set.
        MediaItem item = dataManager.getMediaSet("/local/image/" + BucketIds.ALL_IMAGE).getMediaItems(0, 1).get(0);
        List<String> states = new ArrayList<>();
        // Records loading/loaded each time the item's load state changes.
        MediaSet.LoadListener listener = (set, loading, loaded) -> states.add(loading + "/" + loaded);
        item.addLoadListener(listener);

        // A context that is never cancelled lets the decode run to the end.
        Bitmap thumb = item.requestImage(MediaItem.TYPE_MICROTHUMBNAIL).run(() -> false);
        assertEquals(200, thumb.getWidth()); // the centre square of 400 x 200
        assertEquals(200, thumb.getHeight());
        assertEquals(Color.RED, thumb.getPixel(100, 30)); // turned a quarter clockwise: left on top
        assertEquals(Color.BLUE, thumb.getPixel(100, 170));
        // The listener saw the load start, then finish.
        assertEquals(Arrays.asList("true/false", "false/true"), states);

        // A context that reports a cancel gives null instead of a thumbnail.
        assertNull(item.requestImage(MediaItem.TYPE_MICROTHUMBNAIL).run(() -> true));
    }
}
