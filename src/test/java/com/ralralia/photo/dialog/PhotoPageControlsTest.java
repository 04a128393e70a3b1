/*
 * Tests the photo page's bottom controls and progress bar under Robolectric. Both are inflated
 * into a RelativeLayout that is the test activity's content, and their views are read back by id.
 * The test class is itself the controls' host, so each action the controls send lands in the
 * actions list in arrival order, and the assertions compare that list with the ACTION_ constants.
 * Idling the main looper advances time, so delayed changes such as pressed states, panel
 * visibility and layout widths can be checked.
 */
package com.ralralia.photo.dialog;

import static com.ralralia.photo.dialog.BottomControls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralralia.photo.ui.BottomControlsBase;
import com.torrorex.photo.module.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoPageControlsTest implements BottomControlsBase.BottomControlsHost {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout parent = new RelativeLayout(activity);
    private final List<Integer> actions = new ArrayList<>();

    { activity.setContentView(parent); }

    /**
     * Records each action in order; the first test's expected list and its count of nine rely on
     * this being the only place actions go.
     */
    @Override public void onAction(int action) { actions.add(action); }
    @Override public void setMode(int mode) { }

    /**
     * Looks ids up under parent, where both the controls and the progress bar put their views.
     */
    private View v(int id) {
        return parent.findViewById(id);
    }

    @Test
    public void iconTapsSendTheirActionsAndRowTapsPlayTheirButtonsClick() {
        new BottomControls(this, activity, parent);
        // Icons here and rows below are matched by index, so both arrays must keep the same order.
        int[] icons = {R.id.iv_more, R.id.iv_edit, R.id.iv_del, R.id.iv_move, R.id.iv_copy, R.id.iv_rename,
                R.id.iv_wallpaper, R.id.iv_share, R.id.iv_info};
        for (int id : icons) {
            assertNotNull(((ImageView) v(id)).getDrawable());
            // Each icon click must send one action; the whole list is compared right after the
            // loop.
            v(id).performClick();
        }
        assertEquals(Arrays.asList(ACTION_MORE, ACTION_EDIT, ACTION_DELETE, ACTION_MOVE, ACTION_COPY, ACTION_RENAME,
                ACTION_WALLPAPER, ACTION_SHARE, ACTION_INFO), actions);

        int[] rows = {R.id.layout_more_tool, R.id.layout_edit, R.id.layout_del, R.id.layout_image_move,
                R.id.layout_image_copy, R.id.layout_image_rename, R.id.layout_image_wallpaper,
                R.id.layout_image_share, R.id.layout_image_info};
        for (int i = 0; i < rows.length; i++) {
            // A row tap only presses its icon; the count still being nine afterwards shows no
            // second action is sent.
            v(rows[i]).performClick();
            assertTrue(v(icons[i]).isPressed());
        }
        assertEquals(9, actions.size());
        // After 200 ms of looper time the press is released; the last icon is checked because it
        // was pressed last.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(v(R.id.iv_info).isPressed());
    }

    @Test
    public void readOnlyHidesMoreAndDeleteAndItemOneOpensThePanelItsRootCloses() {
        // With these two flags the more and delete rows are taken out of the layout (GONE), while
        // edit stays.
        BottomControls controls = new BottomControls(this, activity, parent, false, true);
        assertEquals(View.GONE, v(R.id.layout_more_tool).getVisibility());
        assertEquals(View.GONE, v(R.id.layout_del).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.layout_edit).getVisibility());

        View panel = v(R.id.layout_image_more_tooler_root);
        // Item 0 leaves the panel hidden; only the change to item 1 opens it, and only once a
        // second of looper time has passed.
        controls.onItemChanged(0, null);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        controls.onItemChanged(1, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, v(R.id.layout_image_tooler).getVisibility());
        // Tapping the panel's root closes it and brings back the tool row it had hidden.
        panel.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, v(R.id.layout_image_tooler).getVisibility());
    }

    @Test
    public void progressBarShowsTheForegroundAtThePercentageOfItsWidthAndHides() {
        PhotoProgressBar bar = new PhotoProgressBar(activity, parent);
        View foreground = v(R.id.photopage_progress_foreground);
        View track = (View) foreground.getParent();
        // The track starts INVISIBLE and needs an idle pass to get a measured width before
        // progress can be sized from it.
        assertEquals(View.INVISIBLE, track.getVisibility());
        ShadowLooper.idleMainLooper();
        assertTrue(track.getWidth() > 0);
        bar.setProgress(25);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, track.getVisibility());
        // 25 percent of the width with integer division: a 480 px track would give a 120 px
        // foreground.
        assertEquals(track.getWidth() / 4, foreground.getWidth());
        bar.hide();
        // hide() takes effect at once, with no looper time.
        assertEquals(View.INVISIBLE, track.getVisibility());
    }
}
