package com.torrorex.photo.facescore.host;

import com.torrorex.photo.face.Attr;
import com.torrorex.photo.face.FaceSwapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for the native library faceattr_d180 behind {@link Attr} (not to be had here), as a
 * Robolectric shadow registered in robolectric.properties. It computes from the pixels it gets
 * (see {@link FacePixels}):
 * <ul>
 * <li>initEnv: loads the attribute model folder (data_v21, unpacked from the app's assets);
 * returns 0, or -1 when the folder is missing or holds no readable file. The count argument is
 * kept and changes nothing here. resetEnv unloads it.</li>
 * <li>pointDetectEx: finds the faces in the ARGB buffer and writes x, y, width, height per face
 * into rect and 44 landmark x/y pairs per face (100 ints a face) into offset; returns the number
 * of faces (as many as both arrays hold), 0 when none. It needs no model; size and the work path
 * are not used.</li>
 * <li>check: for each of size boxes (x, y, width, height) writes 100 ints, the attribute scores
 * x10000 at the AttrIndex positions (see FacePixels.attributes) and 0 after them; returns 0, -1
 * when no model is loaded, -2 for a box outside the picture.</li>
 * <li>pointAlign: for each of size faces writes its 44 points turned so the eye centres are
 * level, scaled so they are 1 apart, with the origin between them (88 floats a face), and into out
 * the roll angle in degrees and the eye distance in pixels; returns size.</li>
 * </ul>
 */
@Implements(Attr.class)
public class ShadowAttr {
    private static boolean envReady;

    /**
     * Robolectric gives every test a new app data folder but keeps static fields: as a new process
     * would, this also clears the app's unpack-once flags for the attribute model.
     */
    @Resetter
    public static void reset() {
        envReady = false;
        ReflectionHelpers.setStaticField(Attr.class, "initialized", false);
        ReflectionHelpers.setStaticField(FaceSwapper.class, "attrLoaded", false);
    }

    @Implementation
    protected static int initEnv(String path, int count) {
        envReady = FacePixels.modelReadable(path);
        return envReady ? 0 : -1;
    }

    @Implementation
    protected static int resetEnv() {
        envReady = false;
        return 0;
    }

    @Implementation
    protected static int pointDetectEx(int[] buffer, int width, int height, int[] rect, int[] offset, int size,
                                       String path, int detectThreadNum) {
        List<int[]> boxes = FacePixels.findBoxes(buffer, width, height, Math.min(rect.length / 4, offset.length / 100));
        for (int i = 0; i < boxes.size(); i++) {
            int[] b = boxes.get(i);
            System.arraycopy(b, 0, rect, i * 4, 4);
            FacePixels.Face face = FacePixels.analyse(buffer, width, height, b[0], b[1], b[2], b[3]);
            System.arraycopy(face.points, 0, offset, i * 100, FacePixels.POINTS * 2);
        }
        return boxes.size();
    }

    @Implementation
    protected static int check(int[] data, int w, int h, String workPath, int[] rect, int size, int[] output) {
        if (!envReady) return -1;
        for (int i = 0; i < size; i++) {
            FacePixels.Face face = FacePixels.analyse(data, w, h, rect[i * 4], rect[i * 4 + 1], rect[i * 4 + 2], rect[i * 4 + 3]);
            if (face == null) return -2;
            double[] scores = FacePixels.attributes(data, w, h, face);
            for (int k = 0; k < 100; k++) output[i * 100 + k] = k < scores.length ? (int) Math.round(scores[k] * 10000) : 0;
        }
        return 0;
    }

    @Implementation
    protected static int pointAlign(int[] out, int[] point, int size, float[] align, int count) {
        for (int i = 0; i < size; i++) {
            int p = i * 100;
            double lx = point[p + 28], ly = point[p + 29], rx = point[p + 38], ry = point[p + 39]; // eye centres 14, 19
            double dist = Math.max(1, Math.hypot(rx - lx, ry - ly)), roll = Math.atan2(ry - ly, rx - lx);
            double cos = Math.cos(-roll) / dist, sin = Math.sin(-roll) / dist, ox = (lx + rx) / 2, oy = (ly + ry) / 2;
            for (int k = 0; k < FacePixels.POINTS; k++) {
                double dx = point[p + 2 * k] - ox, dy = point[p + 2 * k + 1] - oy;
                align[i * 88 + 2 * k] = (float) (dx * cos - dy * sin);
                align[i * 88 + 2 * k + 1] = (float) (dx * sin + dy * cos);
            }
            out[i * 2] = (int) Math.round(Math.toDegrees(roll));
            out[i * 2 + 1] = (int) Math.round(dist);
        }
        return size;
    }
}
