package com.ralralia.photo.picker;

import android.view.animation.Animation;

/**
 * An animation listener whose methods do nothing; callers override the steps they need.
 */
public class AnimEndAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
