package com.torrorex.photo.facescore.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageRotator {

    /**
     * Returns bitmap turned clockwise by degrees (a new bitmap; width and height swap for 90 and
     * 270). A multiple of 360 returns bitmap itself. The source is left as it is.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
