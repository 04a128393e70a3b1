/*
 * Pushes pages onto the gallery activity's state manager and checks, through a shared log, the
 * order of their resume, pause and result calls. The state manager creates Page states from their
 * class, so they write to a static log and read their name from the bundle they were started with.
 * The single test walks through a start, a start for result, an activity result, back presses and
 * a switch. It ends when the last page is popped and the activity finishes with that page's
 * result.
 */
package com.ralralia.photo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateManagerTest {
    /**
     * Static because the manager makes the Page instances itself; cleared at the start of the
     * test.
     */
    static final List<String> log = new ArrayList<>();

    public static class GalleryActivity extends AbstractGalleryActivity {
        @Override
        public ActionBarBase createViewPresenter() {
            // These pages need no action bar presenter.
            return null;
        }
    }

    public static class Page extends ActivityState {
        private String name() {
            // data is the bundle passed when the page was started, here built by named.
            return data.getString("name");
        }

        @Override
        protected void onResume() {
            log.add("resume " + name());
        }

        @Override
        protected void onPause() {
            log.add("pause " + name());
        }

        @Override
        protected void onStateResult(int requestCode, int resultCode, Intent data) {
            log.add(name() + " got " + requestCode + "/" + resultCode + "/" + (data == null ? null : data.getAction()));
        }
    }

    private static Bundle named(String name) {
        Bundle data = new Bundle();
        data.putString("name", name);
        return data;
    }

    @Test
    public void backAndResultsGoToTheTopPageAndTheLastPageEndsTheActivity() {
        log.clear();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        StateManager states = activity.getStateManager();
        states.startState(Page.class, named("albums"));
        states.startStateForResult(Page.class, 7, named("photos"));
        // Stored on the photos page and delivered to albums with request code 7 when photos is
        // popped.
        states.getTopState().setStateResult(Activity.RESULT_OK, new Intent("picked"));
        // An activity result goes to the top page, photos, logged as 9989/-1/null since RESULT_OK
        // is -1.
        activity.onActivityResult(9989, Activity.RESULT_OK, null);
        activity.onBackPressed();
        // Replaces albums with album: albums pauses and gets no result, album resumes, and the
        // stack still holds one page.
        states.switchState(states.getTopState(), Page.class, named("album"));
        assertFalse(activity.isFinishing());
        states.getTopState().setStateResult(Activity.RESULT_OK, new Intent("done"));
        // Popping the last page finishes the activity and passes that page's result code and
        // intent on as the activity's own.
        activity.onBackPressed();

        assertEquals("[resume albums, pause albums, resume photos, photos got 9989/-1/null, pause photos, "
                + "albums got 7/-1/picked, resume albums, pause albums, resume album, pause album]", log.toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getAction());
        assertEquals(0, states.getStateCount());
    }
}
