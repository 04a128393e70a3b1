package com.ralralia.photo.ui;

import android.content.Context;

import com.ralralia.photo.glrenderer.GLCanvas;

/**
 * A scroll thumb at the right edge of the view, placed by setContentPosition. Subclasses place a
 * tip beside the thumb in layoutTips and hide it in hideTips (when there is nothing to scroll).
 */
public class ScrollBarView extends GLView {
	private static final int THUMB_COLOR = 0xB0808080;
	private final int barWidth;
	protected int thumbTop;
	protected int thumbHeight;
	private boolean scrollable;

	/** w: the thumb's width, h: its height, in pixels. */
	public ScrollBarView(Context context, int w, int h) {
		barWidth = w;
		thumbHeight = h;
	}

	/** The content is at position of 0..total pixels. */
	public void setContentPosition(int position, int total) {
		scrollable = total > 0;
		if (scrollable) {
			thumbTop = (int) ((long) position * (getHeight() - thumbHeight) / total);
			layoutTips();
		} else {
			thumbTop = 0;
			hideTips();
		}
		invalidate();
	}

	protected void layoutTips() {
	}

	protected void hideTips() {
	}

	@Override
	public void render(GLCanvas canvas) {
		if (scrollable) {
			canvas.fillRect(getWidth() - barWidth, thumbTop, barWidth, thumbHeight, THUMB_COLOR);
		}
		super.render(canvas);
	}
}
