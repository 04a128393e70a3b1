/*
 * Draws one album grid cell per call from the entries of an AlbumSlidingWindow with SLOT_CAPACITY
 * slots. Visible-range changes from the grid become window ranges, and window events become
 * slot-count updates and invalidations of root. A cell shows its thumbnail or the placeholder
 * colour, fading the thumbnail in if the placeholder was drawn first. It then adds overlays for
 * video, GIF, loading, press and selection. resume and pause go straight to the window, so
 * setModel with a non-null model must come first.
 */
package com.ralralia.photo.album;

import com.torrorex.photo.module.res.R;
import com.ralralia.photo.app.AbstractGalleryActivity;
import com.ralralia.photo.data.MediaObject;
import com.ralralia.photo.data.Path;
import com.ralralia.photo.glrenderer.ColorTexture;
import com.ralralia.photo.glrenderer.FadeInTexture;
import com.ralralia.photo.glrenderer.GLCanvas;
import com.ralralia.photo.glrenderer.ResourceTexture;
import com.ralralia.photo.glrenderer.Texture;
import com.ralralia.photo.glrenderer.TiledTexture;
import com.ralralia.photo.ui.GridItemDrawer;
import com.ralralia.photo.ui.SelectionManager;
import com.ralralia.photo.ui.SlotView;

public class AlbumView extends GridItemDrawer {
	@SuppressWarnings("unused")
	private static final String TAG = "AlbumView";
	/**
	 * 4 * 24 = 96 ring entries, the most indices one window can hold.
	 */
	private static final int SLOT_CAPACITY = 4 * 24;

	private final AbstractGalleryActivity activity;
	private final ColorTexture placeholder;
	private final int placeholderColor;
	private final SelectionManager selectionManager;
	private final SlotView root;

	private boolean pressed;
	private int highlightSlot = -1;
	private Path selectedPath = null;

	private boolean inSelectionMode;

	private AlbumSlidingWindow window;

	private ResourceTexture tips;

	public interface SlotFilter {
		public boolean accept(int slotIndex);
	}

	private SlotFilter filter;

	public AlbumView(AbstractGalleryActivity context, SlotView root, SelectionManager selectionManager, int placeholderColor) {
		super(context);
		this.activity = context;
		this.root = root;
		this.selectionManager = selectionManager;
		this.placeholderColor = placeholderColor;
		this.placeholder = new ColorTexture(this.placeholderColor);
		this.placeholder.setSize(1, 1);
		tips = new ResourceTexture(context, R.drawable.btn_liked);
	}

	/**
	 * Only a real change invalidates root.
	 */
	public void setHighlightSlot(int slotIndex) {
		if (this.highlightSlot != slotIndex) {
			highlightSlot = slotIndex;
			root.invalidate();
		}
	}

	/**
	 * Starts the press animation on the current highlight; renderSlot clears both pressed and the
	 * highlight once it finishes.
	 */
	public void highlightCurrent() {
		if (highlightSlot != -1) {
			pressed = true;
			root.invalidate();
		}
	}

	/**
	 * Compared by reference, both here and in renderSlot.
	 */
	public void setSelectedPath(Path selected) {
		if (this.selectedPath != selected) {
			this.selectedPath = selected;
			root.invalidate();
		}
	}

	/**
	 * Detaches the old window and sets the slot count to 0 before adopting the new model's size. A
	 * null model leaves no window.
	 */
	public void setModel(AlbumDataSource model) {
		if (window != null) {
			window.setListener(null);
			root.setSlotCount(0);
			window = null;
		}
		if (model != null) {
			window = new AlbumSlidingWindow(activity, model, SLOT_CAPACITY);
			window.setListener(new AlbumWindowListener());
			root.setSlotCount(model.size());
		}
	}

	private static Texture unwrapTexture(Texture texture) {
		// A tiled texture that is not ready yet is treated as missing content.
		if ((texture instanceof TiledTexture) && !(((TiledTexture) texture).isReady())) {
			return null;
		}
		return texture;
	}

	@Override
	public int renderSlot(GLCanvas canvas, int index, int pos, int width, int height) {
		int renderRequestFlags = 0;
		if (filter != null && !filter.accept(index)) {
			return renderRequestFlags;
		}
		AlbumSlidingWindow.SlotEntry entry = window.getSlot(index);
		if (entry == null) {
			return renderRequestFlags;
		}

		// placeholderShown is set while the placeholder is drawn. When the texture arrives after that, it is
		// wrapped once in a FadeInTexture and stored in ready, so later frames reuse it. A texture
		// already ready on the first draw appears without a fade.
		Texture content = unwrapTexture(entry.ready);
		if (content == null) {
			content = placeholder;
			entry.placeholderShown = true;
		} else if (entry.placeholderShown) {
			entry.placeholderShown = false;
			content = new FadeInTexture(placeholderColor, entry.texture);
			entry.ready = content;
		}
		drawRotatedFit(canvas, content, width, height, 0);
		// Request another frame while the fade-in is running.
		if (content instanceof FadeInTexture && ((FadeInTexture) content).isAnimating()) {
			renderRequestFlags |= SlotView.RENDER_MORE_FRAME;
		}

		if (entry.contentState == MediaObject.MEDIA_TYPE_VIDEO) {
			drawVideoOverlay(canvas, width, height);
		}

		if (entry.mediaItem != null) {
			if ("image/gif".equals(entry.mediaItem.getMimeType())) {
				drawGifIcon(canvas, width, height);
			}
		}

		if (entry.loading) {
			drawPanoOverlay(canvas, width, height);
		}

		if (highlightSlot == index) {
			if (pressed) {
				drawPressedAnimated(canvas, width, height);
				renderRequestFlags |= SlotView.RENDER_MORE_FRAME;
				if (isPressAnimationFinished()) {
					pressed = false;
					highlightSlot = -1;
				}
			} else {
				drawPressed(canvas, width, height);
			}
		} else {
			if (entry.path != null && selectedPath == entry.path) {
				drawSelected(canvas, width, height);
			} else {
				// Checked only in selection mode, which prepareDrawing reads once per frame.
				if (inSelectionMode) {
					boolean selected = selectionManager.isItemSelected(entry.path);
					if (selected) {
						drawSelected(canvas, width, height);
					}
				}
			}
		}

		return renderRequestFlags;
	}

	public void resume() {
		window.resume();
	}

	public void pause() {
		window.pause();
	}

	@Override
	public void prepareDrawing() {
		inSelectionMode = selectionManager.inSelectionMode();

	}

	@Override
	public void onVisibleRangeChanged(int start, int end) {
		if (window != null) {
			// The window fails unless the range fits its capacity and the item count.
			window.setRange(start, end);
		}
	}

	@Override
	public void onSlotSizeChanged(int l, int r) {
	}

	public void setFilter(SlotFilter filter) {
		this.filter = filter;
	}

	private class AlbumWindowListener implements AlbumSlidingWindow.SlidingWindowListener {
		@Override
		public void onSlotCountChanged(int count) {
			root.setSlotCount(count);
		}

		@Override
		public void onSlidingChanged() {
			root.invalidate();
		}
	}
}
