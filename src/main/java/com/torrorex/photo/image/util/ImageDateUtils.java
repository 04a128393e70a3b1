package com.torrorex.photo.image.util;

import android.media.ExifInterface;

import com.torrorex.photo.theme.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageDateUtils {
    /** The date an image was taken from its EXIF data (original date, else the file date), or null when none is found. */
    public static Date readDate(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (value == null) {
                value = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            return value == null ? null : new SimpleDateFormat(DateUtils.FORMAT_DATETIME_COLON, Locale.US).parse(value);
        } catch (java.io.IOException | ParseException e) {
            return null;
        }
    }
}
