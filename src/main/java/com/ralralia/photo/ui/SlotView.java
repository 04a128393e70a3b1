package com.ralralia.photo.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.ralralia.photo.glrenderer.GLCanvas;

/**
 * A vertically scrolling grid of square slots drawn by a SlotRenderer. Only the slots in view are
 * drawn, and the renderer hears when that range or the slot size changes. Taps and long presses
 * reach the Listener with the slot index.
 */
public class SlotView extends GLView {
	/** A renderSlot result bit: the slot animates and wants another frame. */
	public static final int RENDER_MORE_FRAME = 2;

	/**
	 * rowsLand/rowsPort: slots across the grid when wider than tall / otherwise; slotGap: pixels
	 * between slots; layoutType 0: edge to edge, 1: the gap also runs around the grid.
	 */
	public static class Spec {
		public int rowsLand = -1;
		public int rowsPort = -1;
		public int slotGap = -1;
		public int layoutType;
	}

	public interface SlotRenderer {
		public void prepareDrawing();

		public void onVisibleRangeChanged(int visibleStart, int visibleEnd);

		public void onSlotSizeChanged(int width, int height);

		/** Draws slot index in a width x height box at the origin; returns RENDER_MORE_FRAME or 0. */
		public int renderSlot(GLCanvas canvas, int index, int pass, int width, int height);
	}

	public interface Listener {
		/** A finger went down on slot index (-1: on no slot). */
		public void onDown(int index);

		public void onUp();

		public void onSingleTapUp(int index);

		public void onLongTap(int index);

		/** The grid scrolled to position of 0..total pixels. */
		public void onScrollPositionChanged(int position, int total);
	}

	private final Spec spec;
	private final GestureDetector gestureDetector;
	private final OverScroller scroller;
	private SlotRenderer renderer;
	private Listener listener;

	private int slotCount;
	private int columns = 1;
	private int margin;
	private int slotSize;
	private int contentHeight;
	private int scrollY;
	private int visibleStart;
	private int visibleEnd;
	private boolean downInScrolling;

	public SlotView(Context context, Spec spec) {
		this.spec = spec;
		gestureDetector = new GestureDetector(context, new GestureListener());
		scroller = new OverScroller(context);
	}

	public void setSlotRenderer(SlotRenderer renderer) {
		this.renderer = renderer;
		if (renderer != null && slotSize > 0) {
			renderer.onSlotSizeChanged(slotSize, slotSize);
			renderer.onVisibleRangeChanged(visibleStart, visibleEnd);
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setSlotCount(int count) {
		slotCount = count;
		updateLayout();
		invalidate();
	}

	public int getVisibleStart() {
		return visibleStart;
	}

	public int getVisibleEnd() {
		return visibleEnd;
	}

	public int getScrollY() {
		return scrollY;
	}

	/** The largest scroll position: how far the grid is taller than the view. */
	public int getScrollLimit() {
		return Math.max(0, contentHeight - getHeight());
	}

	@Override
	protected void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
		updateLayout();
	}

	private void updateLayout() {
		int width = getWidth();
		if (width <= 0) {
			return;
		}
		columns = Math.max(1, width > getHeight() ? spec.rowsLand : spec.rowsPort);
		int gap = Math.max(0, spec.slotGap);
		margin = spec.layoutType == 1 ? gap : 0;
		int size = (width - 2 * margin - (columns - 1) * gap) / columns;
		int rows = (slotCount + columns - 1) / columns;
		contentHeight = rows == 0 ? 0 : 2 * margin + rows * size + (rows - 1) * gap;
		if (size != slotSize) {
			slotSize = size;
			if (renderer != null) {
				renderer.onSlotSizeChanged(size, size);
			}
		}
		// The range, and the listener, are brought up to date even when the position stays.
		int position = Math.min(scrollY, getScrollLimit());
		scrollY = -1;
		setScrollPosition(position);
	}

	public void setScrollPosition(int position) {
		position = Math.max(0, Math.min(position, getScrollLimit()));
		if (position == scrollY) {
			return;
		}
		scrollY = position;
		updateVisibleRange();
		if (listener != null) {
			listener.onScrollPositionChanged(position, getScrollLimit());
		}
		invalidate();
	}

	private void updateVisibleRange() {
		int unit = slotSize + Math.max(0, spec.slotGap);
		int start = 0;
		int end = 0;
		if (unit > 0) {
			int firstRow = Math.max(0, (scrollY - margin) / unit);
			int lastRow = (scrollY + getHeight() - margin + unit - 1) / unit;
			start = Math.min(slotCount, firstRow * columns);
			end = Math.min(slotCount, lastRow * columns);
		}
		if (start != visibleStart || end != visibleEnd) {
			visibleStart = start;
			visibleEnd = end;
			if (renderer != null) {
				renderer.onVisibleRangeChanged(start, end);
			}
		}
	}

	/** The slot's box in grid coordinates (scroll position 0). */
	public Rect getSlotRect(int index) {
		int unit = slotSize + Math.max(0, spec.slotGap);
		int left = margin + (index % columns) * unit;
		int top = margin + (index / columns) * unit;
		return new Rect(left, top, left + slotSize, top + slotSize);
	}

	/** The slot under a point of the view, or -1 in a gap or past the last slot. */
	public int getSlotIndexByPosition(float x, float y) {
		int unit = slotSize + Math.max(0, spec.slotGap);
		int absX = Math.round(x) - margin;
		int absY = Math.round(y) + scrollY - margin;
		if (unit <= 0 || absX < 0 || absY < 0 || absX % unit >= slotSize || absY % unit >= slotSize) {
			return -1;
		}
		int column = absX / unit;
		int index = (absY / unit) * columns + column;
		return column < columns && index < slotCount ? index : -1;
	}

	@Override
	public void render(GLCanvas canvas) {
		super.render(canvas);
		boolean more = false;
		if (scroller.computeScrollOffset()) {
			setScrollPosition(scroller.getCurrY());
			more = !scroller.isFinished();
		}
		if (renderer == null) {
			return;
		}
		renderer.prepareDrawing();
		for (int i = visibleStart; i < visibleEnd; ++i) {
			Rect rect = getSlotRect(i);
			canvas.save(GLCanvas.SAVE_FLAG_ALL);
			canvas.translate(rect.left, rect.top - scrollY);
			int flags = renderer.renderSlot(canvas, i, 0, slotSize, slotSize);
			canvas.restore();
			more |= (flags & RENDER_MORE_FRAME) != 0;
		}
		if (more) {
			invalidate();
		}
	}

	@Override
	protected boolean onTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			listener.onUp();
		}
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch that stops a fling only stops it.
			downInScrolling = !scroller.isFinished();
			scroller.forceFinished(true);
			if (listener != null && !downInScrolling) {
				listener.onDown(getSlotIndexByPosition(e.getX(), e.getY()));
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			setScrollPosition(scrollY + Math.round(distanceY));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			scroller.fling(0, scrollY, 0, -Math.round(velocityY), 0, 0, 0, getScrollLimit());
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int index = getSlotIndexByPosition(e.getX(), e.getY());
			if (listener != null && !downInScrolling && index >= 0) {
				listener.onSingleTapUp(index);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int index = getSlotIndexByPosition(e.getX(), e.getY());
			if (listener != null && !downInScrolling && index >= 0) {
				listener.onLongTap(index);
			}
		}
	}
}
