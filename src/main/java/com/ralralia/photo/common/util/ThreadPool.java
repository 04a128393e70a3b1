/*
 * Runs submitted jobs on a fixed set of background threads, four by default. Each submission wraps
 * its job in a Worker, which is at once the Runnable given to the executor, the Future returned to
 * the caller and the JobContext the job polls for cancellation. The worker stores its result under
 * its own lock and wakes get() callers, then tells the optional listener.
 */
package com.ralralia.photo.common.util;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs on background threads. A job reads its JobContext to stop early once cancelled.
 */
public class ThreadPool {
	private static final String TAG = "ThreadPool";
	private static final int DEFAULT_THREADS = 4;

	public interface Job<T> {
		public T run(JobContext jc);
	}

	public interface JobContext {
		public boolean isCancelled();
	}

	private final ThreadPoolExecutor executor;

	public ThreadPool() {
		this(DEFAULT_THREADS);
	}

	public ThreadPool(int threads) {
		// Core and maximum sizes match and the queue is unbounded, so extra jobs wait in line
		// instead of starting more threads.
		executor = new ThreadPoolExecutor(threads, threads, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		// Idle threads end after 10 seconds, so an unused pool holds no threads.
		executor.allowCoreThreadTimeOut(true);
	}

	public <T> Future<T> submit(Job<T> job) {
		return submit(job, null);
	}

	/** The listener, when given, hears of the end of the job on the worker thread. */
	public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
		Worker<T> worker = new Worker<T>(job, listener);
		executor.execute(worker);
		return worker;
	}

	private static class Worker<T> implements Runnable, Future<T>, JobContext {
		private final Job<T> job;
		private final FutureListener<T> listener;
		private volatile boolean cancelled;
		private boolean done;
		private T result;

		Worker(Job<T> job, FutureListener<T> listener) {
			this.job = job;
			this.listener = listener;
		}

		@Override
		public void run() {
			T value = null;
			// A job cancelled before its turn never runs.
			if (!cancelled) {
				try {
					value = job.run(this);
				} catch (Throwable t) {
					// A throwing job is logged and leaves a null result.
					Log.w(TAG, "job failed", t);
				}
			}
			synchronized (this) {
				// A cancel that lands while the job runs still yields null.
				result = cancelled ? null : value;
				done = true;
				notifyAll();
			}
			if (listener != null) {
				// Called after done is set, so a get() inside the listener returns at once.
				listener.onLoadFinished(this);
			}
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public synchronized T get() {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set and returns null without waiting further.
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return result;
		}
	}
}
