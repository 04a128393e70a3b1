package com.torrorex.photo.facescore.view;

import android.os.SystemClock;
import android.view.View;

/**
 * The scan of FaceTestingView: a band that sweeps the picture from top to bottom, pass after pass,
 * while its faces are tested. The listener hears the number of passes finished so far.
 */
public class FaceInfoHelper {

    public interface OnFaceInfoListener {
        void onCountChanged(int count);
    }

    static final long PASS_MILLIS = 1200;
    private static final long FRAME_MILLIS = 16;

    private final View view;
    private final OnFaceInfoListener listener;
    private boolean scanning;
    private long passStart;
    private int count;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            if (SystemClock.uptimeMillis() - passStart >= PASS_MILLIS) {
                passStart += PASS_MILLIS;
                count++;
                if (listener != null) {
                    listener.onCountChanged(count);
                }
            }
            view.invalidate();
            if (scanning) {
                view.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    FaceInfoHelper(View view, OnFaceInfoListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /** Starts the passes again from none. */
    void start() {
        stop();
        scanning = true;
        count = 0;
        passStart = SystemClock.uptimeMillis();
        view.postDelayed(frame, FRAME_MILLIS);
    }

    void stop() {
        scanning = false;
        view.removeCallbacks(frame);
    }

    boolean isScanning() {
        return scanning;
    }

    /** How far down the picture the band is in this pass, 0 to 1. */
    float getPosition() {
        return Math.min(1f, (SystemClock.uptimeMillis() - passStart) / (float) PASS_MILLIS);
    }
}
