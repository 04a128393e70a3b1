/*
 * Builds and swaps the action bar's custom view for four screens: album set, album, single photo
 * and multi-select, recorded in toolbarType as 1 to 4. Button taps and popup menu picks become
 * numeric action codes for the ActionBarListener, or item values for the ItemSelectListener. Each
 * show method inflates a layout, installs it as the custom view, stores the listener, wires click
 * handlers and applies theme colors. onResume replays the last recorded type with the saved
 * mediaSetType, savedIndex and listeners. Menu picks return through onMenuItemSelected, where
 * navMode, mediaSetType and subMode decide how an id is read. onNavigationItemSelected dispatches
 * while the render root is locked.
 */
package com.ralralia.photo.app;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.torrorex.photo.theme.ThemeHelper;
import com.torrorex.photo.module.base.R;
import com.ralralia.photo.album.ActionMenuPopup;
import com.ralralia.photo.album.SelectionInfo;
import com.ralralia.photo.ui.ActionMenu;
import com.ralralia.photo.ui.ClusterMenu;
import com.ralralia.photo.ui.SelectionHost;
import com.ralralia.photo.data.AppLog;

public class AlbumActionBar extends ActionBarBase implements ActionBar.OnNavigationListener, SelectionHost.SelectionListener {

	private boolean titleMode = false;
	private ActionMenu albumMenu; // 当相册的菜单
	/**
	 * Set to 1 once showAlbumToolbar has filled its menu and to 0 by showAlbumSetToolbar. While it
	 * is 1, menu ids are read as albumMenuItems indexes plus the appended extra entries. The photo
	 * and select bars leave it as it was.
	 */
	private int navMode = 0;
	/**
	 * 0 means set-menu ids are read as top-level entries, 1 means the group-by sub-menu is open,
	 * and 2 means the sort-by sub-menu is open. In onNavigationItemSelected, a value of 2 turns a
	 * position into sort action 10010 or 10011.
	 */
	private int subMode = 0;
	private boolean unusedFlag = false;
	private long startTime = System.currentTimeMillis();
	private final long delayMs = 1700;
	private ActionMenu groupMenu;
	private ActionMenu sortMenu;
	/**
	 * Copied from the position given to showAlbumSetToolbar. Type 1 selects the set-menu path, and
	 * types 2, 4 and 8 give the album bar a text edit button instead of a menu.
	 */
	private int mediaSetType;
	private ActionMenu setMenu;
	/**
	 * Sort value last passed to showAlbumToolbar, so onResume can rebuild the same album bar.
	 */
	private int savedIndex;

	// 图片查看
	private ClusterMenu clusterMenu;

	private ImageView cameraView;

	// 在多选时有
	private ImageView selectButton;
	ButtonIcon loveButton;
	ButtonIcon moreButton;
	ButtonIcon faceButton;
	ButtonIcon editButton;
	ButtonIcon labelButton;
	ButtonIcon leftButton;

