package com.ralralia.photo.common.util;

/**
 * The pending result of a job submitted to a ThreadPool or a JobLimiter.
 */
public interface Future<T> {
	/** Asks the job to stop; a job that has not started yet never runs. */
	public void cancel();

	public boolean isCancelled();

	/** Waits for the job to end and returns its result, null when it was cancelled or failed. */
	public T get();
}
