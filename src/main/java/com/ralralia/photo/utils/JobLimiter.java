package com.ralralia.photo.utils;

import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.FutureListener;
import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.common.util.ThreadPool.Job;
import com.ralralia.photo.common.util.ThreadPool.JobContext;

import java.util.LinkedList;

/**
 * Hands jobs to a ThreadPool at most limit at a time, in the order they were submitted. A job
 * cancelled while it still waits here is dropped: it never runs and its listener is not told.
 */
public class JobLimiter {
	private final LinkedList<JobWrapper<?>> jobs = new LinkedList<JobWrapper<?>>();
	private final ThreadPool pool;
	private int limit;

	public JobLimiter(ThreadPool pool, int limit) {
		this.pool = pool;
		this.limit = limit;
	}

	public synchronized <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
		JobWrapper<T> wrapper = new JobWrapper<T>(job, listener);
		jobs.addLast(wrapper);
		submitTasksIfAllowed();
		return wrapper;
	}

	private synchronized void submitTasksIfAllowed() {
		while (limit > 0 && !jobs.isEmpty()) {
			JobWrapper<?> wrapper = jobs.removeFirst();
			if (!wrapper.isCancelled()) {
				--limit;
				wrapper.start();
			}
		}
	}

	private synchronized void onJobDone() {
		++limit;
		submitTasksIfAllowed();
	}

	private class JobWrapper<T> implements Future<T>, Job<T>, FutureListener<T> {
		private final Job<T> job;
		private final FutureListener<T> listener;
		private Future<T> delegate;
		private boolean cancelled;
		private boolean done;
		private T result;

		JobWrapper(Job<T> job, FutureListener<T> listener) {
			this.job = job;
			this.listener = listener;
		}

		synchronized void start() {
			delegate = pool.submit(this, this);
		}

		@Override
		public T run(JobContext jc) {
			return job.run(jc);
		}

		@Override
		public void onLoadFinished(Future<T> future) {
			synchronized (this) {
				result = future.get();
				done = true;
				notifyAll();
			}
			if (listener != null) {
				listener.onLoadFinished(this);
			}
			onJobDone();
		}

		@Override
		public synchronized void cancel() {
			cancelled = true;
			if (delegate != null) {
				delegate.cancel();
			}
			notifyAll();
		}

		@Override
		public synchronized boolean isCancelled() {
			return cancelled;
		}

		@Override
		public synchronized T get() {
			// A job dropped before it was handed to the pool never ends: its result is null.
			while (!done && !(cancelled && delegate == null)) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return result;
		}
	}
}
