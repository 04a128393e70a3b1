package com.ralralia.photo.glrenderer;

import android.content.Context;
import android.graphics.Rect;

/**
 * A nine-patch drawable as a texture; its paddings say how far a frame reaches past the content.
 */
public class NinePatchTexture extends ResizableTexture {
	public NinePatchTexture(Context context, int resId) {
		super(context, resId);
	}

	/** The nine-patch's padding box, or null when the drawable has none. */
	public Rect getPaddings() {
		Rect paddings = new Rect();
		return drawable.getPadding(paddings) ? paddings : null;
	}
}
