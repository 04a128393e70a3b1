package com.torrorex.photo.facesdk;

import android.graphics.Bitmap;

/**
 * Face detection and face attribute APIs
 */
public class ImageFace {

    static {
        // The native library is loaded on first use of the class; all methods here depend on it.
        System.loadLibrary("facesdk");
    }

    /***
     * Initial Face SDK with the model data path
     */
    public native static int initFaceSdk(String dataPath, int w);

    public native static int finalFaceSdk();

    /***
     * Detect face attributes of the bitmap
     */
    public native static int detectFaceAttr(Bitmap bitmap, int[] landmarks, int maxLandMark, int[] poses, int maxPoses, int[] outAttr, int flags);
}
