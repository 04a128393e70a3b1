/*
 * Shows the splash layout for at least one second and then opens FaceCameraActivity. On API 23 and
 * later it also waits until camera and storage permissions are reported granted. onCreate starts
 * the timer message and, when runtime permissions apply, clears permissionsGranted and runs
 * checkPermissions; every permission result schedules another check 100 ms later. Whichever of the
 * timer message and a successful check happens second schedules MSG_START_MAIN. The flags
 * minTimeReached and permissionsGranted coordinate that hand-off on the main thread.
 */
package com.torrorex.photo.facescore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.util.PermissionUtils;

public class SplashActivity extends BaseActivity {

    static final int MSG_DELAY_CHECK = 111;
    static final int MSG_START_MAIN = 999;
    private View rootView;
    /**
     * Starts true so devices below API 23, which grant permissions at install, pass straight
     * through; onCreate clears it otherwise.
     */
    private boolean permissionsGranted = true;
    /**
     * Set by the first MSG_DELAY_CHECK; after that, a successful permission check has to trigger
     * the start itself.
     */
    private boolean minTimeReached = false;
    /**
     * Counts checkPermissions calls; past 10 the activity stops asking and only shows a toast.
     */
    private int permissionAttempts = 0;
    private long startTime;
    /**
     * Built without a Looper while the activity is constructed on the main thread, so messages
     * sent from the timer thread are handled on the main thread.
     */
    Handler splashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_MAIN:
                    startActivity(new Intent(SplashActivity.this, FaceCameraActivity.class));
                    SplashActivity.this.finish();
                    break;
                case MSG_DELAY_CHECK:
                    minTimeReached = true;
                    if (permissionsGranted) {
                        // 为了保证闪屏显示至少1秒钟
                        long t = 1000 - (System.currentTimeMillis() - startTime);
                        // Example: if 300 ms have passed since onCreate, the start is posted 700
                        // ms later; after 1200 ms the negative delay is clamped to 0 and it starts
                        // at once.
                        sendEmptyMessageDelayed(MSG_START_MAIN, t <= 0 ? 0 : t);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rootView = findViewById(R.id.activity_main);
        startTime = System.currentTimeMillis();
        boolean beforeM = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        // The timer message can only be handled after onCreate returns, since splashHandler runs on
        // this thread, so permissionsGranted is already cleared by then.
        startSplashTimer();
        if(!beforeM) {
            permissionsGranted = false;
            checkPermissions();
        }
    }

    private void checkPermissions() {
        // The count rises on every call, including the 100 ms rechecks, so the eleventh call shows
        // the toast and makes no further request, leaving the splash in place.
        permissionAttempts++;
        if(permissionAttempts>10){
            Toast.makeText(this,R.string.must_allow_permissions,Toast.LENGTH_LONG).show();
        }else {
            PermissionUtils.requestCameraPermission(this,rootView);
            // Storage is only requested once camera is reported granted, and the start is only
            // allowed when both are.
            if(PermissionUtils.isCameraGranted()) {
                PermissionUtils.requestStoragePermission(this, rootView);
                if (PermissionUtils.isStorageGranted()) {
                    permissionsGranted = true;
                    // The timer message has already been handled and will not come again, so a
                    // fresh one is sent to schedule the start; otherwise the pending one will see
                    // permissionsGranted.
                    if(minTimeReached) {
                        splashHandler.sendEmptyMessage(MSG_DELAY_CHECK);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults);
        // The recheck is posted 100 ms later rather than run inline, and it asks again for
        // whatever is still missing.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        },100);
    }


    /**
     * Posts the splash check message from a background thread.
     */
    private void startSplashTimer() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                splashHandler.sendEmptyMessage(MSG_DELAY_CHECK);
            }
        }.start();
    }
}
