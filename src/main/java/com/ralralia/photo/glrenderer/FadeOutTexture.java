/*
 * Draws the texture at its canvas alpha times one minus the fade progress, so it reaches nothing
 * once the duration has passed.
 */
package com.ralralia.photo.glrenderer;

/**
 * Fades a texture out to nothing.
 */
public class FadeOutTexture extends FadeTexture {
	public FadeOutTexture(BasicTexture texture) {
		super(texture);
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		canvas.save(GLCanvas.SAVE_FLAG_ALPHA);
		canvas.multiplyAlpha(1f - getProgress());
		texture.draw(canvas, x, y, w, h);
		canvas.restore();
	}
}
