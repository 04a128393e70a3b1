package com.ralralia.photo.glrenderer;

/**
 * A texture of one colour, of the size set with setSize.
 */
public class ColorTexture extends Texture {
	private final int color;

	public ColorTexture(int color) {
		this.color = color;
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		canvas.fillRect(x, y, w, h, color);
	}
}
