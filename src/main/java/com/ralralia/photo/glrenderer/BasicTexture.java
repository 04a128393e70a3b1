package com.ralralia.photo.glrenderer;

/**
 * Something with a size that can be drawn on a GLCanvas, at its own size or stretched.
 */
public interface BasicTexture {
	public int getWidth();

	public int getHeight();

	public void draw(GLCanvas canvas, int x, int y);

	public void draw(GLCanvas canvas, int x, int y, int w, int h);
}
