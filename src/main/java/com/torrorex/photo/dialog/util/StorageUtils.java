package com.torrorex.photo.dialog.util;

import android.os.Environment;

import com.torrorex.utils.DeviceUtils;

import java.io.File;

/**
 * Folders of the shared storage the app writes to.
 */
public class StorageUtils {
    /** The app's temp folder, made when missing, with a trailing separator; "" when it can't be had. */
    public static String getTempDir() {
        if (!DeviceUtils.hasStorage()) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), ".temp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
