/*
 * Shows the camera preview through a FilterRenderer on a GL surface, captures filtered stills and
 * turns pinch gestures into camera zoom steps. Each new SurfaceTexture frame requests one render.
 * takePicture decodes the picture bytes and rotates landscape results by the preview orientation.
 * It then hands the bitmap to the GL thread for filtering while the preview is restarted. Pinch
 * events build up pinchScale, are throttled in ZoomScaleListener and passed to zoomBy, which picks
 * an index in the camera's zoom-ratio list and applies it through setZoomIndex; zoomIndex, maxZoom
 * and smoothZoom are the zoom state they share.
 */
package com.torrorex.photo.facescore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.torrorex.photo.facescore.camera.CameraController;
import com.torrorex.photo.facescore.camera.Filter;
import com.torrorex.photo.facescore.camera.FilterRenderer;
import com.torrorex.photo.facescore.camera.GlFilter;
import com.torrorex.photo.facescore.camera.PreviewInfo;
import com.torrorex.photo.facescore.util.ImageRotator;

import java.util.List;

public class CameraGLSurfaceView extends GLSurfaceView implements
		SurfaceTexture.OnFrameAvailableListener {
	private static final String TAG = CameraGLSurfaceView.class.getSimpleName();
	FilterRenderer		renderer;
	Context				context;
	ScaleGestureDetector scaleDetector;
	/**
	 * Product of every scale factor since the current pinch began, reset to 1.0 in onScaleBegin;
	 * it is only compared with a threshold and is not reset after a zoom step.
	 */
	float               pinchScale;
	/**
	 * Index into the camera's zoom-ratio list; only setZoomIndex changes it.
	 */
	int                 zoomIndex = 0;  // 当前缩放级别
	int                 zoomAtScaleStart = 0;
	/**
	 * Time in ms of the last gesture-driven zoomBy, used to throttle zoom steps.
	 */
	long                lastZoomTime = 0;
	/**
	 * Set when the camera offers fewer than 20 zoom ratios; coarse lists then need a larger pinch,
	 * wait longer between steps and move one index per step.
	 */
	boolean             smoothZoom = false;
	/**
	 * Assigned from getMaxZoom only inside zoomBy, so it stays 0 until zoomBy runs, and until then
	 * setZoomIndex clamps every index to 0.
	 */
	int                 maxZoom;

	/**
	 * Receives the filtered still from takePicture; it is called from the GL thread through
	 * queueEvent.
	 */
	public interface OnBitmapReadyListener {
		void onBitmapReady(Bitmap bitmap);
	}

	public interface OnSurfaceClickListener {
		void onSurfaceClick();
	}

	public CameraGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		renderer = new FilterRenderer(new GlFilter());
		renderer.attach(this);
		scaleDetector = new ScaleGestureDetector(this.context, new ZoomScaleListener());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		CameraController.setPreviewCallback(null);
		CameraController.releaseCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		this.requestRender();
	}

	public void setFilter(Filter filter) {
		this.renderer.setFilter(filter);
	}

	public void releaseRenderer() {
		this.renderer.release();
	}

	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			Log.d("ralralia-camera", "shutter");
		}
	};
	private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.d("ralralia-camera", "raw");
		}
	};

	public void takePicture(final OnBitmapReadyListener listener) {
		CameraController.takePicture(shutterCallback, rawCallback, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] byteData, Camera camera) {
				if (byteData != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
					if (bitmap != null) {
						// If the data is null or cannot be decoded, nothing is stopped and the
						// listener is never called.
						CameraController.stopPreview();

						// A wider-than-tall result is rotated by the preview orientation; portrait
						// results are kept as decoded.
						if (bitmap.getWidth() > bitmap.getHeight()) {
							PreviewInfo info = CameraController.getPreviewInfo();
							if (info != null) {
								bitmap = ImageRotator.rotate(bitmap, info.orientation);
							}
						}

						final Bitmap finalBitmap = bitmap;
						// renderBitmap uses the renderer's GL state, so it is queued to run on the
						// GL thread.
						queueEvent(new Runnable() {
							@Override
							public void run() {
								Bitmap fBitmap = renderer.renderBitmap(finalBitmap);
								if (listener != null) {
									listener.onBitmapReady(fBitmap);
								}
							}
						});
						// The preview restarts right after queuing, so filtering the still
						// overlaps the live preview.
						CameraController.startPreview();
					}
				}
			}
		});
	}

	public void clearFilter() {
		try {
			// Passing null removes the current filter; any exception is printed and swallowed.
			this.renderer.setFilter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	OnSurfaceClickListener clickListener;

	public void setOnClickSurfaceViewListener(OnSurfaceClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event reaches the scale detector first, and returning true keeps the whole touch
		// stream coming. A pinch also ends in ACTION_UP, so it fires a click too.
		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(event);
		}
		if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			// The click listener hears each gesture once, when its last finger lifts.
			clickListener.onSurfaceClick();
		}
		return true;
	}

	private class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {

			Camera.Parameters param = CameraController.getParameters();
			// When zoom is unsupported, smoothZoom keeps whatever value it had from an earlier
			// gesture.
			if (param != null && param.isZoomSupported()) {
				List<Integer> zoomRatios = param.getZoomRatios();
				smoothZoom = zoomRatios.size() < 20;
			}
			zoomAtScaleStart = zoomIndex;
			pinchScale = 1.0f;

			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

			super.onScaleEnd(detector);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			pinchScale *= detector.getScaleFactor();

			if (smoothZoom) {
				// Smooth mode needs a 10% pinch and 100 ms between steps, fine mode 3% and 30 ms.
				// Only the latest event's factor is passed on. Example: factors 1.05 then 1.06
				// give pinchScale 1.113, above 1.1, so zoomBy(1.06) runs.
				if ((pinchScale < 0.9f || pinchScale > 1.1f)) {
					long diff = System.currentTimeMillis() - lastZoomTime;
					if (diff >= 100) {
						lastZoomTime = System.currentTimeMillis();
						zoomBy(detector.getScaleFactor());
					}

				}
			} else {
				if ((pinchScale < 0.97f || pinchScale > 1.03f)) {
					long diff = System.currentTimeMillis() - lastZoomTime;
					if (diff >= 30) {
						lastZoomTime = System.currentTimeMillis();
						zoomBy(detector.getScaleFactor());
					}
				}
			}
			return true;
		}
	}

	/**
	 * Ratios are percentages (100 = 1x). Example: ratios [100,120,150,200], zoomIndex 1, scale
	 * 1.3: current 1.2, target 1.56. The upward scan stops at 2.0, index 3. In smooth mode the
	 * step is capped at index 2.
	 */
	public void zoomBy(float scale) {
		Camera.Parameters param = CameraController.getParameters();
		if (param != null && param.isZoomSupported()) {
			List<Integer> zoomRatios = param.getZoomRatios();
			Log.e("ralralia-camera", "zoom size " + zoomRatios.size());
			maxZoom = param.getMaxZoom();
			int oldZoom = zoomIndex;
			float current = 1.0f * zoomRatios.get(oldZoom) / 100;
			float target = current * scale;

			int nearestIndex = oldZoom;
			// Targets at or below 1x snap to index 0, and targets at or above the top ratio snap
			// to maxZoom.
			if (target <= 1.0) {
				nearestIndex = 0;
			} else if (target >= 1.0f * zoomRatios.get(maxZoom) / 100) {
				nearestIndex = maxZoom;
			} else if (scale > 1.0f) {
				// Zooming in takes the first ratio at or above the target, rounding up. Zooming
				// out scans down for the first ratio at or below it, rounding down.
				for (int i = zoomIndex; i < zoomRatios.size(); i++) {
					float ratio = 1.0f * zoomRatios.get(i) / 100;
					if (ratio >= target) {
						nearestIndex = i;
						break;
					}
				}
			} else {
				for (int i = zoomIndex; i >= 0; i--) {
					float ratio = 1.0f * zoomRatios.get(i) / 100;
					if (ratio <= target) {
						nearestIndex = i;
						break;
					}
				}
			}

			// 平滑缩放时每次最多移动一级
			int newIndex = nearestIndex;
			if (smoothZoom) {
				if (nearestIndex - zoomIndex > 1) {
					newIndex = zoomIndex + 1;
				} else if (nearestIndex - zoomIndex < -1) {
					newIndex = zoomIndex - 1;
					if (newIndex == 0) {
						newIndex = 0;
					}
				}
			}
			setZoomIndex(newIndex);
		}
	}

	/**
	 * Clamps the index into 0..maxZoom and writes the camera parameters only when the index
	 * changes.
	 */
	public void setZoomIndex(int newIndex) {
		if (newIndex < 0) {
			newIndex = 0;
		}
		if (newIndex > maxZoom) {
			newIndex = maxZoom;
		}
		if (newIndex != zoomIndex) {
			Camera.Parameters param = CameraController.getParameters();
			if (param != null) {
				param.setZoom(newIndex);
				CameraController.applyParameters(param);
			}
			zoomIndex = newIndex;
		}
	}
}
