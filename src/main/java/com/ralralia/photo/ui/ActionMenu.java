package com.ralralia.photo.ui;

/**
 * A menu of labelled items; a pick goes to its OnMenuItemSelectedListener by item id.
 */
public interface ActionMenu {
	public interface OnMenuItemSelectedListener {
		public boolean onMenuItemSelected(int id);
	}

	public void addItem(int id, String label);

	/** Shows the item of this id as the one chosen. */
	public void setChecked(int id);

	public void show();

	public void dismiss();
}
