/*
 * Tests the camera screen against ShadowSceneCamera, which feeds a set scene bitmap as frames. The
 * face box drawn over the preview must land on the face, and a face held steady must trigger a
 * capture and the testing screen. Camera switching, losing the face, the take and album buttons
 * and double back presses are checked against their timings. GL and detection run on real threads
 * while the main looper's clock is paused, so run and await alternate short real sleeps with 20 ms
 * looper steps. Other test classes reuse both helpers.
 */
package com.torrorex.photo.facescore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.torrorex.photo.face.FaceDetect;
import com.torrorex.photo.face.FaceImages;
import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;
import com.torrorex.photo.facescore.camera.CameraController;
import com.torrorex.photo.facescore.host.ShadowSceneCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The camera screen filming a scene with a face in the upper left, so a turned or mirrored box misses it. */
@RunWith(RobolectricTestRunner.class)
public class FaceCameraActivityTest {
    /**
     * The scene is 300 x 440 with one face centred at (90, 130), radii 50 x 65. Tests swap it in
     * and out to show or hide the face.
     */
    private Bitmap scene;
    private ActivityController<FaceCameraActivity> controller;
    private FaceCameraActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // time moves only as told (endless animations)
        scene = FaceImages.picture(300, 440, FaceImages.face(90, 130, 50, 65, FaceImages.LIGHT));
        // Set before launch so the very first frames already show the face.
        ShadowSceneCamera.setScene(scene);
    }

    private void launch() {
        controller = Robolectric.buildActivity(FaceCameraActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        ShadowSceneCamera.setScene(null);
        // Clears the scene so the next test starts faceless, and skips teardown when the activity
        // is already destroyed.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }

    static void run(long millis) throws InterruptedException {
        // Each 20 ms step first sleeps 5 ms of real time so the background threads can progress.
        // run(520), for example, makes 26 steps.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(5); // GL and detection threads are real
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The first value that is neither null nor false, running the clock meanwhile (up to 30 s of real time). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        // Tries again after each 20 ms of looper time until the value is neither null nor false,
        // or 30 s of real time pass.
        for (long end = System.nanoTime() + 30_000_000_000L; (v == null || Boolean.FALSE.equals(v)) && System.nanoTime() < end; ) {
            run(20);
            v = value.get();
        }
        assertTrue("timed out", v != null && !Boolean.FALSE.equals(v));
        return v;
    }

    /** The face box as drawn, null when hidden. */
    private Rect box() {
        View view = activity.findViewById(R.id.face_camera_view);
        if (view.getVisibility() != View.VISIBLE) return null;
        // The box is found from what the view actually draws: every non-transparent pixel joins
        // one bounding rect.
        Bitmap drawn = Bitmap.createBitmap(CameraController.screenWidth, CameraController.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        Rect r = null;
        for (int y = 0; y < drawn.getHeight(); y++)
            for (int x = 0; x < drawn.getWidth(); x++)
                if (drawn.getPixel(x, y) >>> 24 != 0) {
                    // The first hit starts a 1 x 1 rect, and union grows it to cover each later
                    // hit.
                    if (r == null) r = new Rect(x, y, x + 1, y + 1);
                    else r.union(x, y);
                }
        return r;
    }

    private void assertBoxOnTheFace() {
        Rect r = box(); // the face's centre (90, 130) of 300 x 440, the scene stretched on the screen
        // 90 / 300 = 0.3 and 130 / 440 ≈ 0.295, each allowed 0.06 of the screen either way.
        assertEquals(0.3, r.exactCenterX() / CameraController.screenWidth, 0.06);
        assertEquals(0.295, r.exactCenterY() / CameraController.screenHeight, 0.06);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFaceHeldLongEnoughIsCapturedForTestingAndTheScreenCloses() throws Exception {
        launch();
        await(() -> box() != null);
        assertBoxOnTheFace();
        Intent next = await(this::started);
        assertEquals(FaceTestingActivity.class.getName(), next.getComponent().getClassName());
        // 3001 marks a picture captured by the camera.
        assertEquals(3001, next.getIntExtra("INTENT_KEY_TYPE", 0));
        assertNotNull(FaceScorer.getInstance().getWorkBitmap());
        // Right after the testing screen starts, the camera screen is still open. It closes within
        // the next 520 ms.
        assertFalse(activity.isFinishing());
        run(520);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBoxIsOnTheFaceWithEitherCameraAndSwitchIgnoresTapsFor700ms() throws Exception {
        launch();
        // An unreachable threshold keeps the face from ever counting as held, so no capture
        // interrupts the switching.
        activity.stableThreshold = Integer.MAX_VALUE; // no capture here
        await(() -> box() != null);
        assertEquals(1, CameraController.cameraId); // the screen opens on the front camera
        assertBoxOnTheFace();
        View fore = activity.findViewById(R.id.view_fore), button = activity.findViewById(R.id.btn_camera_switch);
        button.performClick();
        // The first click opens the back camera and shows the fore view over the preview.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, fore.getVisibility());
        run(600);
        // At about 600 ms this click is still inside the 700 ms window, so it is ignored and the
        // id stays 0.
        button.performClick();
        assertEquals(0, CameraController.cameraId);
        assertBoxOnTheFace(); // from the back camera's frames by now
        run(150);
        // By about 750 ms the fore view is gone, and the next click switches back to the front
        // camera.
        assertEquals(View.GONE, fore.getVisibility());
        button.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void noFaceTakesNoPictureAndALostFaceHidesTheBoxHalfASecondLater() throws Exception {
        ShadowSceneCamera.setScene(null);
        launch();
        // 1.5 s of faceless frames give no capture and no box.
        run(1500);
        assertNull(started());
        assertNull(box());
        activity.stableThreshold = Integer.MAX_VALUE;
        ShadowSceneCamera.setScene(scene);
        await(() -> box() != null);
        run(600); // the grey frames' lost-face messages are over
        ShadowSceneCamera.setScene(null);
        run(300);
        // 300 ms after the face leaves, the box is still shown. By 700 ms it is hidden.
        assertNotNull(box());
        run(400);
        assertNull(box());
    }

    @Test
    public void takeCapturesTheSceneAtOnceAlbumOpensTheRegisteredPickerAndBackTwiceLeaves() throws Exception {
        launch();
        activity.stableThreshold = Integer.MAX_VALUE; // only the take button captures
        // Lets the preview start before the buttons are pressed.
        run(300);
        activity.findViewById(R.id.iv_album).performClick();
        assertEquals("com.ralralia.photo.picker.PickerPhotoActivity", started().getComponent().getClassName());
        activity.findViewById(R.id.layout_take).performClick();
        // The take button captures without waiting for a steady face.
        assertEquals(3001, await(this::started).getIntExtra("INTENT_KEY_TYPE", 0));
        List<FaceResult> faces = new ArrayList<>(); // the picture shows the scene upright: its face is found up top
        Bitmap picture = FaceScorer.getInstance().getWorkBitmap();
        // Detection on the captured picture, attributes off, finds the face near 0.295 of its
        // height, so the capture was not turned upside down.
        assertTrue(FaceDetect.detectOrig(activity, picture, faces, 0, false));
        assertEquals(1, faces.size());
        assertEquals(0.295, faces.get(0).getRect().exactCenterY() / picture.getHeight(), 0.06);
        // The first back press only shows the exit toast. The second closes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.txt_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
