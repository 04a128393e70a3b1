/*
 * Builds a GL view tree in onCreate: a SlotView drawn by AlbumView, which reads AlbumDataSource
 * and the shared SelectionManager, under a FilmStripPanel that carries the SliderTipsView.
 * rootPane lays all three over the whole page. onResume and onPause start and stop the data source
 * and the drawer, and onResume picks the action bar mode from the multi-pick flag. The
 * SlotView.Listener callbacks drive the highlight, the strip's visibility and the tip text,
 * sharing the touching flag between press and scroll. Picks flow through returnPick or onAction
 * into targetIntent and finishWith.
 */
package com.ralralia.photo.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrorex.photo.module.res.R;
import com.torrorex.photo.theme.DateUtils;
import com.torrorex.photo.theme.ThemeHelper;
import com.torrorex.utils.DimenUtils;
import com.ralralia.photo.app.ActionBarBase;
import com.ralralia.photo.app.ActivityState;
import com.ralralia.photo.data.ImageItem;
import com.ralralia.photo.data.MediaItem;
import com.ralralia.photo.data.MediaSet;
import com.ralralia.photo.data.Path;
import com.ralralia.photo.listener.PickSourceListener;
import com.ralralia.photo.ui.BottomControlsBase;
import com.ralralia.photo.ui.GLView;
import com.ralralia.photo.ui.SelectionManager;
import com.ralralia.photo.ui.SlotView;
import com.ralralia.photo.utils.PathUtils;
import com.ralralia.photo.utils.PickTargetManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * The album page: a grid of the photos of the album at media-path, under the activity's action bar
 * and over its PickerCameraControls, with a scroll bar whose tip shows the year.month of the photo
 * at the thumb. Started with get-content (a tap returns the photo) or get-content-mutil (taps
 * choose up to maxcount photos, 0: no limit; OK returns them); back goes up to the album set at
 * parent-media-path, or leaves. A pick returns PickTargetManager's target intent (or a bare one)
 * with the file's path, and the activity finishes.
 */
