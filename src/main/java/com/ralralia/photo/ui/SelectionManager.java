package com.ralralia.photo.ui;

import com.ralralia.photo.data.Path;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The items chosen in selection mode, by path, in the order they were chosen. Toggling an item
 * enters selection mode; leaving it clears the choice.
 */
public class SelectionManager {
	private final LinkedHashSet<Path> selected = new LinkedHashSet<Path>();
	private boolean inSelectionMode;

	public boolean inSelectionMode() {
		return inSelectionMode;
	}

	public void enterSelectionMode() {
		if (inSelectionMode) {
			return;
		}
		inSelectionMode = true;
	}

	public void leaveSelectionMode() {
		if (!inSelectionMode) {
			return;
		}
		inSelectionMode = false;
		selected.clear();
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
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public ArrayList<Path> getSelected() {
		return new ArrayList<Path>(selected);
	}
}
