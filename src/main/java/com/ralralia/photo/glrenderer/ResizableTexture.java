package com.ralralia.photo.glrenderer;

import android.content.Context;

/**
 * A drawable resource (a nine-patch keeps its edges) drawn at the size set with setSize.
 */
public class ResizableTexture extends ResourceTexture {
	public ResizableTexture(Context context, int resId) {
		super(context, resId);
	}
}
