package com.torrorex.photo.dialog.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps to files.
 */
public class BitmapUtils {
    /**
     * Saves the bitmap scaled down by sampleSize (1: full size) as a JPEG of the given quality
     * (0..100); false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int sampleSize, int quality) {
        Bitmap out = bitmap;
        if (sampleSize > 1) {
            out = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampleSize),
                    Math.max(1, bitmap.getHeight() / sampleSize), true);
        }
        try (FileOutputStream stream = new FileOutputStream(path)) {
            return out.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != bitmap) {
                out.recycle();
            }
        }
    }
}
