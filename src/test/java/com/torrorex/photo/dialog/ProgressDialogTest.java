/*
 * Shows ProgressDialog and TimeoutProgressDialog on an activity and checks their text, dismissal
 * and callbacks. idle advances the main looper's clock so that posted and delayed work runs.
 * ProgressDialog shows a percent and closes when progress is exactly 100. TimeoutProgressDialog
 * closes itself after its timeout and reports its tag. With a negative timeout it waits instead
 * for dismissAfter.
 */
package com.torrorex.photo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrorex.photo.module.buildinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> timeouts = new ArrayList<>();
    /**
     * Counts calls of the creation callback passed to ProgressDialog.
     */
    private int created;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(BaseDialog d) {
        return ((TextView) d.findViewById(R.id.tv_process)).getText().toString();
    }

    /**
     * Shows the dialog and idles for 0 ms, so work posted by show runs before the checks.
     */
    private ProgressDialog progress(boolean cancelable, int messageRes) {
        ProgressDialog d = new ProgressDialog(activity, () -> created++, cancelable, messageRes);
        d.show();
        idle(0);
        return d;
    }

    private TimeoutProgressDialog timed(int tag, int timeout) {
        // The timeout callback records only the tag, so both the order of timeouts and their tags
        // can be checked.
        TimeoutProgressDialog d = new TimeoutProgressDialog(activity, tag, timeout, (dialog, t) -> timeouts.add(t));
        d.show();
        idle(0);
        return d;
    }

    @Test
    public void progressShowsPercentAndClosesAtExactly100() {
        ProgressDialog d = progress(false, 0);
        assertEquals(1, created);
        // A message resource of 0 falls back to the loading text, and the callback ran once.
        assertEquals(activity.getString(R.string.txt_loading), text(d));
        d.setProgress(40);
        assertEquals("40%", text(d));
        d.setProgressWithLabel("Saving", 101);
        // 101 is shown in the label but does not close the dialog; only exactly 100 closes it.
        assertEquals("Saving(101%)", text(d));
        assertTrue(d.isShowing());
        d.setProgress(100);
        assertFalse(d.isShowing());
    }

    @Test
    public void progressBeforeShowIsDroppedAndATapCancelsOnlyWhenCancelable() {
        // Progress set before show is dropped, and neither it nor dismiss fails on a dialog that
        // was never shown.
        ProgressDialog early = new ProgressDialog(activity, null, true);
        early.setProgress(100);
        early.dismiss();

        ProgressDialog fixed = progress(false, R.string.app_name);
        assertEquals(activity.getString(R.string.app_name), text(fixed));
        // Clicking the root leaves a non-cancelable dialog open.
        fixed.findViewById(R.id.layout_root).performClick();
        assertTrue(fixed.isShowing());
        fixed.dismiss();

        ProgressDialog cancelable = progress(true, 0);
        cancelable.findViewById(R.id.layout_root).performClick();
        assertFalse(cancelable.isShowing());
    }

    @Test
    public void timeoutClosesTheDialogAndPassesItsTag() {
        // A timeout of 0 uses DEFAULT_TIMEOUT.
        TimeoutProgressDialog d = timed(7, 0);
        ImageView loading = d.findViewById(R.id.load_content_iv);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        assertEquals(activity.getString(R.string.txt_loading), text(d));
        // The dialog is still open 100 ms before the timeout and closes exactly at it.
        idle(TimeoutProgressDialog.DEFAULT_TIMEOUT - 100);
        assertTrue(d.isShowing());
        idle(100);
        assertFalse(d.isShowing());
        assertEquals(List.of(7), timeouts);
    }

    @Test
    public void manualDismissOrANegativeTimeoutCallsNothing() {
        TimeoutProgressDialog manual = timed(1, 500);
        // Dismissed by hand, so its 500 ms timeout never reports tag 1, even after 60 s.
        manual.dismiss();
        // A negative timeout never closes the dialog by itself.
        TimeoutProgressDialog endless = timed(2, -1);
        idle(60_000);
        assertTrue(endless.isShowing());
        assertTrue(timeouts.isEmpty());
        // dismissAfter closes the dialog after 300 ms and reports its tag just as a timeout would.
        endless.dismissAfter(300);
        idle(300);
        assertFalse(endless.isShowing());
        assertEquals(List.of(2), timeouts);
        TimeoutProgressDialog later = timed(3, -1);
        later.dismissAfter(0); // the default timeout
        idle(TimeoutProgressDialog.DEFAULT_TIMEOUT);
        assertEquals(List.of(2, 3), timeouts);
    }
}
