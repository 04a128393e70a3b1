package com.ralralia.photo.exif;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads EXIF tags of an image file; each getter gives null when the file has none or can't be read.
 */
public class ExifHelper {
    public static String getMake(String path) {
        return getAttribute(path, ExifInterface.TAG_MAKE);
    }

    public static String getModel(String path) {
        return getAttribute(path, ExifInterface.TAG_MODEL);
    }

    /** The flash value as its decimal text (1 and 9: fired). */
    public static String getFlash(String path) {
        return getAttribute(path, ExifInterface.TAG_FLASH);
    }

    private static String getAttribute(String path, String tag) {
        if (path == null) {
            return null;
        }
        try {
            return new ExifInterface(path).getAttribute(tag);
        } catch (IOException e) {
            return null;
        }
    }
}
