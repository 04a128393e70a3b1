/*
 * Keeps a ring buffer of SlotEntry objects for a window of album indices centred on the range the
 * grid shows, and loads a micro-thumbnail for each entry in the background. The view calls
 * setRange with the visible range. Slots leaving the window are freed and entering ones are filled
 * from the model. Finished loads are posted to a handler, where updateEntry builds the texture and
 * queues it for upload; once every requested slot is done, the rest of the window is prefetched.
 * resume and pause bracket all work, and while inactive only the range bookkeeping is kept.
 */
package com.ralralia.photo.album;

import android.graphics.Bitmap;
import android.os.Message;

import com.ralralia.photo.app.AbstractGalleryActivity;
import com.ralralia.photo.common.common.Utils;
import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.FutureListener;
import com.ralralia.photo.data.MediaItem;
import com.ralralia.photo.data.MediaSet;
import com.ralralia.photo.data.Path;
import com.ralralia.photo.glrenderer.Texture;
import com.ralralia.photo.glrenderer.TiledTexture;
import com.ralralia.photo.ui.BitmapLoader;
import com.ralralia.photo.ui.SynchronizedHandler;
import com.ralralia.photo.utils.JobLimiter;

public class AlbumSlidingWindow implements AlbumDataSource.DataListener {
	@SuppressWarnings("unused")
	private static final String TAG = "AlbumSlidingWindow";
	private static final int MSG_SLOT_READY = 0;

	/**
	 * One cached slot: the model item with its path, type and content state, its load task, and
	 * the texture once it arrives. AlbumView reads ready and may replace it with a wrapped
	 * texture.
	 */
	public static class SlotEntry {
		public MediaItem mediaItem;
		public Path path;
		public boolean loading;

		public int mediaType;
		public int contentState;

		public TiledTexture texture;
		public Texture ready;
		public boolean placeholderShown;
		public boolean pinned;
		private BitmapLoader imageTask;
		private LoadingListener loadingListener;
	}

	public interface SlidingWindowListener {
		public void onSlotCountChanged(int count);

		public void onSlidingChanged();
	}

	private final AlbumDataSource model;

	/**
	 * Indexed by album index modulo capacity. A window never spans more than capacity indices, so
	 * no two indices in it share an element.
	 */
	private final SlotEntry slots[];
	private int dataSize;

	private final JobLimiter loader;
	private final TiledTexture.Uploader textureUploader;
	private final SynchronizedHandler handler;

	/**
	 * Filled window [visibleStart, visibleEnd). setRange always chooses it so that it contains the
	 * requested range.
	 */
	private int visibleStart = 0;
	private int visibleEnd = 0;

	/**
	 * Indices the grid actually shows; getSlot accepts only these.
	 */
	private int requestStart = 0;
	private int requestEnd = 0;

	private SlidingWindowListener listener;

	// Pending image task count, not include the ready one and canceled one
	private int pendingCount = 0;

	private static final int THREAD_POOL_SIZE = 2;

	/**
	 * Set by resume and cleared by pause; while false, no slots are filled, loaded or uploaded.
	 */
	private boolean active = false;

	public AlbumSlidingWindow(AbstractGalleryActivity activity, AlbumDataSource model, int capacity) {
		model.setDataListener(this);
		this.model = model;
		slots = new SlotEntry[capacity];
		dataSize = model.size();

		// Completed loads arrive as MSG_SLOT_READY messages carrying the task, so slot and
		// uploader changes happen in this GL-root handler rather than in the load callback.
		handler = new SynchronizedHandler(activity.getGLRoot()) {
			@Override
			public void handleMessage(Message message) {
				Utils.assertTrue(message.what == MSG_SLOT_READY);

				SlotImageTask task = (SlotImageTask) message.obj;
				task.updateEntry();
			}
		};

		loader = new JobLimiter(activity.getThreadPool(), THREAD_POOL_SIZE);
		textureUploader = new TiledTexture.Uploader(activity.getGLRoot());
	}

	public void setListener(SlidingWindowListener listener) {
		this.listener = listener;
	}

	/**
	 * Precondition: slotIndex is in the requested range. The result may be null while paused,
	 * because pause nulls the slots.
	 */
	public SlotEntry getSlot(int slotIndex) {
		if (!isInRange(slotIndex)) {
			Utils.fail("invalid slot: %s outsides (%s, %s)", slotIndex, requestStart, requestEnd);
		}
		return slots[slotIndex % slots.length];
	}

	public boolean isInRange(int slotIndex) {
		return slotIndex >= requestStart && slotIndex < requestEnd;
	}

