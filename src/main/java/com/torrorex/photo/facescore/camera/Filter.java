package com.torrorex.photo.facescore.camera;

import android.graphics.Rect;
import android.media.effect.Effect;

/**
 * A camera preview filter: GL programs that sample the camera's external OES texture (preview)
 * or a sampler2D texture (a still bitmap), drawn by FilterRenderer into getViewport().
 */
public interface Filter {
    /**
     * How the output is split: one cell, or a 2x2 / 3x3 grid of cells.
     */
    enum DisplayMode {
        DISP_SINGLE, DISP_FOUR, DISP_NINE
    }

    /**
     * How the filter draws: through its own GL programs.
     */
    enum DrawType {
        DRAW_GLDRAW
    }

    /**
     * Builds the programs; needs a current GL context.
     */
    void init();

    void onPrepare();

    void onAfterDraw();

    void destroy();

    void setOutputSize(int width, int height);

    int getOesProgram();

    int getTextureProgram();

    Effect getEffect();

    DrawType getDrawType();

    void setDisplayMode(int index, DisplayMode mode);

    Rect getViewport();

    Filter copy();

    int getInputCount();

    Filter setTextureIndex(int texIndex);

    /**
     * Runs the uniform updates queued since the last draw, with the program in use.
     */
    void runOnDraw();
}
