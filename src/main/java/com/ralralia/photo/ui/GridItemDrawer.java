/*
 * Draws the contents of grid cells on a GL canvas: thumbnails fitted into a square of the cell's
 * smaller side, centered type icons, and pressed or selected frames stretched around the cell. The
 * constructor loads each texture once, and the draw helpers reuse them. The fitted draws save the
 * canvas matrix, transform, draw and restore it, so the caller's transform is left as it was. One
 * fading press texture is created lazily and kept until isPressAnimationFinished sees that it has
 * stopped animating.
 */
package com.ralralia.photo.ui;

import android.content.Context;
import android.graphics.Rect;

import com.ralralia.photo.glrenderer.GLCanvas;

public abstract class GridItemDrawer implements SlotView.SlotRenderer {
	protected final com.ralralia.photo.glrenderer.NinePatchTexture pressedFrame;
	private final com.ralralia.photo.glrenderer.NinePatchTexture selectedFrame;
	private final com.ralralia.photo.glrenderer.ResourceTexture videoThumb;
	private final com.ralralia.photo.glrenderer.ResourceTexture videoThumbFill;
	private final com.ralralia.photo.glrenderer.ResourceTexture gifIcon;
	private final com.ralralia.photo.glrenderer.ResourceTexture playIcon;
	private final com.ralralia.photo.glrenderer.ResourceTexture panoIcon;
	protected final com.ralralia.photo.glrenderer.ResourceTexture favoriteIcon;

	/**
	 * Pixel inset used only by the flip helpers; the constructor sets it from 4 dp.
	 */
	protected int padding = 0;

