/*
 * Drives a three-column NewGridView of sixty 100 px cells with synthetic touches and records what
 * its OnChangeListener reports. In select mode, a gesture that starts on an item pairs that start
 * position with each new item the finger enters, then reports finished on lift. Holding near the
 * bottom edge in select mode auto-scrolls. Outside select mode, a drag just scrolls. The
 * overridden smoothScrollBy scrolls for real until scrolls is set to 0. From then on it only
 * counts non-zero requests, which lets the last test count auto-scroll starts.
 */
package com.ralralia.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Three columns of 100 px cells, 60 of them; a cell at column c, row r is at (50 + 106c, 50 + 100r). */
@RunWith(RobolectricTestRunner.class)
public class NewGridViewTest implements NewGridView.OnChangeListener {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * With -1, smoothScrollBy really scrolls; the third test sets 0 to switch to counting.
     */
    private int scrolls = -1; // counted, not run, from 0
    private final NewGridView grid = new NewGridView(activity) {
        @Override
        public void smoothScrollBy(int distance, int duration) {
            if (scrolls < 0) super.smoothScrollBy(distance, duration);
            else if (distance != 0) scrolls++;
        }
    };
    private final List<String> steps = new ArrayList<>();
    private long downTime, time;

    {
        // The 60 items are all null; the adapter ignores them, and only their count matters.
        grid.setNumColumns(3);
        Integer[] items = new Integer[60];
        grid.setAdapter(new ArrayAdapter<Integer>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView != null ? convertView : new View(activity);
                // Fixed 100 px rows let top() turn a position into pixels.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return cell;
            }
        });
        grid.setOnChangeListener(this);
        activity.setContentView(grid);
        // Runs the pending layout so that children and the grid height exist before the first
        // touch.
        ShadowLooper.idleMainLooper();
    }

    @Override public void onItemMoved(int position, int newPosition) { steps.add(position + ">" + newPosition); }
    @Override public void onTouchFinished() { steps.add("finished"); }

    /**
     * Every event of a gesture shares its ACTION_DOWN time and is stamped 10 ms after the one
     * before. A test can add to time to make a pause.
     */
    private void touch(int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(downTime, time += 10, action, x, y, 0));
    }

    private int top() {
        // Gives the scroll offset in pixels: the first visible row times 100, minus that row's
        // top. For example, position 6 with its top at -30 gives 2 * 100 + 30 = 230.
        return grid.getFirstVisiblePosition() / 3 * 100 - grid.getChildAt(0).getTop();
    }

    @Test
    public void inSelectModeASidewaysDragReportsCrossedItemsAndScrollsNearTheBottom() {
        grid.setSelect(true);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 53, 52); // inside the slop
        touch(MotionEvent.ACTION_MOVE, 156, 55);
        touch(MotionEvent.ACTION_MOVE, 160, 60); // the same item
        touch(MotionEvent.ACTION_MOVE, 262, 55);
        // Each new item entered is reported once, against start item 0; the slop move and the
        // second move over item 1 add nothing.
        assertEquals(Arrays.asList("0>1", "0>2"), steps);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Away from the edges, no auto-scroll runs.
        assertEquals(0, top());

        touch(MotionEvent.ACTION_MOVE, 262, grid.getHeight() - 10);
        // Near the bottom the finger is over item 14, still paired with start item 0.
        assertEquals("0>14", steps.get(2));
        // Runs queued tasks one at a time, at most 100, until the auto-scroll has moved at least
        // 150 px.
        for (int i = 0; i < 100 && top() < 150; i++) ShadowLooper.runMainLooperOneTask();
        int scrolled = top();
        assertTrue(scrolled >= 150);
        time += 300; // the finger rests before it lifts: no fling
        touch(MotionEvent.ACTION_UP, 262, grid.getHeight() - 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("finished", steps.get(3));
        assertTrue(Math.abs(top() - scrolled) <= 64); // the auto-scroll stopped with the finger
    }

    @Test
    public void inSelectModeATapReportsTheItemOntoItselfAndOutOfItTheGridScrolls() {
        grid.setSelect(true);
        touch(MotionEvent.ACTION_DOWN, 156, 150);
        touch(MotionEvent.ACTION_UP, 156, 150);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // A tap reports the item onto itself, followed by finished.
        assertEquals(Arrays.asList("4>4", "finished"), steps);
        steps.clear();
        touch(MotionEvent.ACTION_DOWN, 319, 150); // right of the last column: no item
        touch(MotionEvent.ACTION_UP, 319, 150);
        touch(MotionEvent.ACTION_DOWN, 319, 150);
        touch(MotionEvent.ACTION_MOVE, 156, 155);
        touch(MotionEvent.ACTION_UP, 156, 155);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // A gesture that starts off every item reports nothing, even after it drags onto item 4.
        assertEquals(Arrays.asList(), steps);

        grid.setSelect(false);
        steps.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 400);
        // Moves 20 px up every 10 ms, 300 px in all.
        for (int y = 380; y >= 100; y -= 20) touch(MotionEvent.ACTION_MOVE, 52, y);
        touch(MotionEvent.ACTION_UP, 52, 100);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        // Outside select mode the drag scrolls the grid and the listener hears nothing.
        assertEquals(Arrays.asList(), steps);
        assertTrue(top() > 200);
    }

    @Test
    public void movesNearAnEdgeRunOneAutoScrollThatACancelStopsEndingTheDrag() {
        grid.setSelect(true);
        scrolls = 0;
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 156, 55);
        for (int i = 0; i < 4; i++) touch(MotionEvent.ACTION_MOVE, 156 + i, grid.getHeight() - 10);
        ShadowLooper.idleMainLooper();
        assertEquals(1, scrolls); // one auto-scroll, however many moves
        // The cancel must stop the auto-scroll: a second later, no new scroll has been requested.
        touch(MotionEvent.ACTION_CANCEL, 160, grid.getHeight() - 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, scrolls);
        steps.clear();
        // The position is looked up rather than assumed, so the check holds whatever offset the
        // earlier gesture left. The tap also shows that the cancelled drag no longer interferes.
        int p = grid.pointToPosition(156, 150);
        touch(MotionEvent.ACTION_DOWN, 156, 150);
        touch(MotionEvent.ACTION_UP, 156, 150);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(p + ">" + p, "finished"), steps);
    }
}
