package com.torrorex.photo.facescore.host;

import android.graphics.Bitmap;

import com.torrorex.photo.facesdk.FaceAttrDetector;
import com.torrorex.photo.facesdk.ImageFace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for the native face SDK facesdk behind {@link ImageFace} (not to be had here), as a
 * Robolectric shadow registered in robolectric.properties. It computes from the bitmap's pixels
 * (see {@link FacePixels}):
 * <ul>
 * <li>initFaceSdk: loads the model folder (data_v21, unpacked from the app's assets); returns 0,
 * or -1 when it is missing or holds no readable file. The second argument changes nothing here.
 * finalFaceSdk unloads it.</li>
 * <li>detectFaceAttr: finds the bitmap's faces and writes, per face, the 44 landmark x/y pairs
 * (100 ints a face) into landmarks, the pose (roll: angle of the eye line, yaw: the nose tip's
 * offset from the eye midpoint over the eye distance, both in degrees, and pitch 0) into poses
 * (3 ints a face) and 100 ints of attribute scores x10000 at the AttrIndex positions into outAttr;
 * the max arguments bound the faces written when above 0 (0: as many as the arrays hold); flags
 * changes nothing here. Returns the number of faces found, -1 with no model loaded.</li>
 * </ul>
 */
@Implements(ImageFace.class)
public class ShadowImageFace {
    private static boolean sdkReady;

    /** As ShadowAttr.reset: a new test is a new process, so FaceAttrDetector unpacks and starts again. */
    @Resetter
    public static void reset() {
        sdkReady = false;
        ReflectionHelpers.setStaticField(FaceAttrDetector.class, "dataReady", false);
        ReflectionHelpers.setStaticField(FaceAttrDetector.class, "sdkReady", false);
    }

    @Implementation
    protected static int initFaceSdk(String dataPath, int w) {
        sdkReady = FacePixels.modelReadable(dataPath);
        return sdkReady ? 0 : -1;
    }

    @Implementation
    protected static int finalFaceSdk() {
        sdkReady = false;
        return 0;
    }

    @Implementation
    protected static int detectFaceAttr(Bitmap bitmap, int[] landmarks, int maxLandMark, int[] poses, int maxPoses, int[] outAttr, int flags) {
        if (!sdkReady) return -1;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        List<int[]> boxes = FacePixels.findBoxes(px, w, h, Integer.MAX_VALUE);
        int marks = Math.min(landmarks.length / 100, maxLandMark > 0 ? maxLandMark : Integer.MAX_VALUE);
        int pose = Math.min(poses.length / 3, maxPoses > 0 ? maxPoses : Integer.MAX_VALUE);
        for (int i = 0; i < boxes.size(); i++) {
            int[] b = boxes.get(i);
            FacePixels.Face face = FacePixels.analyse(px, w, h, b[0], b[1], b[2], b[3]);
            int[] p = face.points;
            if (i < marks) System.arraycopy(p, 0, landmarks, i * 100, FacePixels.POINTS * 2);
            if (i < pose) {
                double ex = p[38] - p[28], ey = p[39] - p[29], dist = Math.max(1, Math.hypot(ex, ey));
                poses[i * 3] = (int) Math.round(Math.toDegrees(Math.atan2(ey, ex)));
                poses[i * 3 + 1] = (int) Math.round(Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, (p[42] - (p[28] + p[38]) / 2.0) / dist)))));
                poses[i * 3 + 2] = 0;
            }
            if (i < outAttr.length / 100) {
                double[] scores = FacePixels.attributes(px, w, h, face);
                for (int k = 0; k < 100; k++) outAttr[i * 100 + k] = k < scores.length ? (int) Math.round(scores[k] * 10000) : 0;
            }
        }
        return boxes.size();
    }
}
