/*
 * Implements GLCanvas on an android.graphics.Canvas. Translate, rotate and scale go straight to
 * the canvas, while alpha is kept in a field and applied to each fill, bitmap and drawable as it
 * is drawn. save and restore pair through a stack whose entries hold the alpha and the Canvas save
 * count, with -1 marking a part that was not saved. Each restore needs an earlier save; on an
 * empty stack the remove throws.
 */
package com.ralralia.photo.glrenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * GLCanvas drawn through an android.graphics.Canvas (the gallery's GPU renderer is not rebuilt).
 */
public class CanvasGLCanvas implements GLCanvas {
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final RectF rect = new RectF();
	// One entry per save: the alpha to restore (or -1) and the canvas save count (or -1).
	private final ArrayList<float[]> saved = new ArrayList<float[]>();
	private float alpha = 1f;

	public CanvasGLCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void save() {
		save(SAVE_FLAG_ALL);
	}

	@Override
	public void save(int flags) {
		float savedAlpha = (flags & SAVE_FLAG_ALPHA) != 0 ? alpha : -1f;
		float count = (flags & SAVE_FLAG_MATRIX) != 0 ? canvas.save() : -1f;
		saved.add(new float[] { savedAlpha, count });
	}

	@Override
	public void restore() {
		float[] entry = saved.remove(saved.size() - 1);
		// Saved alphas are never negative, so only -1 skips the restore, and a saved alpha of 0
		// still comes back.
		if (entry[0] >= 0) {
			alpha = entry[0];
		}
		if (entry[1] >= 0) {
			// restoreToCount also undoes any canvas saves made after this one.
			canvas.restoreToCount((int) entry[1]);
		}
	}

	@Override
	public void translate(float x, float y) {
		canvas.translate(x, y);
	}

	@Override
	public void rotate(float angle, float x, float y, float z) {
		// Only turns about z are drawn, and a negative z turns the other way; x and y are ignored.
		if (z != 0) {
			canvas.rotate(z > 0 ? angle : -angle);
		}
	}

	@Override
	public void scale(float sx, float sy, float sz) {
		canvas.scale(sx, sy);
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void multiplyAlpha(float alpha) {
		this.alpha *= alpha;
	}

	private int alpha255() {
		// Alpha is clamped to 0..1 before scaling: 0.5 gives 128 (127.5 rounded), and 1.7 gives
		// 255.
		return Math.round(255 * Math.max(0f, Math.min(1f, alpha)));
	}

	@Override
	public void fillRect(float x, float y, float width, float height, int color) {
		paint.setColor(color);
		// The colour's own alpha is scaled by the canvas alpha: 200 at 0.5 gives 200 * 128 / 255 =
		// 100.
		paint.setAlpha(Color.alpha(color) * alpha255() / 255);
		rect.set(x, y, x + width, y + height);
		canvas.drawRect(rect, paint);
	}

	@Override
	public void drawTexture(BasicTexture texture, int x, int y, int width, int height) {
		texture.draw(this, x, y, width, height);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, Rect source, RectF target) {
		// setColor also overwrites the paint's alpha, so setAlpha has to come after it.
		paint.setColor(Color.BLACK);
		paint.setAlpha(alpha255());
		canvas.drawBitmap(bitmap, source, target, paint);
	}

	@Override
	public void drawDrawable(Drawable drawable, int x, int y, int width, int height) {
		drawable.setBounds(x, y, x + width, y + height);
		// The alpha stays set on the drawable after the draw, and each draw sets it again.
		drawable.setAlpha(alpha255());
		drawable.draw(canvas);
	}
}
