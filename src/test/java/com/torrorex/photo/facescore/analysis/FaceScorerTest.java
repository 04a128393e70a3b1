/*
 * Tests the FaceScorer singleton in two parts: detection, which reports exactly one message per
 * run to the handler given to init, and the texts chosen from a FaceResult's attribute values.
 * detect installs a handler that copies each message, starts a plain or full detection and polls
 * until something arrives. score builds a fixed FaceResult, pushes attribute values in order and
 * sets it as the result. The text getters are then checked against the resource array for each
 * band.
 */
package com.torrorex.photo.facescore.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrorex.photo.face.FaceImages;
import com.torrorex.photo.face.FaceResult;
import com.torrorex.photo.facescore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceScorerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both tests share the singleton; each init call replaces the handler that the earlier one
     * installed.
     */
    private final FaceScorer scorer = FaceScorer.getInstance();

    @Test
    public void detectionReportsToTheHandler() throws Exception {
        Message found = detect(FaceImages.two(), false);
        assertEquals(FaceScorer.MSG_FACES_FOUND, found.what);
        // Plain detection on the two-face picture reports both faces.
        assertEquals(2, ((List<?>) found.obj).size());
        Message full = detect(FaceImages.one(), true);
        assertEquals(FaceScorer.MSG_FACES_FOUND_FULL, full.what);
        // Full detection reports a face with a score that is not negative.
        assertTrue(((FaceResult) ((List<?>) full.obj).get(0)).attractiveness_score() >= 0);

        assertEquals(FaceScorer.MSG_DETECT_FAILED, detect(FaceImages.picture(500, 400), false).what);
        // On a picture with no face, the failure code matches the mode that was asked for.
        assertEquals(FaceScorer.MSG_DETECT_FAILED_FULL, detect(FaceImages.picture(500, 400), true).what);
    }

    @Test
    public void textsFollowTheScoreBands() {
        // A null handler is enough here, since the texts need only resources.
        scorer.init(context, null);
        // attractiveness, glasses, smile, male, young
        assertText(R.array.face_attractiveness_score_100_95_for_male, score(0.96f, 0, 0, 0.6f, 0).getAttractivenessText());
        assertText(R.array.face_attractiveness_score_95_90_for_female, score(0.95f, 0, 0, 0.5f, 0).getAttractivenessText());
        assertText(R.array.face_attractiveness_score_60_50_for_female, score(0.55f, 0, 0, 0.2f, 0).getAttractivenessText());
        assertText(R.array.face_attractiveness_score_10_0_for_male, score(0.1f, 0, 0, 0.9f, 0).getAttractivenessText());
        // A score of -1 still falls in the lowest band, the female one since male is 0.
        assertText(R.array.face_attractiveness_score_10_0_for_female, score(-1, 0, 0, 0, 0).getAttractivenessText());

        assertEquals("Age: 45", score(0, 0, 0, 0, 0.5f).getAgeText());
        // Young 0.5 shows age 45, and even 0.01 shows 1 rather than 0.
        assertEquals("Age: 1", score(0, 0, 0, 0, 0.01f).getAgeText());

        assertText(R.array.face_smile_score_middle, score(0, 0, 0.5f, 0, 0).getSmileText());
        // Smile turns high only above 0.5.
        assertText(R.array.face_smile_score_high, score(0, 0, 0.51f, 0, 0).getSmileText());
        assertText(R.array.face_male_score_no, score(0, 0, 0, 0.5f, 0).getMaleText());
        assertText(R.array.face_male_score_yes, score(0, 0, 0, 0.51f, 0).getMaleText());
        assertText(R.array.face_glass_score_have_not, score(0, 0.7f, 0, 1, 0).getGlassText());
        assertText(R.array.face_glass_score_have_for_male, score(0, 0.8f, 0, 0.9f, 0).getGlassText());
        // Glasses at 0.7 read as none even for a male; at 0.8 they read as present, and the text
        // follows whether male is above 0.5.
        assertText(R.array.face_glass_score_have_for_female, score(0, 0.8f, 0, 0.1f, 0).getGlassText());
    }

    private Message detect(Bitmap picture, boolean full) throws InterruptedException {
        List<Message> got = new ArrayList<>();
        scorer.init(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) takes a copy, because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        });
        scorer.setSourceBitmap(picture);
        if (full) scorer.detectFacesFull();
        else scorer.detectFaces();
        // Each round sleeps so the detection thread can work, then idles the main looper to
        // deliver its messages; the loop stops at the first message or after about 20 seconds.
        for (int i = 0; i < 1000 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message must arrive per detection run.
        assertEquals(1, got.size());
        return got.get(0);
    }

    private FaceScorer score(float... values) {
        FaceResult face = new FaceResult(0, 100, 100, new Rect(0, 0, 100, 100));
        for (float v : values) face.pushAttr(v);
        scorer.setResult(null, face);
        return scorer;
    }

    private void assertText(int arrayId, String text) {
        List<String> texts = Arrays.asList(context.getResources().getStringArray(arrayId));
        // The text only has to be one of the array's entries, not a given one.
        assertTrue(text + " in " + texts, texts.contains(text));
    }
}
