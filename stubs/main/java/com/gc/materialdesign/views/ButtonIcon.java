package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the material-design library's ButtonIcon (not served by any registry): an icon
 * button with the members the app calls. setDrawableIcon shows the icon; showClick plays the
 * press feedback (pressed state for a moment) without a click.
 */
public class ButtonIcon extends ImageView {
    static final long CLICK_FEEDBACK_MS = 150;

    public ButtonIcon(Context context) {
        super(context);
    }

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setDrawableIcon(Drawable icon) {
        setImageDrawable(icon);
    }

    public void showClick() {
        setPressed(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPressed(false);
            }
        }, CLICK_FEEDBACK_MS);
    }
}
