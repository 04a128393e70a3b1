package com.torrorex.photo.facescore.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Android's media provider (MediaStore), which Robolectric lacks: a content provider
 * under the authority "media", backed by SQLite, with an images and a video table holding the
 * MediaStore columns the app reads and writes. Serves content://media/external/images/media and
 * content://media/external/video/media (and /ID for one row): insert, query with
 * selection/args/sort, update and delete. bucket_id and bucket_display_name are computed from the
 * folder of _data as Android does (the lower-cased folder path's hashCode, the folder's name), as
 * are _display_name and title when absent. Registered by the start and by tests with {@link #register()},
 * which also mounts the shared storage at one folder for the whole run: a device's storage root never
 * moves, and the gallery computes the bucket ids of its well-known folders from it once.
 */
public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, mime_type TEXT, _size INTEGER, width INTEGER,"
            + " height INTEGER, orientation INTEGER DEFAULT 0, latitude DOUBLE, longitude DOUBLE,"
            + " duration INTEGER DEFAULT 0";

    private SQLiteOpenHelper helper;

    /** The shared storage of every test and of the start in this run. */
    private static final File STORAGE = new File(System.getProperty("java.io.tmpdir"),
            "media-storage-" + ProcessHandle.current().pid());

    /** Registers a new, empty provider for the authority "media" in the running Robolectric app. */
    public static MediaProvider register() {
        STORAGE.mkdirs();
        // Robolectric's native runtime sets up its file-descriptor access on the first file decode
        // with the JNIEnv of the thread that loaded it (this one); from a gallery worker that aborts
        // the JVM. The first file decode is made here.
        try {
            File probe = File.createTempFile("probe", ".png");
            BitmapFactory.decodeFile(probe.getPath());
            probe.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.setupContentProvider(MediaProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) { // in memory: one store per run
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** images or video, from .../images/media or .../video/media */
    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path != null && path.contains("/images/")) return "images";
        if (path != null && path.contains("/video/")) return "video";
        throw new IllegalArgumentException("unknown media uri " + uri);
    }

    /** the row id of .../media/ID, or -1 for the whole table */
    private static long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? Long.parseLong(last) : -1;
    }

    private static String where(Uri uri, String selection) {
        long id = rowId(uri);
        if (id < 0) return selection;
        String byId = "_id = " + id;
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString("_data");
        if (data != null) {
            File file = new File(data);
            File folder = file.getParentFile();
            if (folder != null && !row.containsKey("bucket_id")) {
                row.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
                row.put("bucket_display_name", folder.getName());
            }
            if (!row.containsKey("_display_name")) row.put("_display_name", file.getName());
            if (!row.containsKey("title")) row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        }
        long id = helper.getWritableDatabase().insert(table(uri), null, row);
        if (id < 0) return null;
        Uri inserted = ContentUris.withAppendedId(uri, id);
        notifyChange(uri);
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        if (count > 0) notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        return "images".equals(table(uri)) ? "vnd.android.cursor.dir/image" : "vnd.android.cursor.dir/video";
    }
}
