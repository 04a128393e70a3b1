package com.torrorex.photo.facescore.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan of FaceTestingView: a band that sweeps the picture from top to bottom, pass after pass,
 * while its faces are tested. The listener hears the number of passes finished so far.
 */
public class FaceInfoHelper {

    public interface OnFaceInfoListener {
        void onCountChanged(int count);
    }

    static final long PASS_MILLIS = 1200;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int count;

    FaceInfoHelper(final View view, final OnFaceInfoListener listener) {
        animator.setDuration(PASS_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                count++;
                if (listener != null) {
                    listener.onCountChanged(count);
                }
            }
        });
    }

    /** Starts the passes again from none. */
    void start() {
        count = 0;
        animator.start();
    }

    void stop() {
        animator.cancel();
    }

    boolean isScanning() {
        return animator.isRunning();
    }

    /** How far down the picture the band is in this pass, 0 to 1. */
    float getPosition() {
        return (Float) animator.getAnimatedValue();
    }
}
