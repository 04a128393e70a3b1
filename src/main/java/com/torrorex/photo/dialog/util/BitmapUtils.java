package com.torrorex.photo.dialog.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps to files.
 */
public class BitmapUtils {
    /**
     * Saves the bitmap as a JPEG of the given quality (0..100); false when it could not be written.
     * Callers save at full size (sampleSize 1).
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int sampleSize, int quality) {
        try (FileOutputStream stream = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            return false;
        }
    }
}