	/**
	 * The tag holds the current state, and a null tag counts as 0. With tag 0, a tap shows the
	 * select-all icon, reports 1 and stores tag 1; the next tap reverses this. setSelectAllIcon
	 * writes the same tags, so the icon and tag stay in step.
	 */
	private OnClickListener pickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (actionListener != null) {
				int action = 0;
				if (v.getTag() != null) {
					action = ((Integer) v.getTag());
				}

				if (action == 0) {
					((ImageView) v).setImageResource(ThemeHelper.getSelectAllButton());
					actionListener.onSelectAllChanged(1);
					v.setTag(1);
				} else {
					((ImageView) v).setImageResource(ThemeHelper.getSelectButton());
					actionListener.onSelectAllChanged(0);
					v.setTag(0);
				}
			}
		}
	};
	/**
	 * Written only in onNavigationItemSelected. It is reset to unchecked just before the
	 * comparison, so a matching albumMenuItems value always leaves it checked and any other value
	 * leaves it unchecked.
	 */
	int checkState;
	int unchecked = 0;
	int checked = 1;
	private OnClickListener moreListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			toggleClusterMenu();
		}
	};

	private ActionBarListener actionListener;

	private NavigationCallback navListener;

	private ClusterMenu.ClusterMenuListener clusterListener = new ClusterMenu.ClusterMenuListener() {

		@Override
		public boolean onMenuAction(int action) {
			boolean ret = true;
			switch (action) {
			case ClusterMenu.ACTION_GROUP:
				onGroupAction();
				break;
			case ClusterMenu.ACTION_FILTER:
				onFilterAction();
				break;
			case ClusterMenu.ACTION_SLIDESHOW:
				onSlideAction();
				break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
	};

	public AlbumActionBar(AbstractGalleryActivity activity, ActionBarCallback callback) {
		super(activity);
		// Any positive mode makes applyDisplayOptions set titleMode to true, so setTitleText
		// writes into the custom view's title_iv from the start.
		setHomeMode(1);
		this.callback = callback;
	}

	@Override
	public void onPause() {
		// Only the photo bar builds clusterMenu, so it is dismissed only while that bar is the
		// current one.
		if (toolbarType == 3 && clusterMenu != null) {
			clusterMenu.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (albumMenu != null) {
			albumMenu.dismiss();
		}

		if (actionBar.getCustomView() != null) {
			actionBar.getCustomView().setVisibility(View.VISIBLE);
		}

		actionBar.show();
		// 1: album set, 2: album, 3: photo, otherwise the select bar
		if (toolbarType == 1) {
			// Each branch passes back the stored listeners. The album set bar gets mediaSetType as
			// its position, and the album bar gets savedIndex as its sort value.
			showAlbumSetToolbar(mediaSetType, selectListener, actionListener);
		} else if (toolbarType == 2) {
			showAlbumToolbar(savedIndex, selectListener, actionListener);
		} else if (toolbarType == 3) {
			showPhotoToolbar(toolbarType, actionListener);
		} else {
			showSelectBar(actionListener);
		}
	}

	private ActionBarCallback callback;

	@Override
	protected void setHomeMode(int mode) {
		// Any positive mode turns titleMode on; zero or a negative value turns it off.
		applyDisplayOptions(mode > 0);
	}

	public void applyDisplayOptions(boolean title) {
		titleMode = title;
		// Home, up, title and logo are all switched off, so the custom view is the only thing the
		// bar shows.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

	}

	@Override
	public void hideToolbar(boolean immediate) {
		AppLog.d("gallery-clusterbar", "hide");
		// Drops the popup and clears selectListener. Until a show method sets a listener again,
		// onNavigationItemSelected does nothing while navListener is also null.
		if (albumMenu != null) {
			albumMenu.dismiss();
			albumMenu = null;
		}
		selectListener = null;
		actionBar.setCustomView(null);
	}

	@Override
	public void hideCustomView() {
		actionBar.setCustomView(null);
	}

	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onBack();
			}
		}
	};

	private OnClickListener selectAllListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(0);
			}
		}
	};

	@Override
	public void dismissMenu() {
		if (albumMenu != null) {
			albumMenu.dismiss();
		}
	}

	@Override
	public void updateSelectionCount(int selected, int total) {
		View customView = actionBar.getCustomView();
		if (customView != null) {
			View titleView = customView.findViewById(R.id.title_iv);
			if (titleView != null) {
				Resources res = activity.getResources();
				String text = String.format(res.getQuantityString(R.plurals.number_of_items_selected, selected), selected);
				((TextView) titleView).setText(text);
				((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}
		}
	}

	@Override
	public void onSelectionInfo(boolean showSelectButton, SelectionInfo selectionInfo) {
	}

	private OnClickListener upListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onBack();
			}
		}
	};

	private OnClickListener editListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(1);
			}
		}
	};
	private OnClickListener slideListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(90);
			}
		}
	};
	private OnClickListener sortListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(2);
			}
		}
	};
	private OnClickListener organizeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(99);
			}
		}
	};
	private OnClickListener filterListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(3);
			}
		}
	};
	private OnClickListener labelListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onSwitchMode(1);
			}

		}
	};
	private OnClickListener faceListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onSwitchMode(2);
			}

		}
	};

	@Override
	public void showAlbumToolbar(int currentSortByValue, ItemSelectListener selectListener,
			ActionBarListener actionListener) {
		savedIndex = currentSortByValue;
		toolbarType = 2;
		// Cleared while the bar is rebuilt and set again only at the end, after the menu and
		// selection index are prepared.
		this.selectListener = null;
		setHomeMode(1);

		if (callback != null) {
			callback.setRootMode(false);
		}
		View v = activity.getLayoutInflater().inflate(R.layout.album_toolbar, null);
		LayoutParams laLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		actionBar.setCustomView(v);
		this.actionListener = actionListener;

		RelativeLayout lay = (RelativeLayout) v.findViewById(R.id.layout_album_toolbar);
		TextView titleText;
		titleText = (TextView) v.findViewById(R.id.title_iv);

		// Anchored to selection_menu. For types 2, 4 and 8 this popup stays empty; every other
		// type replaces it below with one anchored to the more button.
		albumMenu = new ActionMenuPopup(activity, v.findViewById(R.id.selection_menu), this);
		View labelView = v.findViewById(R.id.iv_label);
		labelView.setOnClickListener(labelListener);
		ButtonIcon ivLeft = (ButtonIcon) v.findViewById(R.id.iv_left);
		ivLeft.setOnClickListener(upListener);
		ButtonIcon bi = ((ButtonIcon) v.findViewById(R.id.btn_edit));
		TextView textView = (TextView) v.findViewById(R.id.edit_tv);
		if (mediaSetType == 2
				|| mediaSetType == 4
				|| mediaSetType == 8) {
			textView.setOnClickListener(editListener);
			textView.setVisibility(View.VISIBLE);
			bi.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.GONE);
			bi.setVisibility(View.VISIBLE);
			bi.setTag("album");
			albumMenu = new ActionMenuPopup(activity, bi, this);
			addMenuItems(albumMenu, albumMenuItems, 0);
			navMode = 1;
			int count = albumMenuItems.length;
			if (!isVideo) {
				albumMenu.addItem(count++, activity.getString(R.string.slideshow));
			}
			if (!noOrganize && !isVideo) {
				albumMenu.addItem(count++, activity.getString(R.string.menu_organize));
			}
			if (!isVideo) {
				albumMenu.addItem(count++, activity.getString(R.string.select_image));
			} else {
				albumMenu.addItem(count++, activity.getString(R.string.select_video));
			}

		}

		// A sort value of 0 hides the more button even when its menu was just filled.
		if (currentSortByValue == 0) {
			bi.setVisibility(View.GONE);
		}

		// selectedValue keeps the sort value for the checkState comparison. selectIndexByValue(0)
		// sets selectedIndex to the groupItems entry whose value is 0, not to the sort value.
		selectedValue = currentSortByValue;
		selectIndexByValue(0);
		actionBar.setDisplayShowCustomEnabled(true);

		this.selectListener = selectListener;
		actionBar.show();

		ThemeHelper.resetTheme(context);
		ThemeHelper.applyTransparentBarBackground(context, new View[] { lay });
		ThemeHelper.applyTextViewColor(context, new TextView[] { titleText, textView });
		ivLeft.setDrawableIcon(context.getResources().getDrawable(ThemeHelper.getBackButton()));
		bi.setDrawableIcon(context.getResources().getDrawable(ThemeHelper.getMoreButton()));
	}

	@Override
	public void showPhotoToolbar(final int index, ActionBarListener actionListener) {
		// Already in photo mode with its bar shown: the existing bar is kept and not rebuilt.
		if (toolbarType == 3 && actionBar.getCustomView() != null) {
			return;
		}
		// Recorded before building so that a repeat call returns early while this bar's custom
		// view exists.
		toolbarType = 3;

		this.selectListener = null;
		setHomeMode(1);

		if (callback != null) {
			callback.setRootMode(false);
		}

		View v = activity.getLayoutInflater().inflate(R.layout.photo_toolbar, null);

		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		this.actionListener = actionListener;

		RelativeLayout layoutRoot;
		TextView tvTitle;

		layoutRoot = (RelativeLayout) v.findViewById(R.id.layout_photo_toolbar);
		tvTitle = (TextView) v.findViewById(R.id.title_iv);

		// 打标签
		View labelView = v.findViewById(R.id.iv_label);
		labelView.setOnClickListener(labelListener);

		// 人像
		faceButton = (ButtonIcon) v.findViewById(R.id.iv_face);
		faceButton.setVisibility(isVideo ? View.GONE : View.VISIBLE);
		faceButton.setOnClickListener(faceListener);

		// 喜爱
		loveButton = (ButtonIcon) v.findViewById(R.id.iv_love);
		loveButton.setOnClickListener(loveListener);
		// 更多
		moreButton = (ButtonIcon) v.findViewById(R.id.iv_more);
		moreButton.setOnClickListener(moreListener);

		// A new cluster menu, anchored to the more button, is created on every build. The more
		// button's listener toggles it, and pause dismisses it.
		clusterMenu = new ClusterMenu(context, moreButton, isVideo);
		this.clusterMenu.setListener(clusterListener);

		ButtonIcon ivLeft = (ButtonIcon) v.findViewById(R.id.iv_left);
		ivLeft.setOnClickListener(upListener);
		selectIndexByValue(0);

		ThemeHelper.applyTransparentBarBackground(context, new View[] { layoutRoot });
		ThemeHelper.applyTextViewColor(context, new TextView[] { tvTitle });
		ivLeft.setDrawableIcon(context.getResources().getDrawable(ThemeHelper.getBackButton()));
		moreButton.setDrawableIcon(context.getResources().getDrawable(ThemeHelper.getMoreButton()));

		// Standalone mode hides the face, love and more buttons. Back then finishes the activity
		// instead of calling onBack, and does nothing if the activity is already finishing.
		if (isStandalone) {
			faceButton.setVisibility(View.GONE);
			loveButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			ivLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((activity != null) && !activity.isFinishing()) {
						activity.finish();
					}
				}
			});
		}
	}

	@Override
	public void updateLoveButton(boolean isLoved, boolean visible) {
		// Needs titleMode and a loveButton set by showPhotoToolbar. The icon is switched to liked
		// or unliked even when the button is hidden.
		if (actionBar != null && titleMode && loveButton != null) {
			if (!visible) {
				loveButton.setVisibility(View.GONE);
				loveButton.setVisibility(View.GONE);
			} else {
				loveButton.setVisibility(View.VISIBLE);
			}
			int loveIcon = isLoved ? ThemeHelper.getLikedButton() : ThemeHelper.getLikeButton();
			loveButton.setDrawableIcon(context.getResources().getDrawable(loveIcon));
		}
	}

	private OnClickListener loveListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				actionListener.onAction(12);
			}
		}
	};

	private OnClickListener clusterSetListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Type 1 opens setMenu and resets subMode to 0, so the next pick is read as a
			// top-level set-menu id. Other types open albumMenu.
			if (mediaSetType == 1) {
				if (setMenu != null) {
					setMenu.show();
				}
				subMode = 0;
			} else {
				if (albumMenu != null) {
					albumMenu.show();
				}
			}
		}
	};

	private void toggleClusterMenu() {
		// clusterMenu is created only in showPhotoToolbar, which is also the only place
		// moreListener is attached.
		if (clusterMenu.isShowing()) {
			clusterMenu.dismiss();
		} else {
			clusterMenu.show();
		}
	}

	private void onAddAction() {
		if (actionListener != null) {
			actionListener.onAction(21);
		}
	}

	private void onGroupAction() {
		if (actionListener != null) {
			actionListener.onAction(10);
		}
	}

	private void onFilterAction() {
		if (actionListener != null) {
			actionListener.onAction(13);
		}
	}

	private void onSlideAction() {
		if (actionListener != null) {
			actionListener.onAction(26);
		}
	}

	@Override
	public void showAlbumSetToolbar(int position, ItemSelectListener selectListener, ActionBarListener actionListener) {
		// Resets the menu modes and clears the previous bar through hideToolbar before inflating
		// the new one.
		toolbarType = 1;
		subMode = 0;
		navMode = 0;
		mediaSetType = position;
		hideToolbar(true);

		setHomeMode(1);

		if (callback != null) {
			callback.setRootMode(true);
		}

		View v = activity.getLayoutInflater().inflate(R.layout.album_set_toolbar, null);
		LayoutParams laLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		this.actionListener = actionListener;

		RelativeLayout layout;
		TextView tvTitle;

		layout = (RelativeLayout) v.findViewById(R.id.layout_root_album_set_toolbar);
		tvTitle = (TextView) v.findViewById(R.id.title_iv);
		editButton = (ButtonIcon) v.findViewById(R.id.edit_tv);
		editButton.setTag("gallery");

		leftButton = (ButtonIcon) v.findViewById(R.id.iv_left);
		leftButton.setDrawableIcon(context.getResources().getDrawable(ThemeHelper.getBackButton()));
		leftButton.setOnClickListener(upListener);

		// 打标签
		labelButton = (ButtonIcon) v.findViewById(R.id.iv_label);
		labelButton.setOnClickListener(labelListener);

		cameraView = (ImageView) v.findViewById(R.id.iv_camera);
		cameraView.setOnClickListener(cameraListener);

		// Sets selectedIndex to the groupItems entry matching position, so the popup built below
		// can mark it checked.
		selectIndexByValue(position);
		// Type 1 gets the set menu, whose ids are matched in onMenuItemSelected. Every other type
		// lists groupItems by index, the current one checked.
		if (mediaSetType == 1) {
			setMenu = new ActionMenuPopup(activity, editButton, this, true, true);

			// no item is added at index 1
			setMenu.addItem(0, activity.getString(R.string.select_new_folder));
			setMenu.addItem(2, activity.getString(R.string.group_by));
			setMenu.addItem(3, activity.getString(R.string.select_sort_item));
			setMenu.addItem(4, activity.getString(R.string.select_gallery_item));

		} else {
			// Entry ids are groupItems indexes. A pick therefore reaches onNavigationItemSelected
			// as a groupItems position, because navMode is 0.
			albumMenu = new ActionMenuPopup(activity, editButton, this, true);
			addMenuItems(albumMenu, groupItems, 0);
			albumMenu.setChecked(selectedIndex);
		}
		editButton.setOnClickListener(clusterSetListener);

		// 返回按钮
		View ivLeft = v.findViewById(R.id.iv_left);
		// Replaces the upListener set on the same view above; both handlers call onBack.
		ivLeft.setOnClickListener(backListener);

		this.selectListener = selectListener;
		AppLog.d("gallery-clusterbar", "show");
		ThemeHelper.resetTheme(context);
		ThemeHelper.applyTransparentBarBackground(context, new View[] { layout });
		ThemeHelper.applyTextViewColor(context, new TextView[] { tvTitle });
		labelButton.setDrawableIcon(context.getResources().getDrawable(R.drawable.black_btn_search));

		editButton.setDrawableIcon(context.getResources().getDrawable(ThemeHelper.getMoreButton()));

	}

	// 相机按钮
	private OnClickListener cameraListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public void onToggleState(boolean isroot, boolean issearch) {

	}

	@Override
	public void onPageChanged() {

	}

	@Override
	public void onItemChanged(boolean canedit) {

	}

	@Override
	public void showSelectBar(ActionBarListener actionListener) {
		// Returns early when the select bar is already up, so the select button keeps its tag and
		// icon.
		if (toolbarType == 4 && actionBar.getCustomView() != null) {
			return;
		}
		toolbarType = 4;

		setHomeMode(1);

		if (callback != null) {
			callback.setRootMode(false);
		}
		View v = activity.getLayoutInflater().inflate(R.layout.album_set_selectbar, null);
		LayoutParams laLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		actionBar.setCustomView(v);
		this.actionListener = actionListener;

		RelativeLayout lay = (RelativeLayout) v.findViewById(R.id.layout_album_set_selectbar);
		TextView titleText;

		titleText = (TextView) v.findViewById(R.id.title_iv);

		selectButton = (ImageView) v.findViewById(R.id.iv_left);
		// The new select button has no tag, so its first tap counts as state 0 and selects all.
		selectButton.setOnClickListener(pickListener);

		TextView textView = (TextView) v.findViewById(R.id.edit_tv);
		textView.setOnClickListener(selectAllListener);

		actionBar.setDisplayShowCustomEnabled(true);

		ThemeHelper.applyTransparentBarBackground(context, new View[] { lay });
		ThemeHelper.applyTextViewColor(context, new TextView[] { titleText, textView });
		selectButton.setImageResource(ThemeHelper.getSelectButton());
	}

	@Override
	public void setSelectAllIcon(boolean isSelectALL) {
		// Assumes showSelectBar has already created selectButton. The tag is written as well as
		// the icon, so pickListener's next tap toggles from the right state.
		if (isSelectALL) {
			selectButton.setImageResource(ThemeHelper.getSelectAllButton());
			selectButton.setTag(1);
		} else {
			selectButton.setImageResource(ThemeHelper.getSelectButton());
			selectButton.setTag(0);
		}
	}

	/**
	 * Linear search that takes the first groupItems entry with the given value. It returns false
	 * and leaves selectedIndex unchanged when nothing matches or actionBar is null.
	 */
	public boolean selectIndexByValue(int value) {
		if (actionBar != null) {
			int count = groupItems.length;
			for (int i = 0; i < count; i++) {
				if (groupItems[i].value == value) {
					selectedIndex = i;
					return true;
				}
			}
		}
		return false;
	}

	private void addMenuItems(ActionMenu menu, MenuItemInfo[] items, int startIndex) {
		int count = items.length;
		// Ids equal array indexes, so a picked id indexes straight back into the same array.
		for (int i = startIndex; i < count; i++) {
			menu.addItem(i, items[i].label);
		}
	}

	@Override
	public boolean onMenuItemSelected(int id) {
		if (navMode == 1) {
			if (isVideo) {
				if (id == 4) {
					sortListener.onClick(null);
				} else {
					onNavigationItemSelected(id, 0);
				}
			} else if (id == 4) {
				slideListener.onClick(null);
			} else if (id == 5) {
				if (noOrganize) {
					sortListener.onClick(null);
				} else {
					organizeListener.onClick(null);
				}
			} else if (id == 6) {
				sortListener.onClick(null);
			} else {
				onNavigationItemSelected(id, 0);
			}
		} else {
			if (mediaSetType == 1 && subMode == 0) {
				if (id == 0) {
					filterListener.onClick(null);
				} else if (id == 1) {
					sortListener.onClick(null);
				} else if (id == 2) {
					// Opening the group sub-menu sets subMode to 1, so the next pick skips this
					// branch. For example, picking entry 1 there sends groupItems[1].value to
					// selectListener.
					editButton.setTag("group_by");
					groupMenu = new ActionMenuPopup(activity, editButton, this, true);
					addMenuItems(groupMenu, groupItems, 0);
					groupMenu.setChecked(selectedIndex);
					groupMenu.show();
					subMode = 1;
				} else if (id == 3) {
					// Sets subMode to 2, so the next pick becomes sort action 10010 for position
					// 0, or 10011 for any other position.
					editButton.setTag("sort_by");
					sortMenu = new ActionMenuPopup(activity, editButton, this, true);
					addMenuItems(sortMenu, sortItems, 0);
					sortMenu.show();
					subMode = 2;
				} else if (id == 4) {
					editListener.onClick(null);
				} else if (id == 5 && actionListener != null) {
					// An exception thrown by the listener is printed and swallowed, and the method
					// still returns true.
					try {
						actionListener.onAction(10011);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				onNavigationItemSelected(id, 0);
			}
		}
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (selectListener != null || navListener != null) {
			// Unlocked in finally, so the render root is released even if a listener throws. The
			// method always returns false.
			activity.getRenderRoot().lock();
			try {
				if (navMode == 1) {
					checkState = 0;
					if (albumMenuItems[itemPosition].value == selectedValue) {
						if (checkState == unchecked) {
							checkState = checked;
						} else {
							checkState = unchecked;
						}
					} else {
						checkState = unchecked;
					}
					selectListener.onItemSelected(albumMenuItems[itemPosition].value);
				} else {
					if (subMode == 2) {
						if (actionListener != null) {
							// Position 0 maps to 10010, and every other position maps to 10011.
							int action = (itemPosition == 0 ? 10010 : 10011);
							actionListener.onAction(action);
						}
					} else {
						selectListener.onItemSelected(groupItems[itemPosition].value);
					}
				}
			} finally {
				activity.getRenderRoot().unlock();
			}
		}
		return false;
	}

	@Override
	public void setTitleText(String title) {
		if (actionBar != null) {
			// The constructor and every show method set titleMode, so the title normally goes into
			// the custom view's title_iv. The platform title is used only when titleMode is off.
			if (titleMode) {
				View customView = actionBar.getCustomView();
				if (customView != null) {
					View titleView = customView.findViewById(R.id.title_iv);
					if (titleView != null) {
						((TextView) titleView).setText(title);
					}
				}
			} else {
				if (actionBar != null) {
					actionBar.setTitle(title);
				}
			}
		}
	}

	@Override
	public void onSubtitleChanged(String text) {
	}
}
