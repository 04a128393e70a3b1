/*
 * Drives the album path end to end. A registered media provider holds one PNG with a face, and the
 * camera screen's album button starts the app's picker for a result. A simulated tap returns the
 * photo's path, and handing that result back to the camera screen starts the testing screen and
 * closes the camera screen. The testing screen then starts the result screen, which shows a level.
 * A local ScoreServer takes the score upload, its URL set in SCORE_UPLOAD_URL before any screen is
 * built.
 */
package com.torrorex.photo.facescore.activity;

import static com.torrorex.photo.facescore.activity.FaceCameraActivityTest.await;
import static com.torrorex.photo.facescore.activity.FaceCameraActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralralia.photo.data.MediaDataTest;
import com.ralralia.photo.picker.PickerPhotoActivity;
import com.torrorex.photo.face.FaceImages;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.host.MediaProvider;
import com.torrorex.photo.facescore.host.ScoreServer;
import com.torrorex.photo.facescore.host.ShadowSceneCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

/** The album button's round trip: camera screen, the app's picker, a tap on a photo with a face, its score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AlbumRoundTripTest {
    /**
     * Kept in fields so tearDown can stop both even after a failed assertion.
     */
    private ScoreServer server;
    private ActivityController<FaceCameraActivity> controller;

    @After
    public void tearDown() {
        server.stop();
        controller.pause().stop().destroy(); // the camera is let go for the next test
    }

    @Test
    public void albumButtonPicksAPhotoThatIsTestedAndScored() throws Exception {
        // Paused frames make animations move only when the looper clock is advanced.
        ShadowChoreographer.setPaused(true);
        MediaProvider.register();
        server = ScoreServer.start();
        FaceRaterShowActivity.SCORE_UPLOAD_URL = server.getUrl();
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/face.png");
        ContentValues values = new ContentValues();
        // The photo's taken time is given explicitly as a content value.
        values.put("datetaken", 1000L);
        ShadowSceneCamera.setScene(null); // the camera sees no face: only the album starts the test
        controller = Robolectric.buildActivity(FaceCameraActivity.class).setup();
        FaceCameraActivity camera = controller.get();
        // The photo is inserted after the camera screen is set up, using that activity as the
        // context.
        MediaDataTest.insertPng(camera, file, FaceImages.one(), values);

        camera.findViewById(R.id.iv_album).performClick();
        // The album click must start an activity for a result. Its intent is kept so the result
        // can be delivered back against it.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PickerPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(camera).clearNextStartedActivities(); // one list for the whole app
        PickerPhotoActivity picker = Robolectric.buildActivity(PickerPhotoActivity.class, request.intent).setup().get();
        View grid = picker.findViewById(R.id.gl_root_view);
        Intent picked = await(() -> { // taps the first slot until its photo is in
            long now = SystemClock.uptimeMillis();
            // The touch goes down and up at (40, 40) on the grid, inside the first slot at the
            // configured mdpi size.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 40, 0));
            return picker.isFinishing() ? shadowOf(picker).getResultIntent() : null;
        });
        assertEquals(file.getAbsolutePath(), picked.getStringExtra("path"));

        // Hands the picker's intent back to the camera screen as a RESULT_OK reply.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, picked);
        Intent testing = shadowOf(camera).getNextStartedActivity();
        assertEquals(FaceTestingActivity.class.getName(), testing.getComponent().getClassName());
        // 3002 marks a picture from the album, where the camera's own capture uses 3001.
        assertEquals(3002, testing.getIntExtra("INTENT_KEY_TYPE", 0));
        assertEquals(file.getAbsolutePath(), testing.getStringExtra("path"));
        // The camera screen closes about half a second after starting the testing screen, not at
        // once.
        run(520);
        assertTrue(camera.isFinishing());

        FaceTestingActivity test = Robolectric.buildActivity(FaceTestingActivity.class, testing).setup().get();
        // The testing screen works on other threads, so the result screen's intent is polled for.
        Intent shown = await(() -> shadowOf(test).getNextStartedActivity());
        assertEquals(FaceRaterShowActivity.class.getName(), shown.getComponent().getClassName());
        FaceRaterShowActivity result = Robolectric.buildActivity(FaceRaterShowActivity.class, shown).setup().get();
        assertFalse(result.isFinishing());
        // The level text must hold a score and not just blanks.
        assertFalse(((TextView) result.findViewById(R.id.tv_level)).getText().toString().trim().isEmpty());
    }
}