	/**
	 * When paused, only records the range and informs the model. Otherwise, disjoint windows free
	 * every old slot and fill every new one; overlapping windows free only leaving indices and
	 * fill only entering ones. Frees come first because an entering index can map to a leaving
	 * index's element. Example: 0..96 moving to 10..106 frees 0..9, then fills 96..105 into those
	 * same elements.
	 */
	private void updateRange(int start, int end) {
		if (start == visibleStart && end == visibleEnd) {
			return;
		}

		if (!active) {
			visibleStart = start;
			visibleEnd = end;
			model.setActiveWindow(visibleStart, visibleEnd);
			return;
		}

		if (start >= visibleEnd || visibleStart >= end) {
			for (int i = visibleStart, n = visibleEnd; i < n; ++i) {
				freeSlot(i);
			}

			model.setActiveWindow(start, end);
			for (int i = start; i < end; ++i) {
				fillSlot(i);
			}
		} else {
			for (int i = visibleStart; i < start; ++i) {
				freeSlot(i);
			}
			for (int i = end, n = visibleEnd; i < n; ++i) {
				freeSlot(i);
			}

			model.setActiveWindow(start, end);

			for (int i = start, n = visibleStart; i < n; ++i) {
				fillSlot(i);
			}
			for (int i = visibleEnd; i < end; ++i) {
				fillSlot(i);
			}
		}
		visibleStart = start;
		visibleEnd = end;
	}

	/**
	 * Checks that the request is ordered, no wider than capacity and within dataSize, then centres
	 * a capacity-wide window on it, clamped to the data. Example with capacity 96 and 500 items:
	 * request 100..120 gives centre 110, start clamp(62, 0, 404) = 62, window 62..158. With 50
	 * items the window becomes 0..50.
	 */
	public void setRange(int start, int end) {
		if (start > end || end - start > slots.length
				|| end > dataSize) {
			Utils.fail("%s, %s, %s, %s", start, end, slots.length, dataSize);
		}

		requestStart = start;
		requestEnd = end;

		int center = (start + end) / 2;
		int length = slots.length;
		int windowStart = Utils.clamp(center - length / 2, 0, Math.max(0, dataSize - length));
		int windowEnd = Math.min(windowStart + length, dataSize);

		updateRange(windowStart, windowEnd);
		uploadAll();

		if (active) {
			refreshActive();
		}
	}

	private void uploadIfVisible(int index) {
		if (index >= visibleEnd || index < visibleStart) {
			return;
		}
		SlotEntry slot = slots[index % slots.length];
		if (slot.texture != null) {
			textureUploader.addTexture(slot.texture);
		}
	}

	private void uploadAll() {
		// Uploads the textures of the requested range first, the outside region next
		if (!active) {
			return;
		}

		TiledTexture.Uploader uploader = textureUploader;
		uploader.clear();
		for (int i = requestStart, n = requestEnd; i < n; ++i) {
			SlotEntry slot = slots[i % slots.length];
			if (slot.texture != null) {
				uploader.addTexture(slot.texture);
			}
		}

		// Walks outward from the requested range, alternating one index past its end and one
		// before its start. n is the larger margin so both sides are covered, and uploadIfVisible
		// skips indices outside the window. Example: request 100..120 in window 62..158 gives n =
		// 38, queuing 120, 99, 121, 98, and so on.
		for (int i = 0, n = Math.max(visibleEnd - requestEnd, requestStart - visibleStart); i < n; ++i) {
			uploadIfVisible(requestEnd + i);
			uploadIfVisible(requestStart - i - 1);
		}
	}

	private void prefetchOutside() {
		for (int i = 0, n = Math.max(visibleEnd - requestEnd, requestStart - visibleStart); i < n; ++i) {
			prefetchSlot(requestEnd + i);
			prefetchSlot(requestStart - 1 - i);
		}
	}

	/**
	 * Returns the task's isRequestInProgress after startLoad, only for a window slot that has an
	 * item and no texture yet. Callers count these as pending.
	 */
	private boolean prefetchSlot(int index) {
		if (index < visibleStart || index >= visibleEnd) {
			return false;
		}
		SlotEntry slot = slots[index % slots.length];
		// Register a loading listener and start loading the image of a slot that is not ready yet
		if (slot.ready == null && slot.mediaItem != null) {
			slot.loadingListener = new LoadingListener(slot);
			slot.mediaItem.addLoadListener(slot.loadingListener);

			slot.imageTask.startLoad();
			return slot.imageTask.isRequestInProgress();
		}
		return false;
	}

	private void cancelOutside() {
		for (int i = 0, n = Math.max(visibleEnd - requestEnd, requestStart - visibleStart); i < n; ++i) {
			cancelSlot(requestEnd + i);
			cancelSlot(requestStart - 1 - i);
		}
	}

	private void cancelSlot(int index) {
		if (index < visibleStart || index >= visibleEnd) {
			return;
		}
		SlotEntry slot = slots[index % slots.length];
		if (slot.imageTask != null) {
			slot.imageTask.cancelLoad();
		}
	}

