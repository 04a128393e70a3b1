package com.ralralia.photo.ui;

import android.content.Context;
import android.view.View;

import com.torrorex.photo.module.res.R;
import com.ralralia.photo.album.ActionMenuPopup;

/**
 * The photo bar's popup of actions under its more button: ACTION_GROUP, ACTION_FILTER and, but for
 * a video, ACTION_SLIDESHOW. A pick reaches the ClusterMenuListener and closes the menu.
 */
public class ClusterMenu {
	public static final int ACTION_GROUP = 2;
	public static final int ACTION_FILTER = 3;
	public static final int ACTION_SLIDESHOW = 5;

	public interface ClusterMenuListener {
		public boolean onMenuAction(int action);
	}

	private final ActionMenuPopup popup;
	private ClusterMenuListener listener;

	public ClusterMenu(Context context, View anchor, boolean isVideo) {
		popup = new ActionMenuPopup(context, anchor, new ActionMenu.OnMenuItemSelectedListener() {
			@Override
			public boolean onMenuItemSelected(int id) {
				return listener != null && listener.onMenuAction(id);
			}
		}, true);
		popup.addItem(ACTION_GROUP, context.getString(R.string.group_by));
		popup.addItem(ACTION_FILTER, context.getString(R.string.filter_by));
		if (!isVideo) {
			popup.addItem(ACTION_SLIDESHOW, context.getString(R.string.slideshow));
		}
	}

	public void setListener(ClusterMenuListener listener) {
		this.listener = listener;
	}

	public void show() {
		popup.show();
	}

	public void dismiss() {
		popup.dismiss();
	}

	public boolean isShowing() {
		return popup.isShowing();
	}
}
