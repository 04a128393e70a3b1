/*
 * Wraps Toast.makeText with LENGTH_SHORT, so callers pass only a context and a resource id.
 */
package com.torrorex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of string resources.
 */
public class ToastUtils {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