public class AlbumPage extends ActivityState implements BottomControlsBase.BottomControlsHost,
		ActionBarBase.ActionBarListener, SlotView.Listener {
	/** The activity's request for another app's picker; its result comes here. */
	public static final int REQUEST_GET_CONTENT = 9989;
	/**
	 * These are the codes onAction receives from the bottom controls and the bars; onAction tells
	 * actions apart only by these values.
	 */
	static final int ACTION_CAMERA = 9989;
	static final int ACTION_OK = 9990;

	private boolean getContent;
	private boolean getContentMulti;
	private int maxCount;
	private String parentPath;
	private MediaSet mediaSet;
	private AlbumDataSource dataSource;
	private final SelectionManager selectionManager = new SelectionManager();
	private SlotView slotView;
	private AlbumView albumView;
	private FilmStripPanel filmStrip;
	private SliderTipsView tips;
	private int stripWidth;
	private RelativeLayout bottomLayout;
	private PickerCameraControls controls;
	/**
	 * True from onDown to onUp, so onScrollPositionChanged can tell a finger-driven scroll, which
	 * clears the highlight and shows the strip.
	 */
	private boolean touching;

	private final GLView rootPane = new GLView() {
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int w = right - left;
			int h = bottom - top;
			slotView.layout(0, 0, w, h);
			filmStrip.layout(0, 0, w, h);
			tips.layout(0, 0, w, h);
			// All three children fill the pane, and the tip is given the strip's left edge, e.g.
			// 1080 - 8 = 1072 for a 1080 px page and an 8 px strip.
			tips.setTipsX(w - stripWidth);
		}
	};

	@Override
	protected void onCreate(Bundle data) {
		// Missing keys read as false and 0, so a bare bundle opens a page where taps pick nothing
		// and no limit applies.
		getContent = data.getBoolean("get-content");
		getContentMulti = data.getBoolean("get-content-mutil");
		maxCount = data.getInt("maxcount");
		parentPath = data.getString("parent-media-path");
		mediaSet = activity.getDataManager().getMediaSet(data.getString("media-path"));

		LayoutConfig.AlbumConfig config = LayoutConfig.AlbumConfig.getInstance(activity);
		slotView = new SlotView(activity, config.layoutParams);
		// The drawer's colour argument fills a slot until its thumbnail is in.
		albumView = new AlbumView(activity, slotView, selectionManager, config.background);
		slotView.setSlotRenderer(albumView);
		slotView.setListener(this);
		dataSource = new AlbumDataSource(activity, mediaSet);
		albumView.setModel(dataSource);

		stripWidth = DimenUtils.dpToPx(activity, 4);
		filmStrip = new FilmStripPanel(activity, stripWidth, DimenUtils.dpToPx(activity, 48));
		tips = new SliderTipsView(activity);
		filmStrip.setTips(tips);
		filmStrip.addComponent(tips);
		rootPane.addComponent(slotView);
		rootPane.addComponent(filmStrip);

		bottomLayout = (RelativeLayout) activity.findViewById(R.id.layout_gallery);
		controls = new PickerCameraControls(this, activity, bottomLayout);
		// OK stays off until onSelectionChanged sees a first selection.
		if (getContentMulti) {
			controls.setOkEnabled(false);
		}
		ThemeHelper.applyRootBackground(activity, (View) activity.getGLRoot());
	}

	@Override
	protected void onResume() {
		setContentPane(rootPane);
		// onPause stops these two in the reverse order.
		dataSource.resume();
		albumView.resume();
		ActionBarBase bar = activity.getViewPresenter();
		if (getContentMulti) {
			bar.showSelectBar(this);
			bar.updateSelectionCount(selectionManager.getSelectedCount(), dataSource.size());
		} else {
			// sort value 0: no sort menu in a picker
			bar.showAlbumToolbar(0, null, this);
		}
	}

	@Override
	protected void onPause() {
		albumView.pause();
		dataSource.pause();
	}

	@Override
	protected void onDestroy() {
		albumView.setModel(null);
		bottomLayout.removeView(bottomLayout.findViewById(R.id.layout_album_tooler));
	}

	@Override
	protected void onBackPressed() {
		// Back replaces this page with the album set page only when this page sits alone on the
		// stack and has a parent path; the copied bundle keeps the pick flags. Otherwise
		// ActivityState's own back runs.
		if (parentPath != null && activity.getStateManager().getStateCount() == 1) {
			Bundle up = new Bundle(data);
			up.putString("media-path", parentPath);
			activity.getStateManager().switchState(this, SelectionInfo.class, up);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStateResult(int requestCode, int resultCode, Intent result) {
		if (requestCode == REQUEST_GET_CONTENT && resultCode == Activity.RESULT_OK && result != null) {
			// The other app's Uri becomes a file path; returnPick ignores a null path and the page
			// stays open.
			returnPick(PathUtils.getPathFromUri(activity, result.getData()));
		}
	}

	@Override
	public void onDown(int index) {
		touching = true;
		albumView.setHighlightSlot(index);
	}

	@Override
	public void onUp() {
		touching = false;
		albumView.highlightCurrent();
		filmStrip.setShown(false);
	}

	@Override
	public void onSingleTapUp(int index) {
		MediaItem item = dataSource.get(index);
		// A slot whose item AlbumDataSource has not loaded yet ignores the tap.
		if (item == null) {
			return;
		}
		if (getContent) {
			returnPick(PathUtils.getPathFromUri(activity, item.getUri()));
			return;
		}
		Path path = item.getPath();
		// A tap can always unselect, but it selects only under the limit. With maxcount 3 and
		// three chosen, a chosen photo toggles off but any other tap does nothing.
		if (getContentMulti && (selectionManager.isItemSelected(path) || maxCount == 0
				|| selectionManager.getSelectedCount() < maxCount)) {
			selectionManager.toggle(path);
			onSelectionChanged();
		}
	}

	@Override
	public void onLongTap(int index) {
	}

	@Override
	public void onScrollPositionChanged(int position, int total) {
		filmStrip.setContentPosition(position, total);
		if (touching) {
			// a scroll is no press
			albumView.setHighlightSlot(-1);
			filmStrip.setShown(true);
		}
		int size = dataSource.size();
		// Maps scroll position to item index as position * (size - 1) / total in long arithmetic,
		// e.g. position 500 of 1000 in 201 items gives 100. An empty album, an unloaded item or a
		// non-image gives an empty tip.
		MediaItem item = size == 0 ? null : dataSource.get(total == 0 ? 0 : (int) ((long) position * (size - 1) / total));
		tips.setText(item instanceof ImageItem
				? DateUtils.formatDate(new Date(((ImageItem) item).dateTaken), DateUtils.FORMAT_YEAR_MONTH) : "");
	}

	private void onSelectionChanged() {
		int count = selectionManager.getSelectedCount();
		controls.setOkEnabled(count > 0);
		activity.getViewPresenter().updateSelectionCount(count, dataSource.size());
		slotView.invalidate();
	}

	/** The bottom bar's and the action bar's actions. */
	@Override
	public void onAction(int action) {
		// The result intent is built for the first path and carries every path under
		// get-content-mutil.
		if (action == ACTION_OK && getContentMulti && selectionManager.getSelectedCount() > 0) {
			ArrayList<String> paths = new ArrayList<String>();
			for (Path path : selectionManager.getSelected()) {
				MediaItem item = (MediaItem) activity.getDataManager().getMediaObject(path);
				paths.add(PathUtils.getPathFromUri(activity, item.getUri()));
			}
			Intent intent = targetIntent(paths.get(0));
			intent.putStringArrayListExtra("get-content-mutil", paths);
			finishWith(intent);
		} else if (action == ACTION_CAMERA && activity instanceof PickSourceListener) {
			((PickSourceListener) activity).onCameraRequested();
		}
	}

	@Override
	public void setMode(int mode) {
	}

	@Override
	public void onBack() {
		onBackPressed();
	}

	/** The select bar's select-all: the first photos up to maxcount, or none. */
	@Override
	public void onSelectAllChanged(int state) {
		selectionManager.leaveSelectionMode();
		// State 1 selects the first items in album order, up to maxcount: maxcount 9 in 40 photos
		// picks items 0 to 8, and maxcount 0 picks all 40. Any other state only calls
		// leaveSelectionMode.
		if (state == 1) {
			int count = mediaSet.getItemCount();
			for (MediaItem item : mediaSet.getMediaItems(0, maxCount > 0 ? Math.min(maxCount, count) : count)) {
				selectionManager.toggle(item.getPath());
			}
		}
		onSelectionChanged();
	}

	@Override
	public void onSwitchMode(int mode) {
	}

	private void returnPick(String path) {
		if (path == null) {
			return;
		}
		Intent intent = targetIntent(path);
		intent.putExtra("get-content", path);
		finishWith(intent);
	}

	/**
	 * Shared with SelectionInfo: it returns PickTargetManager's intent when one exists for the
	 * path, else an empty Intent.
	 */
	static Intent targetIntent(String path) {
		Intent intent = PickTargetManager.getInstance().getTargetIntent(path);
		return intent != null ? intent : new Intent();
	}

	private void finishWith(Intent intent) {
		// The result is set before finish so the caller receives it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
