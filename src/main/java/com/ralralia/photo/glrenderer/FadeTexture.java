package com.ralralia.photo.glrenderer;

import android.os.SystemClock;

/**
 * A texture that fades over DURATION ms from the moment it is made; subclasses draw the step.
 */
public abstract class FadeTexture extends Texture {
	public static final int DURATION = 180;
	protected final BasicTexture texture;
	private final long startTime = SystemClock.uptimeMillis();

	protected FadeTexture(BasicTexture texture) {
		this.texture = texture;
		setSize(texture.getWidth(), texture.getHeight());
	}

	/** 0 when made, 1 once DURATION has passed. */
	protected float getProgress() {
		return Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
	}

	public boolean isAnimating() {
		return getProgress() < 1f;
	}
}
