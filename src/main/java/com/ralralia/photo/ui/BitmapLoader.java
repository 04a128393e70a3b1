package com.ralralia.photo.ui;

import android.graphics.Bitmap;

import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.FutureListener;

/**
 * Loads one bitmap through the job submitBitmapTask gives. startLoad starts it once; cancelLoad
 * lets it start again; recycle ends it for good and frees the bitmap. onLoadComplete runs on the
 * worker thread with the bitmap (null when the load failed).
 */
public abstract class BitmapLoader implements FutureListener<Bitmap> {
	private static final int STATE_INIT = 0;
	private static final int STATE_REQUESTED = 1;
	private static final int STATE_LOADED = 2;
	private static final int STATE_ERROR = 3;
	private static final int STATE_RECYCLED = 4;

	private int state = STATE_INIT;
	private Future<Bitmap> task;
	private Bitmap bitmap;

	@Override
	public void onLoadFinished(Future<Bitmap> future) {
		Bitmap result = future.get();
		synchronized (this) {
			// A cancelled or replaced request is no longer wanted.
			if (future != task) {
				if (result != null) {
					result.recycle();
				}
				return;
			}
			task = null;
			bitmap = result;
			state = result == null ? STATE_ERROR : STATE_LOADED;
		}
		onLoadComplete(result);
	}

	public synchronized void startLoad() {
		if (state == STATE_INIT) {
			state = STATE_REQUESTED;
			task = submitBitmapTask(this);
		}
	}

	public synchronized void cancelLoad() {
		if (state == STATE_REQUESTED) {
			state = STATE_INIT;
			if (task != null) {
				task.cancel();
				task = null;
			}
		}
	}

	public synchronized void recycle() {
		state = STATE_RECYCLED;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public synchronized boolean isRequestInProgress() {
		return state == STATE_REQUESTED;
	}

	public synchronized Bitmap getBitmap() {
		return bitmap;
	}

	protected abstract Future<Bitmap> submitBitmapTask(FutureListener<Bitmap> listener);

	protected abstract void onLoadComplete(Bitmap bitmap);
}
