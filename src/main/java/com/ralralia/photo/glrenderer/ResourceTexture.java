package com.ralralia.photo.glrenderer;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A drawable resource as a texture of the drawable's own size, stretched by draw(x, y, w, h).
 */
public class ResourceTexture extends Texture {
	protected final Drawable drawable;

	@SuppressWarnings("deprecation")
	public ResourceTexture(Context context, int resId) {
		drawable = context.getResources().getDrawable(resId).mutate();
		setSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		canvas.drawDrawable(drawable, x, y, w, h);
	}
}
