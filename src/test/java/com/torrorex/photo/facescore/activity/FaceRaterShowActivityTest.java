/*
 * Tests the result screen. FaceScorer's singleton feeds it a picture and a FaceResult whose pushed
 * attributes set the score, and it runs as the Probe subclass so the rank message can be
 * inspected. The tests cover the level text, stars, the title per locale and the attribute labels.
 * They also cover rank replies from a local ScoreServer, the screen with that server stopped,
 * share targets receiving one saved JPEG, the score ring's last frame and the back button. setUp
 * mounts external storage, registers the media provider, starts the server and points
 * SCORE_UPLOAD_URL at it before any screen is built.
 */
package com.torrorex.photo.facescore.activity;

import static com.torrorex.photo.facescore.activity.FaceCameraActivityTest.await;
import static com.torrorex.photo.facescore.activity.FaceCameraActivityTest.run;
import static com.torrorex.photo.facescore.activity.ShareActivityTest.dataOf;
import static com.torrorex.photo.facescore.activity.ShareActivityTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrorex.photo.face.FaceImages;
import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;
import com.torrorex.photo.facescore.host.MediaProvider;
import com.torrorex.photo.facescore.host.ScoreServer;
import com.torrorex.photo.facescore.util.FileUtils;
import com.torrorex.photo.facescore.util.VolleyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FaceRaterShowActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ScoreServer server;

    /** The result screen, keeping the rank message (what 2) its handler gets. */
    public static class Probe extends FaceRaterShowActivity {
        /**
         * Stays null until the rank reply is dispatched, which lets await poll it.
         */
        Message rank;

        @Override
        protected void dispatchMessage(Message msg) {
            // A copy is kept because the looper recycles the original message once dispatch
            // returns.
            if (msg.what == 2) rank = Message.obtain(msg);
            super.dispatchMessage(msg);
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true); // endless ring animations
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaProvider.register();
        server = ScoreServer.start();
        FaceRaterShowActivity.SCORE_UPLOAD_URL = server.getUrl();
        // The scorer singleton must be initialised before setResult is used in show.
        FaceScorer.getInstance().init(app, null);
    }

    @After
    public void tearDown() {
        server.stop();
        // One test switches to simplified Chinese, so the default locale is restored for later
        // tests.
        Locale.setDefault(Locale.US);
    }

    /** As the testing screen leaves it: the cropped face, scored attractiveness, glasses, smile, male, young. */
    private Probe show(float... scores) {
        FaceResult face = new FaceResult(0, 300, 400, new Rect(150, 150, 450, 550));
        // Scores are pushed in the order the Javadoc lists, so each argument's position decides
        // its meaning.
        for (float s : scores) face.pushAttr(s);
        FaceScorer.getInstance().setResult(FaceImages.one(), face);
        return Robolectric.buildActivity(Probe.class).setup().get();
    }

    private static int title(Probe p) {
        return shadowOf(((ImageView) p.findViewById(R.id.iv_title)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsLevelStarsTitleAndLabelsAndItsRankComesBack() throws Exception {
        Probe first = show(0.6f, 0.1f, 0.8f, 0.9f, 0.3f); // rate 0.8
        // The level shows the 0.8 rate as " 8.0", with a leading space.
        assertEquals(" 8.0", ((TextView) first.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(R.drawable.face_rater_title_beauty_en, title(first));
        run(4000); // the last star starts at 3300 ms, for 500
        ViewGroup stars = first.findViewById(R.id.layout_stars);
        assertEquals(4, stars.getChildCount()); // (8 + 0.5) / 2
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, stars.getChildAt(i).getVisibility());
        ViewGroup rater = first.findViewById(R.id.face_rater_view);
        ViewGroup labels = (ViewGroup) rater.getChildAt(rater.getChildCount() - 1);
        assertEquals(5, labels.getChildCount()); // gender, 4 labels
        for (int i = 1; i < 5; i++) { // each label leaves its text a line's room
            TextView label = (TextView) labels.getChildAt(i);
            assertTrue(label.getHeight() - label.getTotalPaddingTop() - label.getTotalPaddingBottom() >= label.getLineHeight());
        }
        // the gender icon, under the first label, is seen through it
        Bitmap drawn = Bitmap.createBitmap(labels.getWidth(), labels.getHeight(), Bitmap.Config.ARGB_8888);
        labels.draw(new Canvas(drawn));
        View gender = labels.getChildAt(0);
        int y = gender.getTop() + gender.getHeight() / 2;
        // At the gender icon's middle row, the first label's left edge and the icon's centre must
        // differ in colour.
        assertNotEquals(drawn.getPixel(labels.getChildAt(1).getLeft() + 2, y), drawn.getPixel(gender.getLeft() + gender.getWidth() / 2, y));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rv_share).getVisibility());
        await(() -> first.rank);
        // The first upload to this server comes back with 1 in both args. The lower score posted
        // next to the same server gets 2 in both.
        assertEquals(1, first.rank.arg1);
        assertEquals(1, first.rank.arg2);

        // The locale is read when the screen is built, so the next screen shows the Chinese title.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Probe second = show(0.2f, 0f, 0f, 0.1f, 0.2f); // rate 0.6, below the first
        assertEquals(R.drawable.face_rater_title_beauty_cn, title(second));
        await(() -> second.rank);
        assertEquals(2, second.rank.arg1);
        assertEquals(2, second.rank.arg2);
    }

    @Test
    public void withTheServerDownNoRankComesAndTheScreenStays() throws Exception {
        server.stop();
        boolean[] done = {false};
        // The listener fires once the upload request ends, here failed. The extra 100 ms then lets
        // any reply message arrive.
        VolleyHelper.getRequestQueue(app).addRequestFinishedListener(request -> done[0] = true);
        Probe probe = show(0.6f, 0f, 0f, 0f, 0f);
        await(() -> done[0]);
        run(100);
        assertNull(probe.rank);
        assertFalse(probe.isFinishing());
    }

    private Intent share(Probe probe, int item) throws Exception {
        RecyclerView row = probe.findViewById(R.id.rv_share);
        // Clicks the share row's item at the given adapter position, then waits for the activity
        // it starts.
        row.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.layout_root).performClick();
        return await(() -> shadowOf(probe).getNextStartedActivity());
    }

    @Test
    public void sharingSavesTheResultPictureOnceAndSendsItToTheApp() throws Exception {
        install("com.instagram.android", "com.instagram.android.Share", "Instagram", "image/*");
        install("com.facebook.katana", "com.facebook.katana.Share", "Facebook", "image/*");
        Probe probe = show(0.6f, 0f, 0f, 0f, 0f);
        // Lets the screen's timed animations finish before sharing.
        run(3000);
        File dir = new File(FileUtils.getExternalStoragePath() + FaceRaterShowActivity.IMAGE_SAVE_DIR);
        int saved = dir.exists() ? dir.list().length : 0; // the storage is shared by the run's tests
        Intent toInstagram = share(probe, 0);
        assertEquals("com.instagram.android", toInstagram.getPackage());
        String path = dataOf(toInstagram.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(dir, new File(path).getParentFile());
        // The shared picture sits in IMAGE_SAVE_DIR as a non-empty JPEG.
        assertTrue(path.endsWith(".jpg") && new File(path).length() > 0);
        Intent toFacebook = share(probe, 1);
        assertEquals("com.facebook.katana", toFacebook.getPackage());
        assertEquals(path, dataOf(toFacebook.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The second target receives the same file, so only one new file appears in the directory.
        assertEquals(saved + 1, dir.list().length);
        assertTrue(new File(path).delete()); // a removed picture is saved again
        String again = dataOf(share(probe, 0).getParcelableExtra(Intent.EXTRA_STREAM));
        // Once the file is gone, sharing writes a new one under a different path.
        assertNotEquals(path, again);
        assertTrue(new File(again).length() > 0);
    }

    @Test
    public void theScoreRingEndsOnItsLastFrameWhenTheScreenRunsLate() throws Exception {
        Probe probe = show(1f, 0f, 0f, 0f, 0f); // all 16 frames
        ViewGroup rater = probe.findViewById(R.id.face_rater_view);
        // The ring is the rater view's fifth child.
        ImageView ring = (ImageView) rater.getChildAt(4);
        await(() -> ring.getVisibility() == View.VISIBLE); // the frames start
        Thread.sleep(2500); // every frame is sent before the screen shows one
        run(20);
        // One 20 ms step after the late start, the ring already shows frame 16, not one of the
        // earlier frames.
        assertEquals(R.drawable.face_rater_circle_3_anim_16, shadowOf(ring.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backOpensTheCameraScreen() {
        Probe probe = show(0.6f, 0f, 0f, 0f, 0f);
        // The left icon opens the camera screen and closes this one.
        probe.findViewById(R.id.iv_left).performClick();
        assertEquals(FaceCameraActivity.class.getName(), shadowOf(probe).getNextStartedActivity().getComponent().getClassName());
        assertTrue(probe.isFinishing());
    }
}
