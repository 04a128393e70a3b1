package com.ralralia.photo.glrenderer;

/**
 * Base of the gallery's textures: a size, drawn at that size by draw(canvas, x, y).
 */
public abstract class Texture implements BasicTexture {
	protected int width;
	protected int height;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y) {
		draw(canvas, x, y, width, height);
	}
}
