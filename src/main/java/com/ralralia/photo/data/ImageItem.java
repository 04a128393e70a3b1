package com.ralralia.photo.data;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ralralia.photo.common.util.ThreadPool;

/**
 * A photo of the media provider, from its row: what the photo page shows of it (size, dates,
 * location, the file its EXIF is read from) and a decoder of its picture.
 */
public abstract class ImageItem extends MediaItem {
    public final int id;
    /** When taken, in ms (datetaken). */
    public long dateTaken;
    /** When last changed, in s (date_modified). */
    public long dateModified;
    /** The item's file (the row's _data), which its picture and EXIF block are read from. */
    public String filePath;

    protected String name;
    protected String mimeType;
    protected int width;
    protected int height;
    protected long size;
    protected int orientation;
    protected double latitude;
    protected double longitude;

    public ImageItem(Path path, Cursor cursor) {
        super(path, nextVersion());
        id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        update(cursor);
    }

    /** Takes the row's values; a column the projection lacks leaves its default. */
    void update(Cursor cursor) {
        filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
        mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
        dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow("datetaken"));
        dateModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
        size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
        width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
        height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
        latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
        int column = cursor.getColumnIndex("orientation");
        orientation = column < 0 ? 0 : cursor.getInt(column);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_IMAGE;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    /** latLong[0] and [1] get the latitude and longitude (0, 0 when the row has none). */
    public void readLocation(double[] latLong) {
        latLong[0] = latitude;
        latLong[1] = longitude;
    }

    @Override
    public ThreadPool.Job<Bitmap> requestImage(final int type) {
        return new ThreadPool.Job<Bitmap>() {
            @Override
            public Bitmap run(ThreadPool.JobContext jc) {
                notifyLoadState(true, false);
                Bitmap bitmap = null;
                try {
                    bitmap = decodeThumbnail(jc, type);
                } finally {
                    notifyLoadState(false, bitmap != null);
                }
                return bitmap;
            }
        };
    }

    /** The picture for the type as {@link #fit} makes it; null when cancelled or unreadable. */
    protected Bitmap decodeThumbnail(ThreadPool.JobContext jc, int type) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (jc.isCancelled() || options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = type == TYPE_THUMBNAIL ? Math.max(options.outWidth, options.outHeight) : Math.min(options.outWidth, options.outHeight);
        int size = type == TYPE_THUMBNAIL ? 512 : 200;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null || jc.isCancelled()) {
            return null;
        }
        return fit(bitmap, type, orientation);
    }

    /**
     * The picture turned upright: for TYPE_THUMBNAIL whole, its longer side at most 512; for
     * TYPE_MICROTHUMBNAIL (a grid slot's) its centre square, at most 200 a side.
     */
    protected static Bitmap fit(Bitmap bitmap, int type, int rotation) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (type != TYPE_THUMBNAIL) {
            w = h = Math.min(w, h);
        }
        float scale = Math.min(1f, (type == TYPE_THUMBNAIL ? 512f : 200f) / Math.max(w, h));
        if (scale == 1f && rotation % 360 == 0 && w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h, matrix, true);
    }
}
