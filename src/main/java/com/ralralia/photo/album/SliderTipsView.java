/*
 * GL bubble drawn beside a slider: a stretchable background, an arrow on its right and one line of
 * white text. setTipsX and setTipsY anchor it, and setText replaces the text, hiding the bubble
 * when the text is empty. render draws the three parts only while visible.
 */
package com.ralralia.photo.album;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.torrorex.photo.module.res.R;
import com.ralralia.photo.glrenderer.GLCanvas;
import com.ralralia.photo.glrenderer.ResizableTexture;
import com.ralralia.photo.glrenderer.ResourceTexture;
import com.ralralia.photo.glrenderer.StringTexture;
import com.ralralia.photo.ui.GLView;
import com.ralralia.photo.utils.DisplayUtils;

/**
 * 滑块提示文本
 * 
 */
public class SliderTipsView extends GLView {
	private ResizableTexture background;
	private ResourceTexture arrow;
	private StringTexture textLayout;
	private Resources resources;
	private int textHeight;
	private int tipsWidth;
	private int tipsHeight;
	private int arrowWidth;
	private int arrowHeight;
	private int paddingX;
	private int marginRight;

	private int tipsX;
	private int tipsY;

	boolean visible = false;

	@SuppressWarnings("deprecation")
	public SliderTipsView(Context context) {
		background = new ResizableTexture(context, R.drawable.slidertips);
		arrow = new ResourceTexture(context, R.drawable.slidertips_arrow);
		resources = context.getResources();

		tipsWidth = resources.getDimensionPixelSize(R.dimen.filmstrip_tips_w);
		tipsHeight = resources
				.getDimensionPixelSize(R.dimen.filmstrip_tips_h);
		background.setSize(tipsWidth, tipsHeight);
		paddingX = resources
				.getDimensionPixelSize(R.dimen.filmstrip_tips_paddingX);
		marginRight = resources
				.getDimensionPixelSize(R.dimen.filmstrip_tips_marginRight);
		arrowWidth = resources.getDimensionPixelSize(R.dimen.filmstrip_tips_arrow_w);
		arrowHeight = resources.getDimensionPixelSize(R.dimen.filmstrip_tips_arrow_h);
	}

	/**
	 * A text texture is built even for empty text, which is then kept hidden. The text area is
	 * tipsWidth minus paddingX on each side.
	 */
	public void setText(String text) {
		textLayout = StringTexture.newInstance(text,
				DisplayUtils.dpToPixel(16),
				resources.getColor(R.color.white), 0, false);
		textHeight = textLayout.getHeight();
		if (TextUtils.isEmpty(text)) {
			visible = false;
		} else {
			visible = true;
			textLayout.setSize(tipsWidth - paddingX * 2, textHeight);
		}
		invalidate();

	}

	@Override
	public void render(GLCanvas canvas) {
		super.render(canvas);
		if (visible) {
			// The arrow starts one pixel inside the background's right edge. All three parts are
			// centred vertically on tipsY.
			arrow.draw(canvas, tipsX + tipsWidth - 1, tipsY - arrowHeight / 2, arrowWidth, arrowHeight);
			background.draw(canvas, tipsX, tipsY - tipsHeight / 2, tipsWidth, tipsHeight);
			textLayout.draw(canvas, tipsX + paddingX, tipsY - textHeight / 2, tipsWidth - paddingX * 2, textHeight);
		}
	}

	public void setTipsY(int y) {
		tipsY = y;
		invalidate();
	}

	/**
	 * x is where the bubble points. With tipsWidth 200 and marginRight 10, x = 1000 gives tipsX
	 * 790, so the background ends at 990 and the arrow extends from 989 toward x.
	 */
	public void setTipsX(int x) {
		tipsX = x - tipsWidth - marginRight;
		invalidate();
	}

}
