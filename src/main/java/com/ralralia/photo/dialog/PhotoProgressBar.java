/*
 * Adds a progress strip to a parent layout and shows a fraction of it by resizing its foreground
 * view; hide makes the strip INVISIBLE until the next setProgress.
 */
package com.ralralia.photo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrorex.photo.module.res.R;

public class PhotoProgressBar {
    private ViewGroup container;
    private View foreground;

    public PhotoProgressBar(Context context, RelativeLayout parent) {
        container = (ViewGroup) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.photopage_progress_bar, parent, false);
        parent.addView(container);
        foreground = container.findViewById(R.id.photopage_progress_foreground);
    }

    public void setProgress(int value) {
        container.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = foreground.getLayoutParams();
        // Gives a percent of the container's width, multiplying before dividing so integer math
        // keeps precision: a width of 400 and a value of 25 give 100. Before layout the width is
        // 0, so the bar stays empty.
        params.width = container.getWidth() * value / 100;
        foreground.setLayoutParams(params);
    }

    public void hide() {
        container.setVisibility(View.INVISIBLE);
    }
}
