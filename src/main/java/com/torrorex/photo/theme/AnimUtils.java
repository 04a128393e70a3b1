/*
 * Helpers that load a view animation resource, attach a listener and start it on a view, mostly to
 * slide, fade or scale a view in or out and set its final visibility. The plain variants set
 * VISIBLE or GONE from their own listener. The WithListener variants use the caller's listener
 * instead, so the caller decides visibility. Some variants catch load or start failures and go
 * straight to the final visibility, and the bottom-slide pair reads a custom duration from the
 * view's tag. The image helpers set a resource and start it if it is a frame animation.
 */
package com.torrorex.photo.theme;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralralia.photo.picker.AnimEndAdapter;

public class AnimUtils {

    /**
     * View.post runs the work later on the UI thread through the view's message queue, so callers
     * on other threads can use it.
     */
    public static void postImageResource(final ImageView view, final int resId) {
        view.post(new Runnable() {
            @Override
            public void run() {
                setImageResourceAndStart(view, resId);

            }
        });
    }

    /**
     * Only an AnimationDrawable is started; any other drawable is just set.
     */
    public static void setImageResourceAndStart(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        Drawable d = imageView.getDrawable();
        if (d instanceof AnimationDrawable)
            ((AnimationDrawable) d).start();
    }

    /**
     * The view becomes VISIBLE only when the fade ends, and stays visible afterward.
     */
    public static void fadeIn(Context context, final View view) {
        Animation fadeIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.abc_fade_in);
        // AnimEndAdapter goes into setAnimationListener, so it serves as an AnimationListener;
        // only onAnimationEnd is overridden here.
        fadeIn.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(fadeIn);
    }

    /**
     * Same as fadeIn, but with the abc_fade_5_in resource.
     */
    public static void fadeInFive(Context context, final View view) {
        Animation fadeIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.abc_fade_5_in);
        fadeIn.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(fadeIn);
    }

    /**
     * The caller's listener takes the place of the visibility change, so the caller must set
     * visibility itself.
     */
    public static void fadeInWithListener(Context context, View view, AnimEndAdapter listener) {
        Animation fadeIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.abc_fade_in);
        fadeIn.setAnimationListener(listener);
        view.startAnimation(fadeIn);
    }

    /**
     * Ends with the view GONE, so it stops taking layout space once the fade finishes.
     */
    public static void fadeOut(Context context, final View view) {
        Animation fadeOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.abc_fade_out);
        fadeOut.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(fadeOut);
    }

    public static void fadeOutFive(Context context, final View view) {
        Animation fadeOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.abc_fade_5_out);
        fadeOut.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(fadeOut);
    }

    public static void fadeOutWithListener(Context context, View view, AnimEndAdapter listener) {
        Animation fadeOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.abc_fade_out);
        fadeOut.setAnimationListener(listener);
        view.startAnimation(fadeOut);
    }


    /**
     * Exceptions and Errors from loading or starting the animation are caught and the view is
     * shown at once, so it ends visible either way.
     */
    public static void pushTopIn(Context context, final View view) {
        try {
            Animation pushIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_top_in);
            pushIn.setAnimationListener(new AnimEndAdapter(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
            view.startAnimation(pushIn);
        } catch (Exception | Error e) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * No try block here, so a failure to load the animation reaches the caller.
     */
    public static void pushTopInWithListener(Context context, View view, AnimEndAdapter listener) {
        Animation pushIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_top_in);
        pushIn.setAnimationListener(listener);
        view.startAnimation(pushIn);
    }

    /**
     * Mirror of pushTopIn: any failure hides the view at once.
     */
    public static void pushTopOut(Context context, final View view) {
        try {
            Animation popOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_top_out);
            popOut.setAnimationListener(new AnimEndAdapter(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(popOut);
        } catch (Exception | Error e) {
            view.setVisibility(View.GONE);
        }
    }

    public static void pushTopOutWithListener(Context context, View view, AnimEndAdapter listener) {
        Animation popOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_top_out);
        popOut.setAnimationListener(listener);
        view.startAnimation(popOut);
    }

    /**
     * Goes through pushBottomInWithListener, so a duration in the view's tag applies here too.
     */
    public static void pushBottomIn(Context context, final View view) {
       pushBottomInWithListener(context, view, new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }
    public static void pushBottomInWithListener(Context context, View view, AnimEndAdapter listener) {
        Animation pushIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_bottom_in);
        // The cast unboxes the tag as a Long. A null tag, or a tag of any other type such as an
        // Integer, throws and is ignored, which leaves the resource's own duration.
        try {
            // 视图的 tag 可携带自定义时长
            pushIn.setDuration((long) view.getTag());
        } catch (Exception e) {
        }
        pushIn.setAnimationListener(listener);
        view.startAnimation(pushIn);
    }

    public static void pushBottomOut(Context context, final View view) {
        // Sets VISIBLE at the start so a hidden view is drawn while it slides out, then GONE at
        // the end.
        pushBottomOutWithListener(context, view, new AnimEndAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The tag duration follows the same rule as in pushBottomInWithListener.
     */
    public static void pushBottomOutWithListener(Context context, View view, AnimEndAdapter listener) {
        Animation popOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_bottom_out);
        try {
            popOut.setDuration((long) view.getTag());
        } catch (Exception e) {
        }
        popOut.setAnimationListener(listener);
        view.startAnimation(popOut);
    }

    /**
     * The left and right slides have no failure handling; in-slides end VISIBLE and pushRightOut
     * ends GONE.
     */
    public static void pushRightIn(Context context, final View view) {
        Animation pushIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_right_in);
        pushIn.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(pushIn);
    }

    public static void pushLeftIn(Context context, final View view) {
        Animation pushIn = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_left_in);
        pushIn.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(pushIn);
    }

    public static void pushRightOut(Context context, final View view) {
        Animation pushOut = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_right_out);
        pushOut.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(pushOut);
    }

    /**
     * No listener, so visibility is left as it is.
     */
    public static void spin(Context context, final View view) {
        Animation ani = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.circle);
        view.startAnimation(ani);
    }

    /**
     * Ends with the view VISIBLE, like fadeIn.
     */
    public static void scaleIn(Context context, final View view) {
        Animation ani = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.push_scale_in);
        ani.setAnimationListener(new AnimEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(ani);
    }

    /**
     * Uses a full AnimationListener, hence the empty onAnimationRepeat. The view is set GONE when
     * the animation starts and VISIBLE when it ends; any failure shows it at once.
     */
    public static void alphaIn(Context context, final View view) {
        try {
            Animation ani = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_alpha_in);
            ani.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
            view.startAnimation(ani);
        } catch (Exception | Error e) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inverse of alphaIn: VISIBLE at the start, GONE at the end, and GONE at once on failure.
     */
    public static void alphaOut(Context context, final View view) {
        try {
            Animation ani = AnimationUtils.loadAnimation(context, com.torrorex.photo.module.buildinfo.R.anim.dialog_push_alpha_out);
            ani.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(ani);
        } catch (Exception | Error e) {
            view.setVisibility(View.GONE);
        }
    }
}
