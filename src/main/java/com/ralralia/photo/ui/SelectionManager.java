package com.ralralia.photo.ui;

import com.ralralia.photo.data.Path;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The items chosen in selection mode, by path, in the order they were chosen. Toggling an item
 * enters selection mode; leaving it clears the choice.
 */
public class SelectionManager {
	public static final int ENTER_SELECTION_MODE = 1;
	public static final int LEAVE_SELECTION_MODE = 2;

	public interface SelectionListener {
		public void onSelectionModeChange(int mode);

		public void onSelectionChange(Path path, boolean selected);
	}

	private final LinkedHashSet<Path> selected = new LinkedHashSet<Path>();
	private SelectionListener listener;
	private boolean inSelectionMode;

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public boolean inSelectionMode() {
		return inSelectionMode;
	}

	public void enterSelectionMode() {
		if (inSelectionMode) {
			return;
		}
		inSelectionMode = true;
		if (listener != null) {
			listener.onSelectionModeChange(ENTER_SELECTION_MODE);
		}
	}

	public void leaveSelectionMode() {
		if (!inSelectionMode) {
			return;
		}
		inSelectionMode = false;
		selected.clear();
		if (listener != null) {
			listener.onSelectionModeChange(LEAVE_SELECTION_MODE);
		}
	}

	public boolean isItemSelected(Path path) {
		return selected.contains(path);
	}

	public void toggle(Path path) {
		boolean nowSelected = !selected.remove(path);
		if (nowSelected) {
			selected.add(path);
		}
		enterSelectionMode();
		if (listener != null) {
			listener.onSelectionChange(path, nowSelected);
		}
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public ArrayList<Path> getSelected() {
		return new ArrayList<Path>(selected);
	}
}