	protected GridItemDrawer(Context context) {
		videoThumb = new com.ralralia.photo.glrenderer.ResourceTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.ic_video_thumb);
		gifIcon = new com.ralralia.photo.glrenderer.ResourceTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.ic_gallery_gif_big);
		favoriteIcon = new com.ralralia.photo.glrenderer.ResourceTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.logofavorite);

		videoThumbFill = new com.ralralia.photo.glrenderer.ResourceTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.ic_video_thumb);
		playIcon = new com.ralralia.photo.glrenderer.ResourceTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.ic_gallery_play);
		panoIcon = new com.ralralia.photo.glrenderer.ResourceTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.ic_360pano_holo_light);
		pressedFrame = new com.ralralia.photo.glrenderer.NinePatchTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.grid_pressed);
		selectedFrame = new com.ralralia.photo.glrenderer.NinePatchTexture(context, com.torrorex.photo.module.buildinfo.R.drawable.grid_selected);
		padding = com.torrorex.utils.DimenUtils.dpToPx(context, 4.0F);
	}

	// Draw the texture fitted into a square of the smaller side, with the specified rotation.
	protected void drawRotatedFit(GLCanvas canvas, com.ralralia.photo.glrenderer.BasicTexture texture, int width, int height, int rotation) {
		canvas.save(GLCanvas.SAVE_FLAG_MATRIX);
		int drawWidth = Math.min(width, height);
		int drawHeight = Math.min(width, height);
		int left = 0, top = 0;
		if (rotation != 0) {
			// Translating to the square's center, rotating about the z axis and translating back
			// turns the image in place rather than around the top-left corner.
			canvas.translate(drawWidth / 2, drawHeight / 2);
			canvas.rotate(rotation, 0, 0, 1);
			canvas.translate(-drawWidth / 2, -drawHeight / 2);
		}
		// The whole texture fits inside the square, so only its longer side fills it: a 200x300
		// cell gives a 200 square, and a 400x800 texture gets min(0.5, 0.25) = 0.25, drawing
		// 100x200.
		float scale = Math.min((float) drawWidth / texture.getWidth(), (float) drawHeight / texture.getHeight());
		canvas.scale(scale, scale, 1);
		texture.draw(canvas, left, top);
		canvas.restore();
	}

	/**
	 * Fits the texture like drawRotatedFit but without rotation, trimming padding from one side
	 * horizontally.
	 */
	protected void drawFittedWithFlip(GLCanvas canvas, com.ralralia.photo.glrenderer.BasicTexture texture, int width, int height, boolean flipHorizontal) {
		canvas.save(GLCanvas.SAVE_FLAG_MATRIX);
		int size = Math.min(width, height);
		int left = 0, top = 0;
		float scale = Math.min((float) size / texture.getWidth(), (float) size / texture.getHeight());
		canvas.scale(scale, scale, 1);
		if (flipHorizontal) {
			// Coordinates are in texture space after scaling, so the padding shrinks with the
			// texture; the width always loses one padding, and flipping moves that gap from the
			// right edge to the left.
			texture.draw(canvas, padding, top, texture.getWidth() - padding, texture.getHeight());
		} else {
			texture.draw(canvas, left, top, texture.getWidth() - padding, texture.getHeight());
		}

		canvas.restore();
	}

	// Draw the texture fitted into a square of the smaller side, with the specified rotation
	// and flip.
	protected void drawRotatedWithFlip(GLCanvas canvas, com.ralralia.photo.glrenderer.BasicTexture texture, int width, int height, int rotation, boolean flip) {
		canvas.save(GLCanvas.SAVE_FLAG_MATRIX);
		int size = Math.min(width, height);
		int paddingX = 0;
		int paddingY = 0;
		if (rotation != 0) {
			canvas.translate(size / 2, size / 2);
			canvas.rotate(rotation, 0, 0, 1);
			canvas.translate(-size / 2, -size / 2);
		}
		float scale = Math.min((float) size / texture.getWidth(), (float) size / texture.getHeight());
		canvas.scale(scale, scale, 0);
		// Only rotations of 0, 90, 180 and 270 reach a draw call; any other value applies the
		// transform but draws nothing.
		if (rotation == 0) {
			if (flip) {
				// At rotation 0 the width loses three paddings and the height two; flip decides
				// which side gets the double inset, e.g. padding 8 on a 100x100 texture draws at
				// (16,8) with size 68x84.
				texture.draw(canvas, paddingX + (padding * 2), paddingY + padding, texture.getWidth() - (padding * 3), texture.getHeight() - (padding * 2));
			} else {
				texture.draw(canvas, padding + paddingX, padding + paddingY, texture.getWidth() - (padding * 3), texture.getHeight() - (padding * 2));
			}
		} else if (rotation == 90) {
			if (flip) {
				// At 90 and 270 the roles swap, so the height loses three paddings and flip
				// chooses whether the double inset falls at the top.
				texture.draw(canvas, paddingX + padding, paddingY + padding, texture.getWidth() - (padding * 2), texture.getHeight() - (padding * 3));
			} else {
				texture.draw(canvas, padding + paddingX, padding * 2 + paddingY, texture.getWidth() - (padding * 2), texture.getHeight() - (padding * 3));
			}
		} else if (rotation == 180) {
			if (flip) {
				texture.draw(canvas, paddingX + padding, paddingY + padding, texture.getWidth() - (padding * 3), texture.getHeight() - (padding * 2));
			} else {
				texture.draw(canvas, paddingX + (padding * 2), paddingY + padding, texture.getWidth() - (padding * 3), texture.getHeight() - (padding * 2));
			}
		} else if (rotation == 270) {
			if (flip) {
				texture.draw(canvas, paddingX + padding, padding * 2 + paddingY, texture.getWidth() - (padding * 2), texture.getHeight() - (padding * 3));
			} else {
				texture.draw(canvas, paddingX + padding, paddingY + padding, texture.getWidth() - (padding * 2), texture.getHeight() - (padding * 3));
			}
		}
		canvas.restore();
	}

	protected void drawGifIcon(GLCanvas canvas, int width, int height) {
		// The icon side is a sixth of the smaller cell side, centered: a 300x240 cell gives s = 40
		// drawn at (130,100).
		int s = Math.min(width, height) / 6;
		gifIcon.draw(canvas, (width - s) / 2, (height - s) / 2, s, s);
	}

	protected void drawVideoOverlay(GLCanvas canvas, int width, int height) {
		com.ralralia.photo.glrenderer.ResourceTexture thumb = videoThumbFill;
		// The strip is scaled to the cell's full height, keeping its aspect ratio, and anchored at
		// the top-left, with the play icon centered over it.
		float scale = (float) height / thumb.getHeight();
		thumb.draw(canvas, 0, 0, Math.round(thumb.getWidth() * scale), Math.round(thumb.getHeight() * scale));
		int s = Math.min(width, height) / 6;
		playIcon.draw(canvas, (width - s) / 2, (height - s) / 2, s, s);
	}

	protected void drawFavoriteOverlay(GLCanvas canvas, int width, int height) {
		com.ralralia.photo.glrenderer.ResourceTexture thumb = favoriteIcon;
		float scale = (float) height / thumb.getHeight();
		// The same favorite texture is drawn twice: once at full cell height from the left edge,
		// then again as a small centered icon.
		thumb.draw(canvas, 0, 0, Math.round(thumb.getWidth() * scale), Math.round(thumb.getHeight() * scale));
		int s = Math.min(width, height) / 6;
		favoriteIcon.draw(canvas, (width - s) / 2, (height - s) / 2, s, s);
	}

	protected void drawPanoOverlay(GLCanvas canvas, int width, int height) {
		int s = Math.min(width, height) / 6;
		panoIcon.draw(canvas, (width - s) / 2, (height - s) / 2, s, s);
	}

	/**
	 * Shared by every cell this drawer renders; null means no press animation is in progress.
	 */
	private com.ralralia.photo.glrenderer.FadeOutTexture pressAnimation;

	// True when no press animation is running; a finished one is released.
	protected boolean isPressAnimationFinished() {
		if (pressAnimation != null) {
			if (pressAnimation.isAnimating())
				return false;
			pressAnimation = null;
		}
		return true;
	}

	protected void drawPressedAnimated(GLCanvas canvas, int width, int height) {
		// Draw the pressed frame through a fading texture.
		if (pressAnimation == null)
			pressAnimation = new com.ralralia.photo.glrenderer.FadeOutTexture(pressedFrame);
		// Reusing pressedFrame's paddings keeps the fading frame aligned exactly like the static
		// pressed frame.
		drawWithPadding(canvas, pressedFrame.getPaddings(), pressAnimation, 0, 0, width, height);
	}

	protected void drawPressed(GLCanvas canvas, int width, int height) {
		drawWithPadding(canvas, pressedFrame.getPaddings(), pressedFrame, 0, 0, width, height);
	}

	protected void drawSelected(GLCanvas canvas, int width, int height) {
		drawWithPadding(canvas, selectedFrame.getPaddings(), selectedFrame, 0, 0, width, height);
	}

	protected static void drawWithPadding(GLCanvas canvas, Rect padding, com.ralralia.photo.glrenderer.BasicTexture texture, int x, int y, int w, int h) {
		// A texture without paddings draws nothing at all.
		if (padding == null) {
			return;
		}
		// The texture grows outward by its paddings so the frame border sits outside the cell:
		// paddings of 4 on a 100x100 cell at (0,0) draw at (-4,-4) with size 108x108.
		texture.draw(canvas, x - padding.left, y - padding.top, padding.left + w + padding.right, padding.top + h + padding.bottom);
	}

}
