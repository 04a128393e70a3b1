package com.torrorex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Pictures from files.
 */
public class BitmapUtils {

    /**
     * Decodes the image file at path, halved (by powers of two) while its longer side is more than
     * the screen's longer side. Null for an empty path or a file that is not an image.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int screenSide = Math.max(DimenUtils.getScreenWidth(context), DimenUtils.getScreenHeight(context));
        int sampleSize = 1;
        while (longSide / sampleSize > screenSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
