package com.ralralia.photo.glrenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A line of text rendered once into a bitmap. draw(x, y, w, h) shows it at its own scale, cut to
 * the box.
 */
public class StringTexture extends Texture {
	private final Bitmap bitmap;

	private StringTexture(Bitmap bitmap) {
		this.bitmap = bitmap;
		setSize(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * lengthLimit above 0 ends the text with an ellipsis where it would pass that many pixels.
	 */
	public static StringTexture newInstance(String text, float textSize, int color,
			float lengthLimit, boolean isBold) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(color);
		if (isBold) {
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		if (lengthLimit > 0) {
			text = TextUtils.ellipsize(text, paint, lengthLimit, TextUtils.TruncateAt.END).toString();
		}
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = Math.max(1, metrics.bottom - metrics.top);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
		return new StringTexture(bitmap);
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		int cw = Math.min(w, bitmap.getWidth());
		int ch = Math.min(h, bitmap.getHeight());
		if (cw > 0 && ch > 0) {
			canvas.drawBitmap(bitmap, new Rect(0, 0, cw, ch), new RectF(x, y, x + cw, y + ch));
		}
	}
}
