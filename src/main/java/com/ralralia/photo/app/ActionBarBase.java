package com.ralralia.photo.app;

import android.app.ActionBar;
import android.content.Context;

import com.torrorex.photo.module.res.R;
import com.ralralia.photo.ui.ActionMenu;

/**
 * The gallery activity's action bar presenter (AbstractGalleryActivity.createViewPresenter): pages
 * ask it for their toolbar and it reports back through ActionBarListener and ItemSelectListener.
 * toolbarType records the toolbar shown (1 album set, 2 album, 3 photo, 4 selection).
 */
public abstract class ActionBarBase implements ActionMenu.OnMenuItemSelectedListener {
	/** Told whether the album set (the root page) is showing its bar. */
	public interface ActionBarCallback {
		public void setRootMode(boolean isRoot);
	}

	public interface ActionBarListener {
		public void onBack();

		public void onAction(int action);

		/** state 1: all selected, 0: none. */
		public void onSelectAllChanged(int state);

		public void onSwitchMode(int mode);
	}

	/** Told the value of the menu item picked. */
	public interface ItemSelectListener {
		public void onItemSelected(int value);
	}

	public interface NavigationCallback {
	}

	public static class MenuItemInfo {
		public final int value;
		public final String label;

		public MenuItemInfo(int value, String label) {
			this.value = value;
			this.label = label;
		}
	}

	protected final AbstractGalleryActivity activity;
	protected final Context context;
	protected final ActionBar actionBar;
	protected int toolbarType;
	protected ItemSelectListener selectListener;
	protected boolean isVideo;
	protected boolean noOrganize;
	protected boolean isStandalone;
	/** The album menu's orders; values are the album sort values. */
	protected final MenuItemInfo[] albumMenuItems;
	/** The ways to group the album set; values are the filter types. */
	protected final MenuItemInfo[] groupItems;
	/** The album set's sort submenu: by name, by date. */
	protected final MenuItemInfo[] sortItems;
	protected int selectedValue;
	protected int selectedIndex;

	public ActionBarBase(AbstractGalleryActivity activity) {
		this.activity = activity;
		this.context = activity;
		this.actionBar = activity.getActionBar();
		albumMenuItems = new MenuItemInfo[] { item(1, R.string.sort_newest), item(2, R.string.sort_oldest),
				item(3, R.string.sort_name_az), item(4, R.string.sort_name_za) };
		groupItems = new MenuItemInfo[] { item(1, R.string.group_by_album), item(2, R.string.group_by_time),
				item(4, R.string.group_by_location), item(8, R.string.group_by_tag) };
		sortItems = new MenuItemInfo[] { item(1, R.string.sort_by_name), item(2, R.string.sort_by_date) };
	}

	private MenuItemInfo item(int value, int labelId) {
		return new MenuItemInfo(value, context.getString(labelId));
	}

	public void onResume() {
	}

	public void onPause() {
		dismissMenu();
	}

	protected abstract void setHomeMode(int mode);

	public abstract void hideToolbar(boolean immediate);

	public abstract void hideCustomView();

	public abstract void dismissMenu();

	public abstract void updateSelectionCount(int selected, int total);

	public abstract void setSelectAllIcon(boolean isSelectAll);

	public abstract void showAlbumSetToolbar(int position, ItemSelectListener selectListener,
			ActionBarListener actionListener);

	public abstract void showAlbumToolbar(int currentSortByValue, ItemSelectListener selectListener,
			ActionBarListener actionListener);

	public abstract void showPhotoToolbar(int index, ActionBarListener actionListener);

	public abstract void showSelectBar(ActionBarListener actionListener);

	public abstract void updateLoveButton(boolean isLoved, boolean visible);

	public abstract void onToggleState(boolean isRoot, boolean isSearch);

	public abstract void onPageChanged();

	public abstract void onItemChanged(boolean canEdit);

	public abstract void setTitleText(String title);

	public abstract void onSubtitleChanged(String text);
}
