package com.torrorex.photo.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a place in a map app, and writes one.
 */
public class MapUtils {
    /** A place as the picture-info dialog writes it. */
    public static String placeText(double latitude, double longitude) {
        return "LAT=" + latitude + " , LON=" + longitude;
    }

    /** Sends a geo: intent for latitude,longitude; false when no app takes it. */
    public static boolean openLocation(Context context, double latitude, double longitude) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