	/**
	 * Recycles the slot's task and texture, then nulls the element. An element that is already
	 * null is tolerated.
	 */
	private void freeSlot(int index) {
		int mod = index % slots.length;
		SlotEntry slot = slots[mod];

		if (slot != null) {
			if (slot.imageTask != null) {
				slot.imageTask.recycle();
			}
			if (slot.texture != null) {
				slot.texture.recycle();
			}
		}
		slots[mod] = null;
	}

	/**
	 * For a null item the entry gets no path, media type 0 and content state 1. prefetchSlot never
	 * starts its task, because it checks mediaItem.
	 */
	private void fillSlot(int index) {
		SlotEntry slot = new SlotEntry();

		MediaItem item = model.get(index);
		slot.mediaItem = item;
		slot.contentState = item == null ? 1 : slot.mediaItem
				.getContentState();
		slot.path = item == null ? null : item.getPath();
		slot.mediaType = item == null ? 0 : item.getMediaType();
		slot.imageTask = new SlotImageTask(index, slot.mediaItem);

		slots[index % slots.length] = slot;
	}

	/**
	 * Counts requested slots with a load in progress. With none, the rest of the window is
	 * prefetched now. Otherwise outside loads are cancelled, and prefetching resumes from
	 * updateEntry when the count reaches zero.
	 */
	private void refreshActive() {
		pendingCount = 0;
		for (int i = requestStart, n = requestEnd; i < n; ++i) {
			if (prefetchSlot(i)) {
				++pendingCount;
			}
		}

		if (pendingCount == 0) {
			prefetchOutside();
		} else {
			cancelOutside();
		}
	}

	@Override
	public void onSizeChanged(int size) {
		if (dataSize == size) {
			return;
		}
		dataSize = size;
		if (listener != null) {
			listener.onSlotCountChanged(dataSize);
		}

		// If the updated size is small than the range, then update the range.
		if (visibleEnd > dataSize) {
			visibleEnd = dataSize;
		}
		if (requestEnd > dataSize) {
			requestEnd = dataSize;
		}
	}

	@Override
	public void onContentChanged(int index) {
		if (index < visibleStart || index >= visibleEnd) {
			return;
		}
		if (!active) {
			return;
		}
		freeSlot(index);
		fillSlot(index);
		refreshActive();

		if (listener != null && isInRange(index)) {
			listener.onSlidingChanged();
		}
	}

	/**
	 * Loads one item's micro-thumbnail for a fixed index. The index is mapped to a ring element
	 * again when the result arrives.
	 */
	private class SlotImageTask extends BitmapLoader {
		private final MediaItem mediaItem;
		private final int slotIndex;

		public SlotImageTask(int index, MediaItem item) {
			this.slotIndex = index;
			this.mediaItem = item;
		}

		@Override
		protected Future<Bitmap> submitBitmapTask(FutureListener<Bitmap> listener) {
			return loader.submit(mediaItem.requestImage(MediaItem.TYPE_MICROTHUMBNAIL), this);
		}

		@Override
		protected void onLoadComplete(Bitmap bitmap) {
			handler.obtainMessage(MSG_SLOT_READY, this).sendToTarget();
		}

		/**
		 * Does nothing without a bitmap. The texture is queued for upload in both branches, but
		 * only requested-range loads decrement pendingCount and request a redraw. The decrement
		 * that reaches zero starts prefetchOutside.
		 */
		public void updateEntry() {
			Bitmap bitmap = getBitmap();
			if (bitmap == null) {
				return;
			}
			SlotEntry slot = slots[slotIndex % slots.length];
			slot.texture = new TiledTexture(bitmap);
			slot.ready = slot.texture;

			if (isInRange(slotIndex)) {
				textureUploader.addTexture(slot.texture);
				--pendingCount;
				if (pendingCount == 0) {
					prefetchOutside();
				}

				if (listener != null) {
					listener.onSlidingChanged();
				}
			} else {
				textureUploader.addTexture(slot.texture);
			}
		}
	}

	private class LoadingListener implements MediaSet.LoadListener {
		public final SlotEntry slot;

		public LoadingListener(SlotEntry slot) {
			this.slot = slot;
		}

		@Override
		public void onLoadStateChanged(MediaSet topImageSet, boolean isLoading, boolean dataLoaded) {
			if (slot != null) {
				// loading follows the item's loading state; AlbumView draws an overlay while it is
				// set.
				this.slot.loading = isLoading;
			}
		}
	}

	/**
	 * Refills every window slot emptied by pause, then starts loading. The range survives pause
	 * because updateRange kept recording it.
	 */
	public void resume() {
		active = true;
		TiledTexture.prepareResources();

		for (int i = visibleStart, n = visibleEnd; i < n; ++i) {
			fillSlot(i);
		}
		refreshActive();
	}

	/**
	 * The window bounds are kept, so resume refills the same indices.
	 */
	public void pause() {
		active = false;
		textureUploader.clear();
		TiledTexture.freeResources();

		for (int i = visibleStart, n = visibleEnd; i < n; ++i) {
			freeSlot(i);
		}
	}
}
