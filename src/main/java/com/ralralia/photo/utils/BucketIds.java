package com.ralralia.photo.utils;

import android.os.Environment;

import java.io.File;

/**
 * Bucket ids: the well-known folders of the shared storage with their ids as the media provider
 * computes them (the hashCode of the folder's lower-cased absolute path), and the ids of the
 * albums that are no folder (every image, every video, the favorites).
 */
public class BucketIds {
    public static final int ALL_IMAGE = -1001;
    public static final int ALL_VIDEO = -1002;
    public static final int FAVORITE = -1003;

    public static final int CAMERA = bucketId("DCIM/Camera", true);
    public static final int DOWNLOAD = bucketId("download", true);
    public static final int SCREENSHOTS = bucketId("Pictures/Screenshots", true);
    public static final int PICTURES = bucketId("Pictures", true);
    public static final int WEIXIN = bucketId("tencent/MicroMsg/WeiXin", true);
    public static final int QQ_IMAGES = bucketId("Tencent/QQ_Images", true);

    /** Whether the folder at relPath under the shared storage exists. */
    public static boolean exists(String relPath) {
        return exists(relPath, true);
    }

    /** Whether the folder exists; relative says the path is under the shared storage, else absolute. */
    public static boolean exists(String path, boolean relative) {
        return folder(path, relative).isDirectory();
    }

    public static int bucketId(String path, boolean relative) {
        return folder(path, relative).getAbsolutePath().toLowerCase().hashCode();
    }

    /** The folder's own name, as the provider shows a bucket. */
    public static String bucketName(String relPath) {
        return new File(relPath).getName();
    }

    private static File folder(String path, boolean relative) {
        return relative ? new File(Environment.getExternalStorageDirectory(), path) : new File(path);
    }
}
