/*
 * Loads the "facedetect" native library when the class is first used and wraps its face-detection
 * entry points in synchronized static methods. initContext has to run first: it unzips the
 * face_v7.zip asset into a "face" files subdirectory and stores that directory, ending in a slash,
 * in dataDir. The init, deinit and bitmap-detection wrappers then build the f.xml model path from
 * dataDir. Until initContext runs, dataDir is empty and the path is just "f.xml".
 */
package com.torrorex.photo.facesdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.torrorex.photo.face.FileUtil;

public class BaseProcess {
    static {
        System.loadLibrary("facedetect");
    }

    private static boolean initialized = false;
    private static Context appContext = null;
    public static String dataDir = "";

    /**
     * Initializes with flag 1; nv_deinitFaceDetectEx calls the same native entry with flag 0. Both
     * pass the f.xml path under dataDir.
     */
    public static synchronized void nv_initFaceDetectEx() {
        initFaceDetectEx(dataDir + "f.xml", 1);
    }

    public static synchronized void nv_deinitFaceDetectEx() {
        initFaceDetectEx(dataDir + "f.xml", 0);
    }

    public static synchronized int nv_cvFaceDetectImg(Bitmap bitmap, int[] facelocation, int maxface) {
        return CvFaceDetectImg(dataDir + "f.xml", bitmap, facelocation, maxface);
    }

    public static synchronized int nv_cvFaceDetectEx(byte[] bytedata, int nWidth, int nHeight, int[] faceLocationArray, int max_face) {
        // Unlike the other wrappers, this passes no model path; it detects on raw byte data with
        // an explicit width and height.
        return CvFaceDetectEx(bytedata, nWidth, nHeight, faceLocationArray, max_face);
    }

    private static boolean isInitialized() {
        return initialized;
    }

    public static void initContext(Context context) {
        // The flag makes extraction happen once per process, so later calls keep the first
        // context's data directory.
        if (!isInitialized()) {
            appContext = context.getApplicationContext();

            String path = FileUtil.getFilesSubDir(context, "face");
            FileUtil.unzipAsset(context, "face_v7.zip", path);
            dataDir = path;
            // The trailing slash lets the wrappers append "f.xml" directly.
            if (!dataDir.endsWith("/")) dataDir = dataDir + "/";
            initialized = true;
        }
    }

    private static native int CvFaceDetectImg(String paths, Bitmap bitmap, int[] facelocation, int nWidth);

    public static native int CvFaceDetectEx(byte[] bytedata, int nWidth, int nHeight, int[] faceLocationArray, int max_face);

    private static native int CvFaceDetect(Bitmap bitmap, int[] facelocation, String paths, int nScale);

    private static native int initFaceDetectEx(String path, int initflag);
}
