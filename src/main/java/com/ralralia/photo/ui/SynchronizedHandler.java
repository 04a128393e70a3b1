package com.ralralia.photo.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler whose messages run under the GLRoot's lock, never during a frame.
 */
public class SynchronizedHandler extends Handler {
	private final GLRoot root;

	public SynchronizedHandler(GLRoot root) {
		super(Looper.getMainLooper());
		this.root = root;
	}

	@Override
	public void dispatchMessage(Message message) {
		root.lock();
		try {
			super.dispatchMessage(message);
		} finally {
			root.unlock();
		}
	}
}
