/*
 * Keeps the labels in an ArrayAdapter behind a ListView inside a focusable PopupWindow, with a
 * parallel list of ids so a row's position maps back to its id. addItem appends to both lists
 * together. show() places the popup from the anchor's size at call time. A row click closes the
 * popup, then reports the row's id.
 */
package com.ralralia.photo.album;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torrorex.photo.module.res.R;
import com.torrorex.utils.DimenUtils;
import com.ralralia.photo.ui.ActionMenu;

import java.util.ArrayList;

/**
 * An ActionMenu as a popup list below its anchor view, lined up with the anchor's left edge, or
 * with its right edge when alignRight, and over the anchor when overlapAnchor. A pick closes the
 * popup, then goes to the listener by item id. A checked item shows activated.
 */
public class ActionMenuPopup implements ActionMenu {
	private static final int WIDTH_DP = 200;
	private final View anchor;
	private final ActionMenu.OnMenuItemSelectedListener listener;
	private final boolean alignRight;
	private final boolean overlapAnchor;
	/**
	 * Item ids in adapter order: index i holds the id of the adapter's row i.
	 */
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final ArrayAdapter<String> adapter;
	private final ListView list;
	private final PopupWindow popup;

	public ActionMenuPopup(Context context, View anchor, ActionMenu.OnMenuItemSelectedListener listener) {
		this(context, anchor, listener, false, false);
	}

	public ActionMenuPopup(Context context, View anchor, ActionMenu.OnMenuItemSelectedListener listener,
			boolean alignRight) {
		this(context, anchor, listener, alignRight, false);
	}

	public ActionMenuPopup(Context context, View anchor, ActionMenu.OnMenuItemSelectedListener listener,
			boolean alignRight, boolean overlapAnchor) {
		this.anchor = anchor;
		this.listener = listener;
		this.alignRight = alignRight;
		this.overlapAnchor = overlapAnchor;
		adapter = new ArrayAdapter<String>(context, R.layout.action_menu_item);
		list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closing first means isShowing() already returns false when the listener runs.
				popup.dismiss();
				ActionMenuPopup.this.listener.onMenuItemSelected(ids.get(position));
			}
		});
		// The width is fixed at WIDTH_DP converted to pixels, and the height wraps the rows; the
		// last argument makes the popup focusable.
		popup = new PopupWindow(list, DimenUtils.dpToPx(context, WIDTH_DP),
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.action_menu_background)));
		// With a background set and outside touches on, a touch outside the popup dismisses it.
		popup.setOutsideTouchable(true);
	}

	@Override
	public void addItem(int id, String label) {
		ids.add(id);
		adapter.add(label);
	}

	@Override
	public void setChecked(int id) {
		// Single choice mode, so checking one row clears any row checked before.
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemChecked(ids.indexOf(id), true);
	}

	@Override
	public void show() {
		if (popup.isShowing()) {
			return;
		}
		// Offsets are from the anchor's bottom-left. For example, an anchor 300 px wide and a
		// popup 400 px wide give x = -100, so their right edges meet. A y of minus the anchor's
		// height lifts the popup to the anchor's top.
		int x = alignRight ? anchor.getWidth() - popup.getWidth() : 0;
		int y = overlapAnchor ? -anchor.getHeight() : 0;
		popup.showAsDropDown(anchor, x, y);
	}

	@Override
	public void dismiss() {
		popup.dismiss();
	}

	public boolean isShowing() {
		return popup.isShowing();
	}
}
