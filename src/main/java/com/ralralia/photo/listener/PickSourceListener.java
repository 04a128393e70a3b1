package com.ralralia.photo.listener;

/**
 * A picker activity that offers other sources than its grid: the camera (the bottom bar's camera
 * button) and another app's gallery; onDismissed when the choice of source is closed.
 */
public interface PickSourceListener {
	public void onDismissed();

	public void onCameraRequested();

	public void onGalleryRequested();
}
