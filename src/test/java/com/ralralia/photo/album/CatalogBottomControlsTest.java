/*
 * Drives the catalog bottom controls through real touch events in a Robolectric activity, with the
 * test acting as both the controls' host and a task's listener. The host's setMode records each
 * mode it is given in steps and then enables all three entries. That lets the assertions show
 * which entry the controls actually let become clickable in each mode. The second test covers the
 * progress dialog: its percentage text, closing with a success callback, and a back press that
 * cancels the task only once.
 */
package com.ralralia.photo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.photo.task.CatalogTask;
import com.ralralia.photo.ui.BottomControlsBase;
import com.torrorex.photo.module.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The test is the host: it sets the mode it is told and then enables the entries. */
@RunWith(RobolectricTestRunner.class)
public class CatalogBottomControlsTest implements BottomControlsBase.BottomControlsHost, CatalogTask.TaskListener {
    /**
     * Built and set up before the fields below, which need its context for the layout and the
     * controls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout parent = new RelativeLayout(activity);
    private final List<String> steps = new ArrayList<>();
    private final CatalogBottomControls controls;

    {
        // Attaches parent to the activity before the controls add their views to it.
        activity.setContentView(parent);
        controls = new CatalogBottomControls(this, activity, parent);
        // Runs whatever the constructor posted to the main looper, so each test starts from the
        // settled initial state.
        ShadowLooper.idleMainLooper();
    }

    @Override public void onAction(int action) { }

    @Override
    public void setMode(int mode) {
        // Recorded before forwarding, so the log order matches the order in which the controls
        // asked for modes.
        steps.add("mode " + mode);
        controls.setMode(mode);
        // Enables every entry whatever the mode; the test then checks that only the entry of the
        // current mode ends up clickable.
        controls.setRenameEnabled(true);
        controls.setDeleteEnabled(true);
        controls.setForwardEnabled(true);
    }

    @Override public void showProgressDialog(String what) { }
    @Override public void updateProgress(String what, Object... args) { }
    @Override public void onTaskFinished(String result) { }
    /**
     * The only listener callback that records anything; the second test expects exactly one
     * cancel.
     */
    @Override public void onTaskCancelled(String what) { steps.add("cancelled " + what); }

    /** A finger's tap: down and up on the view, then the posted click. */
    private void tap(int id) {
        View view = parent.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at (2, 2) inside the view; the click itself is posted, hence
        // the idle that follows.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a label's current text colour, which tells an enabled entry's look from a disabled
     * one's.
     */
    private int color(int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void entriesSetTheHostsModeAndEachIsEnabledInItsOwnMode() {
        // Taken before any mode is chosen, so it is the colour of a disabled delete label.
        int disabled = color(R.id.tv_catalog_del);
        // Tapping the delete entry records nothing, whether it is disabled or merely enabled
        // outside its mode; only the icons below make the controls call setMode.
        tap(R.id.layout_catalog_del);
        controls.setDeleteEnabled(true);
        tap(R.id.layout_catalog_del);
        assertEquals(Arrays.asList(), steps);

        // Rename icon: mode 1 is recorded, and although setMode enabled every entry, delete stays
        // unclickable outside its own mode.
        tap(R.id.iv_rename);
        assertTrue(parent.findViewById(R.id.layout_catalog_rename).isClickable());
        assertFalse(parent.findViewById(R.id.layout_catalog_del).isClickable());
        tap(R.id.iv_catalog_del);
        assertTrue(parent.findViewById(R.id.layout_catalog_del).isClickable());
        // In delete mode the label no longer has the disabled colour.
        assertFalse(disabled == color(R.id.tv_catalog_del));
        tap(R.id.layout_catalog_rename); // disabled in delete mode
        tap(R.id.iv_catalog_fw);
        assertTrue(parent.findViewById(R.id.layout_catalog_fw).isClickable());
        // Switching to forward mode (4) turns the delete label back to the disabled colour.
        assertEquals(disabled, color(R.id.tv_catalog_del));
        tap(R.id.layout_catalog_fw);
        // Four entries: the tap on the rename layout added none, and tapping the forward entry in
        // its own mode set mode 4 once more.
        assertEquals(Arrays.asList("mode 1", "mode 2", "mode 4", "mode 4"), steps);
    }

    @Test
    public void progressDialogShowsTheCountClosesWhenDoneAndItsCancelReleasesTheTask() {
        // Records the success flag the controls report when a task finishes.
        controls.setListener(success -> steps.add("done " + success));
        controls.showProgressDialog("rename");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With 4 and 1 the label shows 25%, one part in four.
        controls.updateProgress("rename", 4, 1);
        assertEquals("25%", ((TextView) dialog.findViewById(R.id.tv_process)).getText().toString());
        controls.onTaskFinished("ok");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("done true"), steps);

        // From here the dialog belongs to a real task whose listener is this test.
        controls.setTask(new CatalogTask("rename", this));
        // Shown and backed out twice: the first back press cancels the task and releases it, so
        // the second only closes the dialog and no second cancel is logged.
        for (int i = 0; i < 2; i++) {
            controls.showProgressDialog("rename");
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().onBackPressed();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(Arrays.asList("done true", "cancelled rename"), steps);
    }
}
