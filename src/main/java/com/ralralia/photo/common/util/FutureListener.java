package com.ralralia.photo.common.util;

/**
 * Told on the worker thread once a job has ended, cancelled or not.
 */
public interface FutureListener<T> {
	public void onLoadFinished(Future<T> future);
}
