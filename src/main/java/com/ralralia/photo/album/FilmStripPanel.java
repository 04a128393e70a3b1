/*
 * Scroll bar that fades in over 100 ms and out over 300 ms as setShown toggles, and keeps a
 * SliderTipsView bubble beside the thumb. render forces full transparency once the panel is
 * hidden, the canvas alpha is still 1 and more than ten frames have passed since the last toggle.
 * setTips must be called before hideTips.
 */
package com.ralralia.photo.album;

import android.content.Context;

import com.ralralia.photo.anim.AlphaAnimation;
import com.ralralia.photo.glrenderer.GLCanvas;
import com.ralralia.photo.ui.GLView;
import com.ralralia.photo.ui.ScrollBarView;

public class FilmStripPanel extends ScrollBarView {
	private AlphaAnimation showAnim;
	private AlphaAnimation hideAnim;

	public int tipsOffsetY;

	private boolean shown;
	private int frameCount;

	public FilmStripPanel(Context context, int w, int h) {
		super(context, w, h);
		initAnimations();
	}

	private void initAnimations() {
		showAnim = new AlphaAnimation(0f, 1f);
		hideAnim = new AlphaAnimation(1f, 0f);
		showAnim.setDuration(100);
		hideAnim.setDuration(300);
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * Ignored when unchanged or when there is no GL root, so shown keeps its old value. Resetting
	 * frameCount makes render wait ten more frames.
	 */
	public void setShown(boolean shown) {
		if (this.shown == shown)
			return;
		if (getGLRoot() == null)
			return;
		this.shown = shown;
		frameCount = 0;
		if (shown) {
			hideAnim.stop();
			startAnimation(showAnim);
		} else {
			showAnim.stop();
			startAnimation(hideAnim);
		}
	}

	@Override
	protected void layoutTips() {
		super.layoutTips();
		if (tips != null) {
			tips.setVisibility(GLView.VISIBLE);
			// The tip is centred vertically on the scroll thumb, shifted by tipsOffsetY.
			tips.setTipsY(thumbTop + thumbHeight / 2 + tipsOffsetY);
		}
	}

	@Override
	public void render(GLCanvas canvas) {
		if (!shown && canvas.getAlpha() == 1.0f && frameCount > 10) {
			canvas.setAlpha(0f);
		}
		++frameCount;

		super.render(canvas);
	}

	private SliderTipsView tips;

	public void setTips(SliderTipsView tips) {
		this.tips = tips;
		tips.setVisibility(GLView.INVISIBLE);
	}

	@Override
	protected void hideTips() {
		tips.setVisibility(GLView.INVISIBLE);
	}
}
