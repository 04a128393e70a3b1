/*
 * Lazily created, process-wide holders for layout settings read from resources: AlbumConfig for
 * the album grid, AlbumSetConfig for the album-set grid and its label style, and PinConfig, which
 * adds pin size and margin. Each getInstance is synchronized and keeps the values read with the
 * first Context it receives.
 */
package com.ralralia.photo.album;

import android.content.Context;
import android.content.res.Resources;

import com.torrorex.photo.theme.ThemeHelper;
import com.torrorex.photo.module.res.R;
import com.ralralia.photo.ui.SlotView;

public final class LayoutConfig {
	public static class AlbumConfig {
		private static AlbumConfig instance;
		public int background;
		public SlotView.Spec layoutParams;

		/**
		 * Builds the instance on the first call only; later calls ignore context.
		 */
		public static synchronized AlbumConfig getInstance(Context context) {
			if (instance == null) {
				instance = new AlbumConfig(context);
			}
			return instance;
		}

		private AlbumConfig(Context context) {
			Resources rs = context.getResources();
			// The colour resource id comes from the theme helper.
			background = rs.getColor(ThemeHelper.getImageLoadingColor());
			layoutParams = new SlotView.Spec();
			layoutParams.rowsLand = rs.getInteger(R.integer.album_rows_land);
			layoutParams.rowsPort = rs.getInteger(R.integer.album_rows_port);
			layoutParams.slotGap = rs
					.getDimensionPixelSize(R.dimen.album_slot_gap);
			// Albums use layout type 0; album sets below use 1.
			layoutParams.layoutType = 0;
		}

	}

	public static class AlbumSetConfig {
		private static AlbumSetConfig instance;
		public int backgroundColor;
		public SlotView.Spec layoutParams;
		public int paddingTop;
		public int paddingBottom;
		public AlbumSetLabel.LabelSpec labelStyle;

		public static synchronized AlbumSetConfig getInstance(
				Context context) {
			if (instance == null) {
				instance = new AlbumSetConfig(context);
			}
			return instance;
		}

		private AlbumSetConfig(Context context) {
			Resources rs = context.getResources();
			// Opaque black, fixed rather than taken from resources or the theme.
			backgroundColor = 0xFF000000;
			layoutParams = new SlotView.Spec();
			layoutParams.rowsLand = rs
					.getInteger(R.integer.albumset_rows_land);
			layoutParams.rowsPort = rs
					.getInteger(R.integer.albumset_rows_port);
			layoutParams.slotGap = rs
					.getDimensionPixelSize(R.dimen.albumset_slot_gap);
			layoutParams.layoutType = 1;
			paddingTop = rs.getDimensionPixelSize(R.dimen.albumset_padding_top);
			paddingBottom = rs
					.getDimensionPixelSize(R.dimen.albumset_padding_bottom);
			labelStyle = new AlbumSetLabel.LabelSpec();
			labelStyle.labelBackgroundHeight = rs
					.getDimensionPixelSize(R.dimen.albumset_label_background_height);
			labelStyle.titleOffset = rs
					.getDimensionPixelSize(R.dimen.albumset_title_offset);
			labelStyle.countOffset = rs
					.getDimensionPixelSize(R.dimen.albumset_count_offset);
			labelStyle.titleFontSize = rs
					.getDimensionPixelSize(R.dimen.albumset_title_font_size);
			labelStyle.countFontSize = rs
					.getDimensionPixelSize(R.dimen.albumset_count_font_size);
			labelStyle.leftMargin = rs
					.getDimensionPixelSize(R.dimen.albumset_left_margin);
			labelStyle.titleRightMargin = rs
					.getDimensionPixelSize(R.dimen.albumset_title_right_margin);
			labelStyle.iconSize = rs
					.getDimensionPixelSize(R.dimen.albumset_icon_size);

			// The theme is reset before the theme-dependent colours below are looked up, so they
			// follow the current theme.
			ThemeHelper.resetTheme(context);
			labelStyle.backgroundColor = rs.getColor(R.color.albumset_label_background);
			labelStyle.titleColor = rs.getColor(ThemeHelper
					.getTxtMainItemColor());
			labelStyle.countColor = rs.getColor(ThemeHelper
					.getTxtMainCountColor());

		}
	}

	/**
	 * PinConfig keeps its own instance, which its getInstance (hiding AlbumSetConfig's) returns. Its
	 * constructor is public, so new instances can also be made directly.
	 */
	public static class PinConfig extends AlbumSetConfig {
		private static PinConfig instance;
		/**
		 * Pixel sizes read once per instance, after the inherited album-set settings.
		 */
		public final int pinSize;
		public final int pinMargin;

		public static synchronized PinConfig getInstance(Context context) {
			if (instance == null) {
				instance = new PinConfig(context);
			}
			return instance;
		}

		public PinConfig(Context context) {
			super(context);
			Resources rs = context.getResources();
			pinSize = rs.getDimensionPixelSize(R.dimen.cache_pin_size);
			pinMargin = rs.getDimensionPixelSize(R.dimen.cache_pin_margin);
		}
	}

}
