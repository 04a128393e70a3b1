package com.ralralia.photo.album;

import android.os.Message;

import com.ralralia.photo.app.AbstractGalleryActivity;
import com.ralralia.photo.common.common.Utils;
import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.data.MediaItem;
import com.ralralia.photo.data.MediaSet;
import com.ralralia.photo.ui.SynchronizedHandler;

import java.util.ArrayList;

/**
 * Loads the items of a MediaSet around the active window (the slots the grid shows) on a worker
 * thread and hands them over on the main thread: the DataListener hears of a new size and of each
 * index of the active window whose item changed. An item not loaded yet is null. Loading runs
 * between resume and pause, again when the set reports a change and when the active window leaves
 * the loaded range.
 */
public class AlbumDataSource implements MediaSet.ContentListener {
	public interface DataListener {
		public void onSizeChanged(int size);

		public void onContentChanged(int index);
	}

	/** How many items are kept loaded, centred on the active window. */
	private static final int CACHE_SIZE = 256;
	private static final int MSG_LOADED = 1;

	private final MediaSet source;
	private final ThreadPool threadPool;
	private final SynchronizedHandler handler;
	private DataListener listener;

	private MediaItem[] items = new MediaItem[0];
	private int contentStart;
	private int size;
	private int activeStart;
	private int activeEnd;
	private boolean active;
	private int generation;
	private Future<Void> task;

	public AlbumDataSource(AbstractGalleryActivity activity, MediaSet source) {
		this.source = source;
		this.threadPool = activity.getThreadPool();
		handler = new SynchronizedHandler(activity.getGLRoot()) {
			@Override
			public void handleMessage(Message message) {
				Utils.assertTrue(message.what == MSG_LOADED);
				((LoadResult) message.obj).apply();
			}
		};
	}

	public void setDataListener(DataListener listener) {
		this.listener = listener;
	}

	public int size() {
		return size;
	}

	public MediaItem get(int index) {
		int offset = index - contentStart;
		return offset >= 0 && offset < items.length ? items[offset] : null;
	}

	public void setActiveWindow(int start, int end) {
		activeStart = start;
		activeEnd = end;
		if (start < contentStart || end > contentStart + items.length) {
			reload();
		}
	}

	public void resume() {
		active = true;
		source.addContentListener(this);
		reload();
	}

	public void pause() {
		active = false;
		source.removeContentListener(this);
		++generation;
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	public void onContentDirty() {
		reload();
	}

	private void reload() {
		if (!active) {
			return;
		}
		if (task != null) {
			task.cancel();
		}
		task = threadPool.submit(new LoadJob(++generation, (activeStart + activeEnd) / 2));
	}

	private class LoadJob implements ThreadPool.Job<Void> {
		private final int jobGeneration;
		private final int center;

		LoadJob(int jobGeneration, int center) {
			this.jobGeneration = jobGeneration;
			this.center = center;
		}

		@Override
		public Void run(ThreadPool.JobContext jc) {
			source.reloadIfNeeded();
			int count = source.getItemCount();
			int start = Utils.clamp(center - CACHE_SIZE / 2, 0, Math.max(0, count - CACHE_SIZE));
			ArrayList<MediaItem> loaded = source.getMediaItems(start, Math.min(CACHE_SIZE, count - start));
			if (!jc.isCancelled()) {
				handler.obtainMessage(MSG_LOADED, new LoadResult(jobGeneration, count, start, loaded))
						.sendToTarget();
			}
			return null;
		}
	}

	private class LoadResult {
		private final int resultGeneration;
		private final int count;
		private final int start;
		private final MediaItem[] loaded;

		LoadResult(int resultGeneration, int count, int start, ArrayList<MediaItem> loaded) {
			this.resultGeneration = resultGeneration;
			this.count = count;
			this.start = start;
			this.loaded = loaded.toArray(new MediaItem[0]);
		}

		/** On the main thread: takes the items, then tells what changed. */
		void apply() {
			if (resultGeneration != generation) {
				return;
			}
			task = null;
			ArrayList<Integer> changed = new ArrayList<Integer>();
			for (int i = activeStart; i < activeEnd; i++) {
				int offset = i - start;
				if (get(i) != (offset >= 0 && offset < loaded.length ? loaded[offset] : null)) {
					changed.add(i);
				}
			}
			items = loaded;
			contentStart = start;
			if (listener != null) {
				for (int index : changed) {
					listener.onContentChanged(index);
				}
			}
			if (count != size) {
				size = count;
				if (listener != null) {
					listener.onSizeChanged(count);
				}
			}
			// The window moved on while this loaded.
			if (activeStart < start || Math.min(activeEnd, count) > start + loaded.length) {
				reload();
			}
		}
	}
}
