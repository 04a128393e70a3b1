package com.torrorex.utils.share;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a saved image or video with ACTION_SEND, to one app's package or to a target the user
 * picked from {@link #getShareTargets}. When the app is not installed nothing is started and the
 * share methods return false; callers go on as before.
 */
public class ShareHelper {
    private static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    private static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    private static final String PACKAGE_TWITTER = "com.twitter.android";

    public static boolean shareToInstagram(Context context, String mimeType, String text, String path) {
        return share(context, PACKAGE_INSTAGRAM, null, mimeType, text, getShareUri(context, mimeType, path));
    }

    public static boolean shareToFacebook(Context context, String mimeType, String text, String path) {
        return share(context, PACKAGE_FACEBOOK, null, mimeType, text, getShareUri(context, mimeType, path));
    }

    public static boolean shareToTwitter(Context context, String mimeType, String text, String path) {
        return share(context, PACKAGE_TWITTER, null, mimeType, text, getShareUri(context, mimeType, path));
    }

    /**
     * The activities that take an ACTION_SEND of mimeType. Without storage the file to share can't
     * be read, so there are none.
     */
    public static List<ShareTarget> getShareTargets(Context context, String mimeType, boolean hasStorage) {
        List<ShareTarget> targets = new ArrayList<>();
        if (!hasStorage) {
            return targets;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            targets.add(new ShareTarget(info.loadIcon(pm), info.loadLabel(pm), info.activityInfo.packageName,
                    info.activityInfo.name));
        }
        return targets;
    }

    /**
     * The media provider's content Uri of the file at path (its video table for a video/ type, else
     * its images table), or a file Uri when the provider doesn't hold it.
     */
    public static Uri getShareUri(Context context, String mimeType, String path) {
        Uri table = mimeType != null && mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        } catch (Exception e) {
            // no provider: fall back to the file
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Starts an ACTION_SEND of uri (and text when given) as mimeType to packageName, to its class
     * className when given. Returns false, starting nothing, when no such activity takes it.
     */
    public static boolean share(Context context, String packageName, String className, String mimeType, String text,
                                Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (TextUtils.isEmpty(className)) {
            intent.setPackage(packageName);
        } else {
            intent.setClassName(packageName, className);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
