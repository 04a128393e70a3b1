package com.ralralia.photo.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;

import com.torrorex.photo.theme.ThemeHelper;
import com.ralralia.photo.app.ActionBarBase;
import com.ralralia.photo.app.ActivityState;
import com.ralralia.photo.app.FilterState;
import com.ralralia.photo.common.util.Future;
import com.ralralia.photo.common.util.FutureListener;
import com.ralralia.photo.common.util.ThreadPool;
import com.ralralia.photo.data.MediaItem;
import com.ralralia.photo.data.MediaSet;
import com.ralralia.photo.data.Path;
import com.ralralia.photo.glrenderer.GLCanvas;
import com.ralralia.photo.picker.PickerActivity;
import com.ralralia.photo.ui.GLView;
import com.ralralia.photo.ui.SlotView;
import com.ralralia.photo.ui.SynchronizedHandler;
import com.ralralia.photo.utils.SortSettings;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The album set page: a grid of the albums of the album set at media-path, each slot the album's
 * cover under its AlbumSetLabel. With get-album a tap returns the album's path under
 * PickerActivity.ALBUM_PATH (in PickTargetManager's target intent when one is set) and the activity
 * finishes; else a tap opens the album page for the album with this page's pick flags. The album
 * set bar's group choice sets FilterState and regroups the albums (by folder, month taken, place or
 * tag), its sort choice re-sorts the albums (SortSettings).
 */
