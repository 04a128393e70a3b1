package com.ralralia.photo.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.torrorex.photo.theme.ThemeHelper;

/**
 * The label of an album set slot: a band of the LabelSpec's background colour across the bottom of
 * the cover, with the icon of the album's type (MediaTypeResolver.resolveType) at the left, then
 * the title over the item count.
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

	private final Context context;
	private final LabelSpec spec;

	public AlbumSetLabel(Context context, LabelSpec spec) {
		this.context = context;
		this.spec = spec;
	}

	/** The icon of a resolveType type: 0 has none. */
	private static int iconOf(int type) {
		switch (type) {
		case 3:
			return ThemeHelper.getCameraButton();
		case 4:
			return ThemeHelper.getTagLocationSelectIcon();
		case 5:
			return ThemeHelper.getTagTagSelectIcon();
		case 6:
			return ThemeHelper.getTagDateSelectIcon();
		case 8:
			return ThemeHelper.getFolderDownIcon();
		case 9:
			return ThemeHelper.getLikedButton();
		case 0:
			return 0;
		default:
			return ThemeHelper.getPhotoIcon();
		}
	}

	/** The label of an album, width pixels wide and labelBackgroundHeight high. */
	@SuppressWarnings("deprecation")
	public Bitmap createLabel(String title, int count, int type, int width) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), spec.labelBackgroundHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(spec.backgroundColor);
		int x = spec.leftMargin;
		int icon = iconOf(type);
		if (icon != 0) {
			Drawable drawable = context.getResources().getDrawable(icon).mutate();
			int top = (spec.labelBackgroundHeight - spec.iconSize) / 2;
			drawable.setBounds(x, top, x + spec.iconSize, top + spec.iconSize);
			drawable.draw(canvas);
			x += spec.iconSize + spec.leftMargin;
		}
		drawText(canvas, title == null ? "" : title, x, spec.titleOffset, spec.titleFontSize, spec.titleColor,
				width - x - spec.titleRightMargin);
		drawText(canvas, String.valueOf(count), x, spec.countOffset, spec.countFontSize, spec.countColor, width - x);
		return bitmap;
	}

	private static void drawText(Canvas canvas, String text, int x, int top, int size, int color, int limit) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setColor(color);
		text = TextUtils.ellipsize(text, paint, Math.max(0, limit), TextUtils.TruncateAt.END).toString();
		canvas.drawText(text, x, top - paint.getFontMetricsInt().top, paint);
	}
}
