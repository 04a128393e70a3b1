/*
 * Loads the "faceswap" native library and passes two bitmaps and their point arrays to its
 * face-swap routine.
 */
package com.torrorex.photo.module.opera;

import android.graphics.Bitmap;

public class BaseFace {
    static {
        System.loadLibrary("faceswap");
    }

    public static boolean swapFace(Bitmap source, Bitmap face, int[] srcPoint, int[] targetPoint, boolean limit) {
        // The native result is ignored, so this always returns true.
        ChangeFace(source, face, srcPoint, targetPoint, limit ? 1 : 0);
        return true;
    }

    private static native int ChangeFace(Bitmap backBM, Bitmap frontBM, int[] backTrackPoint, int[] targetPoint, int limit);
}
