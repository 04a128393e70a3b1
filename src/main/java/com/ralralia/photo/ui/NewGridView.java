package com.ralralia.photo.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid that, while select mode is on, turns a horizontal drag starting on an item into move
 * reports and auto-scrolls near the edges; vertical drags and taps off an item scroll it normally.
 */
public class NewGridView extends GridView {

	public NewGridView(Context context) {
		super(context);
		initSlop();
	}

	public NewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlop();
	}

	public NewGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSlop();
	}

	private void initSlop() {
		// Slop is half of dpToPx(16), and the edge band is four slops; if dpToPx returns 32, slop
		// is 16 and the band is 64.
		slop = com.torrorex.utils.DimenUtils.dpToPx(getContext(), 16.0F) / 2;
		scrollEdge = slop * 4;
	}

	public interface OnChangeListener {
		public void onItemMoved(int position, int newPosition);
		public void onTouchFinished();
	}

	private int slop;

	private boolean select = false;
	
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	private int pressedPosition;
	private int currentPosition = -1;
	private int downX, downY;
	private int deltaX, deltaY;
	private int currentY;
	private int scrollEdge = 30;

	private OnChangeListener listener;
	private Handler handler = new Handler();

	public void setOnChangeListener(OnChangeListener l) {
		listener = l;
	}

	private Runnable notifyRunnable = new Runnable() {
		@Override
		public void run() {
			currentPosition = pressedPosition;
			if (null != listener) {
				listener.onItemMoved(pressedPosition, currentPosition);
			}
		}
	};

	private Boolean vertical = null;
	private int marginTop = 0;

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			pressedPosition = pointToPosition(downX, downY);

			// A press that misses every item skips all select handling, for this DOWN and the
			// events of its gesture (pressedPosition stays -1 until the next DOWN).
			if (pressedPosition == -1) {
				return super.dispatchTouchEvent(ev);
			}
		}

		if (!select || pressedPosition == -1) {
			return super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int thisX = (int) ev.getX();
				int thisY = (int) ev.getY();
				currentY = thisY;
				deltaX = thisX - downX;
				deltaY = thisY - downY;
				int distanceX = Math.abs(deltaX);
				int distanceY = Math.abs(deltaY);
				if (distanceX < slop && distanceY < slop)
					return super.dispatchTouchEvent(ev);
				// The direction of a drag is decided once, on its first move past the slop
				if (null == vertical) {
					// Vertical wins whenever the vertical move passes slop, even if the horizontal
					// one is larger: with slop 16, dx 40 and dy 20 give vertical.
					vertical = distanceY > slop ? true : (distanceY > distanceX);
				}
				if (vertical)
					return super.dispatchTouchEvent(ev);

				int newPosition = pointToPosition(thisX, thisY);
				// Gaps between cells give -1 and are ignored, so the last valid position stays
				// current.
				if (currentPosition != newPosition && newPosition != -1) {
					currentPosition = newPosition;
					if (null != listener)
						listener.onItemMoved(pressedPosition, currentPosition);
				}
				startAutoScroll();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (null != listener) {
					// Direction is still unset only if the finger never left the slop, so a tap
					// reports the item moved onto itself; a cancelled touch is no tap.
					if (null == vertical && null != listener && ev.getAction() == MotionEvent.ACTION_UP) {
						currentPosition = pressedPosition;
						listener.onItemMoved(pressedPosition, currentPosition);
					}
					Runnable r = new Runnable() {
						@Override
						public void run() {
							if (null != listener) {
								listener.onTouchFinished();
							}
						}
					};
					// Posted so onTouchFinished runs after this UP has also reached GridView
					// below.
					handler.postDelayed(r, 5);
				}
				// Reset so the next drag decides its direction afresh and auto-scroll stops.
				vertical = null;
				currentY = 0;
				pressedPosition = -1;
				currentPosition = -1;
				handler.removeCallbacks(autoScrollRunnable);
				break;
			default:
				break;
			}
			return super.dispatchTouchEvent(ev);
		}
	}
	
	private void startAutoScroll() {
		// One scroll chain at a time: a move restarts it rather than adding another.
		handler.removeCallbacks(autoScrollRunnable);
		handler.post(autoScrollRunnable);
	}

	int topBound = -1;
	int bottomBound = -1;
	private Runnable autoScrollRunnable = new Runnable() {

		@Override
		public void run() {

			int dy = 0;
			// The bounds are computed once, on the first run, and kept afterwards.
			if (topBound == -1 || bottomBound == -1) {
				topBound = 0;
				bottomBound = getHeight() - marginTop;
			}
			// Keep scrolling while the finger stays near the top or bottom edge
			if (Math.abs(currentY - bottomBound) < scrollEdge) {
				// With a 64 px band, height 1000 and marginTop 0, this fires for currentY in
				// 937..999, scrolling 64 px every 25 ms.
				dy = scrollEdge;
				handler.postDelayed(autoScrollRunnable, 25);
			} else if (Math.abs(currentY - topBound) < scrollEdge) {
				dy = -scrollEdge;
				handler.postDelayed(autoScrollRunnable, 25);
			} else {
				handler.removeCallbacks(autoScrollRunnable);
			}

			// Outside both bands dy stays 0, so this call does not move the grid.
			smoothScrollBy(dy, 100);

		}

	};
}
