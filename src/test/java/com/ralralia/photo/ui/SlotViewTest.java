/*
 * Lays out SlotView grids from a Spec and logs its renderer and listener callbacks to events.
 * Checks slot size, slot rectangles, the visible range and scroll clamping, then sends taps and a
 * long press through a GLRootView. The slots come out square with 4 px gaps: layout type 0 puts
 * gaps only between slots, type 1 also around the grid. The visible range excludes its end. The
 * scroll callback pairs the position with the most that can be scrolled, which is content height
 * minus view height, or 0 when everything fits.
 */
package com.ralralia.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralralia.photo.glrenderer.GLCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * The count is set last, after the renderer and listener. Each callback appends one string, so
     * events keeps the order of the calls.
     */
    private SlotView slotView(int rowsPort, int rowsLand, int layoutType, int count) {
        SlotView.Spec spec = new SlotView.Spec();
        spec.rowsPort = rowsPort;
        spec.rowsLand = rowsLand;
        spec.slotGap = 4;
        spec.layoutType = layoutType;
        SlotView view = new SlotView(context, spec);
        view.setSlotRenderer(new SlotView.SlotRenderer() {
            public void prepareDrawing() {
            }

            public void onVisibleRangeChanged(int start, int end) {
                events.add("range " + start + "-" + end);
            }

            public void onSlotSizeChanged(int w, int h) {
                events.add("size " + w + "x" + h);
            }

            public int renderSlot(GLCanvas canvas, int index, int pass, int w, int h) {
                return 0;
            }
        });
        view.setListener(new SlotView.Listener() {
            public void onDown(int index) {
            }

            public void onUp() {
            }

            public void onSingleTapUp(int index) {
                events.add("tap " + index);
            }

            public void onLongTap(int index) {
                events.add("long " + index);
            }

            public void onScrollPositionChanged(int position, int total) {
                events.add("scroll " + position + "/" + total);
            }
        });
        view.setSlotCount(count);
        return view;
    }

    @Test
    public void layoutGivesSquareSlotsAndTheVisibleRange() {
        SlotView view = slotView(3, 5, 0, 30);
        // portrait: 3 across, (304 - 2 gaps of 4) / 3 = 98; 400 px show rows 0..3
        view.layout(0, 0, 304, 400);
        // Four rows of three give the range 0-12, which excludes its end.
        assertEquals(Arrays.asList("size 98x98", "range 0-12", "scroll 0/616"), events);
        // Slot 4 is column 1, row 1, so it starts at 98 + 4 = 102 on both axes.
        assertEquals(new Rect(102, 102, 200, 200), view.getSlotRect(4));
        // landscape: 5 across, (600 - 16) / 5 = 116; 300 px show rows 0..2
        events.clear();
        view.layout(0, 0, 600, 300);
        // Three rows of five give 0-15. Six rows take 6 * 116 + 5 * 4 = 716 px, which is 416 more
        // than 300.
        assertEquals(Arrays.asList("size 116x116", "range 0-15", "scroll 0/416"), events);

        // layout type 1 keeps the gap around the grid too
        SlotView framed = slotView(3, 5, 1, 30);
        framed.layout(0, 0, 304, 400);
        // With the outer gap, slots are (304 - 4 * 4) / 3 = 96 wide, and slot 0 starts at 4.
        assertEquals(new Rect(4, 4, 100, 100), framed.getSlotRect(0));
        // x 2 lies in the outer gap, which is no slot. x 110 lies in column 1, which spans
        // 104..200.
        assertEquals(-1, framed.getSlotIndexByPosition(2, 50));
        assertEquals(1, framed.getSlotIndexByPosition(110, 50));
    }

    @Test
    public void scrollingStaysWithinTheContent() {
        SlotView view = slotView(3, 5, 0, 30);
        view.layout(0, 0, 304, 400);
        // 10 rows: 10 * 98 + 9 * 4 = 1016 px, 616 more than the view
        view.setScrollPosition(5000);
        // The position is clamped to the maximum. At 616 the first row shown is 616 / 102 = 6, so
        // slots start at 18 and run to the count.
        assertEquals(616, view.getScrollY());
        assertEquals(18, view.getVisibleStart());
        assertEquals(30, view.getVisibleEnd());
        view.setScrollPosition(-10);
        assertEquals(0, view.getScrollY());

        view.setScrollPosition(300);
        events.clear();
        // fewer slots than fill the view: nothing to scroll
        view.setSlotCount(6);
        // Two rows take 200 px, under the view's 400, so the maximum drops to 0 and the earlier
        // position 300 is reset.
        assertEquals(Arrays.asList("range 0-6", "scroll 0/0"), events);
        view.setScrollPosition(50);
        assertEquals(0, view.getScrollY());
    }

    /**
     * The event is recycled once dispatch has returned.
     */
    private void touch(GLRootView root, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(GLRootView root, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, x, y, down);
        touch(root, MotionEvent.ACTION_UP, x, y, down);
    }

    @Test
    public void touchesThroughTheRootReachTheSlotUnderThem() {
        SlotView view = slotView(3, 5, 0, 30);
        GLRootView root = new GLRootView(context);
        root.setContentPane(view);
        root.layout(0, 0, 304, 400);
        events.clear();

        // The point (150,150) is on column 1, row 1, which is slot 4.
        tap(root, 150, 150);
        tap(root, 100, 150); // the gap between columns 0 and 1
        // With a scroll of 102, rows 1..4 show, so the range becomes 3-15.
        view.setScrollPosition(102);
        // y 48 plus the scroll of 102 is content y 150, slot 4 again. The next tap, (250,399), is
        // content y 501: row 4, column 2, slot 14.
        tap(root, 150, 48);
        tap(root, 250, 399);

        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, 20, 20, down);
        // Holding for a second fires the long press on slot 3, and the up that follows adds no
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(root, MotionEvent.ACTION_UP, 20, 20, down);

        assertEquals(Arrays.asList("tap 4", "range 3-15", "scroll 102/616", "tap 4", "tap 14", "long 3"), events);
    }
}
