/*
 * Keeps a GLView tree inside an ordinary View. The content is laid out at the full view size,
 * either from onLayout or before a draw after a layout request, and it is drawn by wrapping the
 * Android Canvas in a CanvasGLCanvas. Touches are passed to it under renderLock. Idle listeners
 * are run in batches on the main thread after a frame; each runs once per post and stays only if
 * it returns true.
 */
package com.ralralia.photo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralralia.photo.glrenderer.CanvasGLCanvas;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The GLRoot as a plain View (the GPU renderer is not rebuilt): it lays out its content GLView in
 * onLayout, draws it through a CanvasGLCanvas in onDraw, hands it the touches, and runs the idle
 * listeners on the main thread after each frame.
 */
public class GLRootView extends View implements GLRoot {
	/**
	 * Reentrant, so code already running under it, such as a draw or an idle listener, can take it
	 * again through lock().
	 */
	private final ReentrantLock renderLock = new ReentrantLock();
	private final ArrayList<OnGLIdleListener> idleListeners = new ArrayList<OnGLIdleListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GLView contentView;
	private boolean layoutRequested;
	private boolean renderRequested;
	/**
	 * Ensures at most one idleRunner is queued at a time.
	 */
	private boolean idlePosted;

	private final Runnable idleRunner = new Runnable() {
		@Override
		public void run() {
			ArrayList<OnGLIdleListener> listeners;
			synchronized (idleListeners) {
				idlePosted = false;
				// Copies and then clears the list, so callbacks run without holding idleListeners.
				// A listener kept by returning true waits for the next post, which comes from
				// onDraw or addOnGLIdleListener.
				listeners = new ArrayList<OnGLIdleListener>(idleListeners);
				idleListeners.clear();
			}
			renderLock.lock();
			try {
				for (OnGLIdleListener listener : listeners) {
					if (listener.onGLIdle(renderRequested)) {
						synchronized (idleListeners) {
							idleListeners.add(listener);
						}
					}
				}
			} finally {
				renderLock.unlock();
			}
		}
	};

	public GLRootView(Context context) {
		super(context);
	}

	public GLRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addOnGLIdleListener(OnGLIdleListener listener) {
		synchronized (idleListeners) {
			idleListeners.add(listener);
		}
		postIdle();
	}

	private void postIdle() {
		synchronized (idleListeners) {
			if (idlePosted || idleListeners.isEmpty()) {
				return;
			}
			idlePosted = true;
		}
		handler.post(idleRunner);
	}

	@Override
	public void setContentPane(GLView content) {
		if (contentView == content) {
			return;
		}
		if (contentView != null) {
			contentView.detachFromRoot();
		}
		contentView = content;
		if (content != null) {
			content.attachToRoot(this);
			requestLayoutContentPane();
		}
	}

	@Override
	public void requestRender() {
		renderRequested = true;
		// invalidate() is allowed only on the main thread; other threads use postInvalidate().
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	@Override
	public void requestLayoutContentPane() {
		layoutRequested = true;
		requestRender();
	}

	@Override
	public void lock() {
		renderLock.lock();
	}

	@Override
	public void unlock() {
		renderLock.unlock();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			layoutRequested = true;
		}
		layoutContentPane();
	}

	private void layoutContentPane() {
		renderLock.lock();
		try {
			if (contentView != null && layoutRequested) {
				// Each request gives one layout, at the view's full width and height.
				layoutRequested = false;
				contentView.layout(0, 0, getWidth(), getHeight());
			}
		} finally {
			renderLock.unlock();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cleared before drawing, so a requestRender made during the draw (such as an animating
		// GLView) asks for one more frame.
		renderRequested = false;
		layoutContentPane();
		renderLock.lock();
		try {
			if (contentView != null) {
				contentView.draw(new CanvasGLCanvas(canvas));
			}
		} finally {
			renderLock.unlock();
		}
		// After each frame, an idle pass is queued if any listener waits.
		postIdle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		renderLock.lock();
		try {
			return contentView != null && contentView.dispatchTouchEvent(event);
		} finally {
			renderLock.unlock();
		}
	}
}
