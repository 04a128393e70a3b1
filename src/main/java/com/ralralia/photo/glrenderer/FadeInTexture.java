/*
 * Draws the colour underneath and the texture over it at an alpha that grows with the fade
 * progress, so the texture rises out of the colour.
 */
package com.ralralia.photo.glrenderer;

/**
 * Fades a texture in over a colour.
 */
public class FadeInTexture extends FadeTexture {
	private final int color;

	public FadeInTexture(int color, BasicTexture texture) {
		super(texture);
		this.color = color;
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		float progress = getProgress();
		// Once the fade is done, the fill is skipped.
		if (progress < 1f) {
			canvas.fillRect(x, y, w, h, color);
		}
		canvas.save(GLCanvas.SAVE_FLAG_ALPHA);
		canvas.multiplyAlpha(progress);
		texture.draw(canvas, x, y, w, h);
		canvas.restore();
	}
}