public class SelectionInfo extends ActivityState implements SlotView.Listener, SlotView.SlotRenderer,
		ActionBarBase.ActionBarListener, ActionBarBase.ItemSelectListener, MediaSet.ContentListener {
	private static final int ACTION_SORT_NAME = 10010;
	private static final int ACTION_SORT_DATE = 10011;

	/** What a slot shows of an album; label is made on first draw at the slot's width. */
	private static class Entry {
		Path path;
		String title;
		int count;
		int type;
		Bitmap cover;
		Bitmap label;
	}

	private boolean getAlbum;
	private MediaSet mediaSet;
	private LayoutConfig.AlbumSetConfig config;
	private AlbumSetLabel labelMaker;
	private SlotView slotView;
	private SynchronizedHandler handler;
	private Future<ArrayList<Entry>> task;
	private ArrayList<Entry> entries = new ArrayList<Entry>();
	private final ConcurrentHashMap<Path, Bitmap> covers = new ConcurrentHashMap<Path, Bitmap>();
	private int loadingColor;

	private final GLView rootPane = new GLView() {
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			slotView.layout(0, config.paddingTop, right - left, bottom - top - config.paddingBottom);
		}

		@Override
		public void render(GLCanvas canvas) {
			canvas.fillRect(0, 0, getWidth(), getHeight(), config.backgroundColor);
			super.render(canvas);
		}
	};

	@Override
	protected void onCreate(Bundle data) {
		getAlbum = data.getBoolean("get-album");
		mediaSet = activity.getDataManager().getMediaSet(data.getString("media-path"));
		config = LayoutConfig.AlbumSetConfig.getInstance(activity);
		labelMaker = new AlbumSetLabel(activity, config.labelStyle);
		loadingColor = activity.getResources().getColor(ThemeHelper.getImageLoadingColor());
		slotView = new SlotView(activity, config.layoutParams);
		slotView.setSlotRenderer(this);
		slotView.setListener(this);
		rootPane.addComponent(slotView);
		handler = new SynchronizedHandler(activity.getGLRoot()) {
			@Override
			public void handleMessage(Message message) {
				// only the latest load counts; a cancelled one gives null
				if (message.obj == task && task.get() != null) {
					entries = task.get();
					task = null;
					slotView.setSlotCount(entries.size());
				}
			}
		};
	}

	@Override
	protected void onResume() {
		setContentPane(rootPane);
		mediaSet.addContentListener(this);
		reload();
		activity.getViewPresenter().showAlbumSetToolbar(FilterState.filterType, this, this);
	}

	@Override
	protected void onPause() {
		mediaSet.removeContentListener(this);
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	public void onContentDirty() {
		reload();
	}

	/** Brings the set up to date and reads each album's title, count, type and cover off the main thread. */
	private void reload() {
		if (task != null) {
			task.cancel();
		}
		task = activity.getThreadPool().submit(new ThreadPool.Job<ArrayList<Entry>>() {
			@Override
			public ArrayList<Entry> run(ThreadPool.JobContext jc) {
				mediaSet.reloadIfNeeded();
				ArrayList<Entry> list = new ArrayList<Entry>();
				for (int i = 0, n = mediaSet.getCount(); i < n && !jc.isCancelled(); i++) {
					MediaSet album = mediaSet.getAlbum(i);
					if (album == null) {
						break; // the list was swapped for a shorter one meanwhile
					}
					Entry entry = new Entry();
					entry.path = album.getPath();
					entry.title = album.getName();
					entry.count = album.getItemCount();
					entry.type = MediaTypeResolver.resolveType(album);
					MediaItem cover = album.getCover();
					if (cover != null) {
						entry.cover = covers.get(cover.getPath());
						if (entry.cover == null) {
							entry.cover = cover.requestImage(MediaItem.TYPE_MICROTHUMBNAIL).run(jc);
							if (entry.cover != null) {
								covers.put(cover.getPath(), entry.cover);
							}
						}
					}
					list.add(entry);
				}
				return list;
			}
		}, new FutureListener<ArrayList<Entry>>() {
			@Override
			public void onLoadFinished(Future<ArrayList<Entry>> future) {
				handler.obtainMessage(0, future).sendToTarget();
			}
		});
	}

	@Override
	public void prepareDrawing() {
	}

	@Override
	public void onVisibleRangeChanged(int visibleStart, int visibleEnd) {
	}

	@Override
	public void onSlotSizeChanged(int width, int height) {
		for (Entry entry : entries) {
			entry.label = null;
		}
	}

	/** The cover cut to the square slot, the label across its bottom. */
	@Override
	public int renderSlot(GLCanvas canvas, int index, int pass, int width, int height) {
		Entry entry = entries.get(index);
		if (entry.cover == null) {
			canvas.fillRect(0, 0, width, height, loadingColor);
		} else {
			int w = entry.cover.getWidth();
			int h = entry.cover.getHeight();
			int side = Math.min(w, h);
			Rect source = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
			canvas.drawBitmap(entry.cover, source, new RectF(0, 0, width, height));
		}
		if (entry.label == null) {
			entry.label = labelMaker.createLabel(entry.title, entry.count, entry.type, width);
		}
		int top = height - entry.label.getHeight();
		canvas.drawBitmap(entry.label, null, new RectF(0, top, width, height));
		return 0;
	}

	@Override
	public void onDown(int index) {
	}

	@Override
	public void onUp() {
	}

	@Override
	public void onSingleTapUp(int index) {
		String path = entries.get(index).path.toString();
		if (getAlbum) {
			Intent intent = AlbumPage.targetIntent(path);
			intent.putExtra(PickerActivity.ALBUM_PATH, path);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			return;
		}
		Bundle album = new Bundle(data);
		album.putString("media-path", path);
		album.putString("parent-media-path", data.getString("media-path"));
		activity.getStateManager().startState(AlbumPage.class, album);
	}

	@Override
	public void onLongTap(int index) {
	}

	@Override
	public void onScrollPositionChanged(int position, int total) {
	}

	/**
	 * The album set bar's group choice: a filter type of FilterState (1 albums, 2 times, 4 locations,
	 * 8 tags); the set loads its albums again so grouped (LocalAlbumSet).
	 */
	@Override
	public void onItemSelected(int value) {
		FilterState.filterType = value;
		activity.getViewPresenter().showAlbumSetToolbar(value, this, this);
		mediaSet.forceReload();
	}

	@Override
	public void onAction(int action) {
		if (action == ACTION_SORT_NAME || action == ACTION_SORT_DATE) {
			// by name A to Z, or by date newest first
			SortSettings.set(action == ACTION_SORT_NAME ? 1 : 2, action == ACTION_SORT_NAME ? 1 : 0);
			mediaSet.forceReload();
		}
	}

	@Override
	public void onBack() {
		onBackPressed();
	}

	@Override
	public void onSelectAllChanged(int state) {
	}

	@Override
	public void onSwitchMode(int mode) {
	}
}
