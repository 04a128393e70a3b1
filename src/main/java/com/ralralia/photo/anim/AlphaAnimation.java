package com.ralralia.photo.anim;

import android.os.SystemClock;

import com.ralralia.photo.glrenderer.GLCanvas;

/**
 * Fades a GLView from one alpha to another. GLView.startAnimation starts it; while it runs the
 * view is drawn at its current alpha, and it ends after its duration or on stop().
 */
public class AlphaAnimation {
	private static final long NOT_STARTED = -1;
	private final float startAlpha;
	private final float endAlpha;
	private int duration;
	private long startTime = NOT_STARTED;
	private boolean active;
	private float currentAlpha;

	public AlphaAnimation(float from, float to) {
		startAlpha = from;
		endAlpha = to;
		currentAlpha = from;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** The clock starts at the first frame drawn after this. */
	public void start() {
		startTime = NOT_STARTED;
		currentAlpha = startAlpha;
		active = true;
	}

	public void stop() {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	/** Moves to the given time; returns whether the animation still runs. */
	public boolean calculate(long now) {
		if (!active) {
			return false;
		}
		if (startTime == NOT_STARTED) {
			startTime = now;
		}
		float progress = duration <= 0 ? 1f : Math.min(1f, (now - startTime) / (float) duration);
		currentAlpha = startAlpha + (endAlpha - startAlpha) * progress;
		if (progress >= 1f) {
			active = false;
		}
		return active;
	}

	public boolean calculate() {
		return calculate(SystemClock.uptimeMillis());
	}

	public void apply(GLCanvas canvas) {
		canvas.multiplyAlpha(currentAlpha);
	}
}
