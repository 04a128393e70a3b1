/*
 * A base activity whose handler holds its activity only through a weak reference, so queued
 * messages do not keep a destroyed activity alive. Each message is passed to dispatchMessage,
 * which subclasses override; the default does nothing.
 */
package com.torrorex.photo.facescore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity {

    protected Handler handler = new ActivityHandler(this);
    BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    protected void dispatchMessage(Message msg) {

    }

    public void onClickEvent(View view) {
    }

    /**
     * Uses the looper of the thread that builds the activity.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        private ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // The activity may already be collected, so the message is dropped.
            BaseActivity activity = activityRef.get();
            if (activity == null)
                return;

            activity.dispatchMessage(msg);
        }

    }
}
