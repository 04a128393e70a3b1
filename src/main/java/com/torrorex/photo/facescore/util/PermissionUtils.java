/*
 * Manages the camera and storage runtime permissions from static state. The has*Permission methods
 * ask the system directly and return true below Android M. The request* methods ask only when
 * access is missing, going through requestPermissionsWithRationale, which first shows a Snackbar
 * when a rationale is due. The Activity's result callback must forward to handlePermissionResult,
 * which records the outcome by request code in the static flags read by isCameraGranted and
 * isStorageGranted. Those flags start false and change only through request*,
 * handlePermissionResult and markAllGranted.
 */
package com.torrorex.photo.facescore.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torrorex.photo.facescore.R;

/**
 * Android 6.0 权限的统一管理
 */

public class PermissionUtils {

    private static final String TAG = "2wiz-permission";

    /**
     * Must match the request code the Activity receives back, because handlePermissionResult picks
     * the flag to update by it.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_STORAGE = 2;

    private static boolean cameraGranted;
    private static boolean storageGranted;

    /**
     * Evaluated once when the class loads.
     */
    private static boolean sdkBelowMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    public static boolean hasCameraPermission(Activity activity) {
        if (sdkBelowMarshmallow) {
            return true;
        }
        return checkPermission(activity, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Activity activity, View layout) {
        if (!checkPermission(activity, Manifest.permission.CAMERA)) {
            String[] permissions = new String[]{Manifest.permission.CAMERA,};
            // The flag stays unchanged until handlePermissionResult receives this request's
            // result.
            requestPermissionsWithRationale(activity, permissions, REQUEST_CODE_CAMERA, layout, R.string.request_camera);
        } else {
            cameraGranted = true;
        }
    }

    public static boolean hasStoragePermission(Activity activity) {
        if (sdkBelowMarshmallow) {
            return true;
        }
        // Storage counts as granted only when both write and read are held.
        return (checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                && (checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    public static void requestStoragePermission(Activity activity, View layout) {
        boolean granted = checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!granted) {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            requestPermissionsWithRationale(activity, permissions, REQUEST_CODE_STORAGE, layout, R.string.request_storeage);
        } else {
            storageGranted = true;
        }
    }

    /**
     * An empty array, as after a cancelled request, counts as denied, and one denial is enough:
     * {GRANTED, DENIED} returns false.
     */
    public static boolean allGranted(int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length < 1) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissionsWithRationale(final Activity activity, final String[] permissions,
                                                       final int requestCode, View view, int msgId) {

        boolean shouldShowRequestPermissionRationale = false;

        // Stops at the first permission that needs a rationale; if none does, the value left from
        // the last permission is false.
        for (String permission : permissions) {
            // Raises an explanatory UI with the explanation passed is required
            shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (shouldShowRequestPermissionRationale) {
                break;
            }
        }

        // With LENGTH_INDEFINITE the bar stays up, and the system request is only made when the
        // user taps OK.
        if (shouldShowRequestPermissionRationale) {
            // Display a SnackBar
            Snackbar.make(view, msgId, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request the permission.
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Single-permission form of the method above, with the same Snackbar-or-request choice.
     */
    public static void requestPermissionWithRationale(final Activity activity, final String permission,
                                                      final int requestCode, View view, int msgId) {
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (shouldShowRequestPermissionRationale) {
            // Display a SnackBar
            Snackbar.make(view, msgId, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request the permission.
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }


    /**
     * A request code other than camera or storage updates no flag but still returns the allGranted
     * result.
     */
    public static boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted = allGranted(grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            cameraGranted = granted;
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            storageGranted = granted;
        }
        return granted;
    }

    public static boolean isCameraGranted() {
        return cameraGranted;
    }

    public static boolean isStorageGranted() {
        return storageGranted;
    }

    /**
     * Sets both flags without asking the system, so the is*Granted getters report true from then
     * on.
     */
    public static void markAllGranted() {
        cameraGranted = true;
        storageGranted = true;
    }
}
