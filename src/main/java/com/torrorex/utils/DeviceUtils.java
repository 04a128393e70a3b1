package com.torrorex.utils;

import android.os.Environment;

public class DeviceUtils {
    /** True while external storage is mounted (readable and writable). */
    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
