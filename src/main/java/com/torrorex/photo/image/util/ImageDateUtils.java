package com.torrorex.photo.image.util;

import android.media.ExifInterface;

import com.torrorex.photo.theme.DateUtils;

import java.util.Date;

public class ImageDateUtils {
    /** The date an image was taken from its EXIF data (original date, else the file date), or null when none is found. */
    public static Date readDate(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (value == null) {
                value = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            return DateUtils.parseDate(DateUtils.FORMAT_DATETIME_COLON, value);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
