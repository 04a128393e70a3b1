package com.ralralia.photo.album;

/**
 * The label of an album set slot. Only its LabelSpec, as LayoutConfig fills it, is here yet: the
 * album-set issue draws the label.
 */
public class AlbumSetLabel {
	public static class LabelSpec {
		public int labelBackgroundHeight;
		public int titleOffset;
		public int countOffset;
		public int titleFontSize;
		public int countFontSize;
		public int leftMargin;
		public int titleRightMargin;
		public int iconSize;
		public int backgroundColor;
		public int titleColor;
		public int countColor;
	}
}
