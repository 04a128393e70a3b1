package com.ralralia.photo.ui;

/**
 * The host of a GLView tree: draws it, lays it out, and runs idle work between frames. Drawing,
 * touches and messages of a SynchronizedHandler run under its lock.
 */
public interface GLRoot {
	public static interface OnGLIdleListener {
		/**
		 * Runs after a frame; renderRequested tells whether another frame is already asked for.
		 * Returns true to be run again after the next frame.
		 */
		public boolean onGLIdle(boolean renderRequested);
	}

	public void addOnGLIdleListener(OnGLIdleListener listener);

	public void setContentPane(GLView content);

	public void requestRender();

	public void requestLayoutContentPane();

	public void lock();

	public void unlock();
}
