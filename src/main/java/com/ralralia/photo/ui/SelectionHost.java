package com.ralralia.photo.ui;

/**
 * A page that hosts a selection; its SelectionListener (the action bar) shows the count and the
 * select-all state.
 */
public interface SelectionHost {
	public interface SelectionListener {
		public void updateSelectionCount(int selected, int total);

		public void setSelectAllIcon(boolean isSelectAll);

		public void onSelectionInfo(boolean showSelectButton, com.ralralia.photo.album.SelectionInfo selectionInfo);
	}
}
