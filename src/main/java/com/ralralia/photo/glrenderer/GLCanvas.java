package com.ralralia.photo.glrenderer;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * What the gallery's views draw on: a transform and an alpha that save/restore keep, filled
 * rectangles, and textures. CanvasGLCanvas draws it through android.graphics.Canvas.
 */
public interface GLCanvas {
	public static final int SAVE_FLAG_ALL = 0xFFFFFFFF;
	public static final int SAVE_FLAG_ALPHA = 0x01;
	public static final int SAVE_FLAG_MATRIX = 0x02;

	public void save();

	/** Saves the parts named by flags (SAVE_FLAG_ALPHA, SAVE_FLAG_MATRIX) for the next restore. */
	public void save(int flags);

	public void restore();

	public void translate(float x, float y);

	/** Rotates by angle degrees about the axis (x, y, z); the gallery turns about z only. */
	public void rotate(float angle, float x, float y, float z);

	public void scale(float sx, float sy, float sz);

	public float getAlpha();

	public void setAlpha(float alpha);

	public void multiplyAlpha(float alpha);

	public void fillRect(float x, float y, float width, float height, int color);

	public void drawTexture(BasicTexture texture, int x, int y, int width, int height);

	/** Draws the source part of the bitmap (all of it when null) into target, at the current alpha. */
	public void drawBitmap(Bitmap bitmap, Rect source, RectF target);

	public void drawDrawable(Drawable drawable, int x, int y, int width, int height);
}
