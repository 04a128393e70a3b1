/*
 * Tests FaceTestingActivity under Robolectric through its two ways in: a picture file handed over
 * by path, or a bitmap placed on the FaceScorer singleton before launch. Each test waits for the
 * activity to start the next screen or show a toast, using the await and run helpers from
 * FaceCameraActivityTest. It then checks the face that FaceScorer holds. FaceScorer is
 * process-wide, so its work bitmap and result carry over between launches and between tests.
 */
package com.torrorex.photo.facescore.activity;

import static com.torrorex.photo.facescore.activity.FaceCameraActivityTest.await;
import static com.torrorex.photo.facescore.activity.FaceCameraActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrorex.photo.face.FaceImages;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FaceTestingActivityTest {
    private FaceTestingActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true); // the scan runs without end
    }

    private void launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out and the scan has begun before the test looks; each call replaces the field.
        activity = Robolectric.buildActivity(FaceTestingActivity.class, intent).setup().get();
    }

    private void launchFile(Bitmap picture) throws Exception {
        // A lossless PNG in the app cache lets the activity decode exactly the pixels FaceImages
        // drew; the fixed name means each call overwrites the last file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 3002 is sent together with the path extra, as every file launch in these tests
        // does.
        launch(new Intent().putExtra("INTENT_KEY_TYPE", 3002).putExtra("path", file.getPath()));
    }

    private Intent awaitStarted() throws Exception {
        // getNextStartedActivity consumes the start it returns, so a later call sees only a newer
        // start or null.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickedPictureWithOneFaceIsCroppedAroundItAndScoredAfterTwoScanPasses() throws Exception {
        launchFile(FaceImages.one()); // 600 x 700, the face at (300, 350), 300 x 400
        long shown = SystemClock.uptimeMillis();
        Intent next = awaitStarted();
        // Two scan passes of 1200 ms each must pass first, so at least 2400 ms of uptime separate
        // the launch from the start of the result screen.
        assertTrue(SystemClock.uptimeMillis() - shown >= 2 * 1200);
        assertEquals(FaceRaterShowActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bitmap crop = FaceScorer.getInstance().getResultBitmap();
        // The crop must be square, within one pixel of rounding.
        assertEquals(crop.getWidth(), crop.getHeight(), 1);
        Rect face = FaceScorer.getInstance().getFaceResult().getRect(); // in the picture as loaded, halved to fit the screen
        // The face centre (300, 350) in the 600 x 700 picture, halved, gives (150, 175); the
        // tolerances allow for detector drift.
        assertEquals(150, face.centerX(), 10);
        assertEquals(175, face.centerY(), 15);
        // A crop wider than the face box shows that it keeps a margin around the face.
        assertTrue(crop.getWidth() > face.width());
    }

    @Test
    public void withTwoFacesNothingIsScoredUntilATapPicksOne() throws Exception {
        Bitmap two = FaceImages.two(); // 1000 x 600, faces at (260, 300) and (720, 320)
        // The 3001 launches carry no path, so the picture has to be on FaceScorer's work bitmap
        // before launch.
        FaceScorer.getInstance().setWorkBitmap(two);
        launch(new Intent().putExtra("INTENT_KEY_TYPE", 3001));
        run(4000);
        // Four seconds is well past the 2400 ms the one-face case needs, yet nothing has started,
        // because with two faces the activity waits for a choice.
        assertNull(shadowOf(activity).getNextStartedActivity());
        View view = activity.findViewById(R.id.face_testing_view);
        float scale = Math.min(view.getWidth() / 1000f, view.getHeight() / 600f);
        // The tap point assumes the picture is fitted whole and centred; in a 1000 x 1200 view,
        // for example, scale is 1, x = 0 + 720 = 720 and y = (1200 - 600) / 2 + 320 = 620, the
        // right face's centre.
        float x = (view.getWidth() - 1000 * scale) / 2 + 720 * scale, y = (view.getHeight() - 600 * scale) / 2 + 320 * scale;
        await(() -> { // taps until the boxes are up (detection runs on its own thread) and one is picked
            // Each round sends a full down and up at the same point, so no gesture is left open
            // between rounds.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            return activity.faceRectSquare != null;
        });
        Intent next = awaitStarted();
        assertEquals(FaceRaterShowActivity.class.getName(), next.getComponent().getClassName());
        // The scored face is the tapped one, centred near x 720 and not near 260.
        assertEquals(720, FaceScorer.getInstance().getFaceResult().getRect().centerX(), 15);
    }

    @Test
    public void aPictureWithoutAFaceSaysSoAndBackReturnsToTheCamera() throws Exception {
        // A plain 400 x 500 picture with no face in it.
        launchFile(FaceImages.picture(400, 500));
        // awaited by text: a scoring thread left by an earlier test may still toast through FaceScorer
        await(() -> ShadowToast.showedToast(activity.getString(R.string.txt_face_rect_testing_fail)));
        run(3000);
        // Three more seconds pass and nothing starts: a failed detection keeps the screen up.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.iv_left).performClick();
        assertEquals(FaceCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecycledCameraPictureOrAnUnreadableFileClosesTheScreen() throws Exception {
        FaceScorer.getInstance().setWorkBitmap(FaceImages.one());
        // A recycled work bitmap gives the activity nothing it can draw, so it must finish during
        // setup.
        FaceScorer.getInstance().getWorkBitmap().recycle();
        launch(new Intent().putExtra("INTENT_KEY_TYPE", 3001));
        assertTrue(activity.isFinishing());
        // Three bytes form no image format, so decoding this file fails and the second launch must
        // finish as well.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        launch(new Intent().putExtra("INTENT_KEY_TYPE", 3002).putExtra("path", file.getPath()));
        assertTrue(activity.isFinishing());
    }
}
