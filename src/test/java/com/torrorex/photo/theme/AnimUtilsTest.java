/*
 * Checks the animation helpers on views attached to a Robolectric activity. Each test starts an
 * animation and, where the end matters, advances the paused main looper two seconds so it
 * finishes. It then reads the view's visibility, the listener's call count or the animation's
 * duration. The last test checks that a drawable set by resource id is running as a frame
 * animation.
 */
package com.torrorex.photo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralralia.photo.picker.AnimEndAdapter;
import com.torrorex.photo.module.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimUtilsTest {
    /**
     * A fresh activity and root per test instance. The initializer below makes root the content
     * view, so every view added by view() is attached to a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);

    {
        activity.setContentView(root);
    }

    /**
     * Each call adds one more 100 by 100 child to root, starting with the given visibility.
     */
    private View view(int visibility) {
        View v = new View(activity);
        v.setVisibility(visibility);
        root.addView(v, 100, 100);
        return v;
    }

    /**
     * Robolectric's paused main looper runs frames only when its clock advances. Two seconds is
     * well past the 300 ms default duration seen in aLongTagSetsThePushDuration, so end callbacks
     * have fired when this returns.
     */
    private static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void plainVariantsSetTheFinalVisibilityAtTheEnd() {
        View out = view(View.VISIBLE), in = view(View.INVISIBLE), bottom = view(View.INVISIBLE);
        AnimUtils.fadeOut(activity, out);
        AnimUtils.fadeIn(activity, in);
        AnimUtils.pushBottomIn(activity, bottom);
        // Before the looper runs, nothing has changed: the final visibilities are applied only
        // when the animations end.
        assertEquals(View.VISIBLE, out.getVisibility());
        assertEquals(View.INVISIBLE, in.getVisibility());
        run();
        assertEquals(View.GONE, out.getVisibility());
        assertEquals(View.VISIBLE, in.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void withListenerVariantsLeaveVisibilityToTheListener() {
        View v = view(View.VISIBLE);
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] ended = {0};
        AnimUtils.fadeOutWithListener(activity, v, new AnimEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ended[0]++;
            }
        });
        run();
        assertEquals(1, ended[0]);
        // The listener variant hides nothing itself, so the view stays VISIBLE after its fade-out
        // ends.
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void aLongTagSetsThePushDuration() {
        View v = view(View.GONE);
        // A Long tag sets the duration, 40L giving 40 ms. The Integer 40 at the next step is not
        // taken, and the duration falls back to 300.
        v.setTag(40L);
        AnimUtils.pushBottomOut(activity, v);
        assertEquals(40, v.getAnimation().getDuration());
        v.setTag(40);
        AnimUtils.pushBottomInWithListener(activity, v, new AnimEndAdapter());
        assertEquals(300, v.getAnimation().getDuration());
    }

    @Test
    public void setImageResourceAndStartStartsAnAnimationList() {
        ImageView iv = new ImageView(activity);
        AnimUtils.setImageResourceAndStart(iv, R.drawable.dialog_loading_anim);
        // The cast requires the resource to load as an AnimationDrawable.
        assertTrue(((AnimationDrawable) iv.getDrawable()).isRunning());
    }
}
