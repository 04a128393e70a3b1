package com.ralralia.photo.glrenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralralia.photo.ui.GLRoot;

import java.util.ArrayDeque;

/**
 * A bitmap cut into tiles that are copied ("uploaded") a few at a time by an Uploader while the
 * GLRoot is idle, so a frame never waits for a whole image. It is ready, and drawn whole, once
 * every tile is in; the source bitmap is then no longer held.
 */
public class TiledTexture extends Texture {
	private static final int TILE_SIZE = 256;
	private static final int UPLOAD_TILE_LIMIT = 4;

	private static Canvas uploadCanvas;
	private static Paint uploadPaint;

	private Bitmap source;
	private final Rect[] regions;
	private final Bitmap[] tiles;
	private int uploaded;

	public TiledTexture(Bitmap bitmap) {
		source = bitmap;
		setSize(bitmap.getWidth(), bitmap.getHeight());
		int cols = (width + TILE_SIZE - 1) / TILE_SIZE;
		int rows = (height + TILE_SIZE - 1) / TILE_SIZE;
		regions = new Rect[cols * rows];
		tiles = new Bitmap[regions.length];
		for (int i = 0; i < regions.length; i++) {
			int left = (i % cols) * TILE_SIZE;
			int top = (i / cols) * TILE_SIZE;
			regions[i] = new Rect(left, top, Math.min(width, left + TILE_SIZE), Math.min(height, top + TILE_SIZE));
		}
	}

	/** Makes the canvas that tiles are copied with. */
	public static synchronized void prepareResources() {
		if (uploadCanvas == null) {
			uploadCanvas = new Canvas();
			uploadPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		}
	}

	public static synchronized void freeResources() {
		uploadCanvas = null;
		uploadPaint = null;
	}

	public boolean isReady() {
		return uploaded == regions.length;
	}

	/** Copies the next tile out of the source; false when none is left. */
	private boolean uploadNextTile() {
		if (isReady() || source == null) {
			return false;
		}
		Rect region = regions[uploaded];
		Bitmap tile = Bitmap.createBitmap(region.width(), region.height(), Bitmap.Config.ARGB_8888);
		synchronized (TiledTexture.class) {
			prepareResources();
			uploadCanvas.setBitmap(tile);
			uploadCanvas.drawBitmap(source, region, new Rect(0, 0, region.width(), region.height()), uploadPaint);
			uploadCanvas.setBitmap(null);
		}
		tiles[uploaded++] = tile;
		if (isReady()) {
			source = null;
		}
		return true;
	}

	@Override
	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		float sx = (float) w / width;
		float sy = (float) h / height;
		for (int i = 0; i < uploaded; i++) {
			Rect r = regions[i];
			canvas.drawBitmap(tiles[i], null, new RectF(x + r.left * sx, y + r.top * sy, x + r.right * sx, y + r.bottom * sy));
		}
	}

	/** Frees the tiles; the texture draws nothing after this. */
	public void recycle() {
		for (int i = 0; i < uploaded; i++) {
			tiles[i].recycle();
			tiles[i] = null;
		}
		uploaded = 0;
		source = null;
	}

	/**
	 * Uploads the tiles of the textures added to it, UPLOAD_TILE_LIMIT per idle pass of the
	 * GLRoot, nearest-added first, and asks the root to draw again after each pass.
	 */
	public static class Uploader implements GLRoot.OnGLIdleListener {
		private final ArrayDeque<TiledTexture> textures = new ArrayDeque<TiledTexture>();
		private final GLRoot root;
		private boolean active;

		public Uploader(GLRoot root) {
			this.root = root;
		}

		public synchronized void clear() {
			textures.clear();
		}

		public synchronized void addTexture(TiledTexture t) {
			if (t.isReady()) {
				return;
			}
			textures.addLast(t);
			if (!active) {
				active = true;
				root.addOnGLIdleListener(this);
			}
		}

		@Override
		public boolean onGLIdle(boolean renderRequested) {
			int quota = UPLOAD_TILE_LIMIT;
			boolean uploadedAny = false;
			synchronized (this) {
				while (quota > 0 && !textures.isEmpty()) {
					TiledTexture t = textures.peekFirst();
					if (t.uploadNextTile()) {
						uploadedAny = true;
						--quota;
					}
					if (t.isReady() || t.source == null) {
						textures.removeFirst();
					}
				}
				active = !textures.isEmpty();
			}
			if (uploadedAny) {
				root.requestRender();
			}
			return active;
		}
	}
}
