package com.torrorex.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * View animations of the camera and result screens.
 */
public class AnimationUtils2 {
    private static final long IN_MILLIS = 600;
    private static final long PLAY_MILLIS = 400;

    /**
     * An animation listener whose steps do nothing; callers override the ones they need.
     */
    public static class AnimEndCallback extends com.ralralia.photo.picker.AnimEndAdapter {
    }

    /**
     * Same as startRotation.
     */
    public static void startAnimation(View view, long millisPerTurn, boolean clockwise) {
        startRotation(view, millisPerTurn, clockwise);
    }

    /**
     * Turns view about its centre without end, one full turn every millisPerTurn.
     */
    public static void startRotation(View view, long millisPerTurn, boolean clockwise) {
        RotateAnimation rotate = new RotateAnimation(0f, clockwise ? 360f : -360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(millisPerTurn);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    /**
     * Grows and fades view in from its centre; the view is made visible when it ends.
     */
    public static void animateIn(final View view) {
        animateInWithCallback(view, new AnimEndCallback() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Grows and fades view in from its centre, telling callback its steps.
     */
    public static void animateInWithCallback(View view, AnimEndCallback callback) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(IN_MILLIS);
        set.setAnimationListener(callback);
        view.startAnimation(set);
    }

    /**
     * Pops view up from nothing past its size and back, telling callback its steps.
     */
    public static void playAnimation(View view, AnimEndCallback callback) {
        ScaleAnimation pop = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(PLAY_MILLIS);
        pop.setInterpolator(new OvershootInterpolator());
        pop.setAnimationListener(callback);
        view.startAnimation(pop);
    }
}
