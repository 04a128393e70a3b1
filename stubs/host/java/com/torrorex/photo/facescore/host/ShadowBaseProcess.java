package com.torrorex.photo.facescore.host;

import android.graphics.Bitmap;

import com.torrorex.photo.facesdk.BaseProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for the native face detector facedetect behind {@link BaseProcess} (not to be had
 * here), as a Robolectric shadow registered in robolectric.properties. Faces are found in the
 * pixels as {@link FacePixels} describes; each box is written as x, y, width, height.
 * <ul>
 * <li>initFaceDetectEx: flag 1 loads the model file (f.xml, unpacked from face_v7.zip) and
 * returns 0, or -1 when it is missing or empty; flag 0 unloads it.</li>
 * <li>CvFaceDetectEx: an NV21 camera preview frame, as the camera screen passes it: its height
 * (the frame's rows) first, then its width. The frame is the sensor's picture; it is turned
 * upright by the camera's mounting, read from the last argument, where the camera screen passes
 * its camera id: 0 (back camera, mounted at 90 degrees) is turned 90 degrees clockwise, any other
 * id (front camera, mounted at 270 degrees) 90 degrees counter-clockwise, not mirrored (the screen
 * mirrors the box for the front camera). The box is given in the upright picture stretched to the
 * frame's width across and its height down, as the screen scales it onto itself (x by screen width
 * over preview width, y by screen height over preview height). A camera stand-in makes such a
 * frame from an upright scene by the reverse turn: for id 0 the scene turned 90 degrees
 * counter-clockwise; for the front camera the scene as the screen shows it is a mirror image, so
 * that scene mirrored, then turned 90 degrees clockwise. Returns the number of faces (as many as
 * the array holds), -1 with no model loaded or a frame shorter than the sizes given.</li>
 * <li>CvFaceDetectImg: the bitmap's faces, at most the last argument of them; -1 when the model
 * file at the given path cannot be read.</li>
 * <li>CvFaceDetect: the same on the bitmap scanned at 1/nScale, boxes in the bitmap's pixels.</li>
 * </ul>
 */
@Implements(BaseProcess.class)
public class ShadowBaseProcess {
    private static boolean modelLoaded;

    /** As ShadowAttr.reset: a new test is a new process, so BaseProcess unpacks its model again. */
    @Resetter
    public static void reset() {
        modelLoaded = false;
        ReflectionHelpers.setStaticField(BaseProcess.class, "initialized", false);
    }

    @Implementation
    protected static int initFaceDetectEx(String path, int initflag) {
        modelLoaded = initflag == 1 && FacePixels.modelReadable(path);
        return initflag == 1 && !modelLoaded ? -1 : 0;
    }

    @Implementation
    protected static int CvFaceDetectEx(byte[] bytedata, int nWidth, int nHeight, int[] faceLocationArray, int max_face) {
        if (!modelLoaded || bytedata.length < nWidth * nHeight * 3 / 2) return -1;
        int fw = nHeight, fh = nWidth; // the frame as the sensor gives it
        int[] up = new int[fw * fh];   // upright: nWidth across, nHeight down
        for (int j = 0; j < fh; j++)
            for (int i = 0; i < fw; i++) {
                int y = bytedata[j * fw + i] & 255, uv = fw * fh + (j / 2) * fw + (i & ~1);
                int v = (bytedata[uv] & 255) - 128, u = (bytedata[uv + 1] & 255) - 128;
                int r = clamp(y + 1.402 * v), g = clamp(y - 0.344 * u - 0.714 * v), b = clamp(y + 1.772 * u);
                int x2 = max_face == 0 ? fh - 1 - j : j, y2 = max_face == 0 ? i : fw - 1 - i;
                up[y2 * nWidth + x2] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        List<int[]> boxes = FacePixels.findBoxes(up, nWidth, nHeight, faceLocationArray.length / 4);
        for (int k = 0; k < boxes.size(); k++) {
            int[] b = boxes.get(k);
            faceLocationArray[k * 4] = b[0] * nHeight / nWidth;
            faceLocationArray[k * 4 + 1] = b[1] * nWidth / nHeight;
            faceLocationArray[k * 4 + 2] = b[2] * nHeight / nWidth;
            faceLocationArray[k * 4 + 3] = b[3] * nWidth / nHeight;
        }
        return boxes.size();
    }

    @Implementation
    protected static int CvFaceDetectImg(String paths, Bitmap bitmap, int[] facelocation, int nWidth) {
        if (!FacePixels.modelReadable(paths)) return -1;
        return detect(bitmap, facelocation, Math.min(nWidth, facelocation.length / 4), 1);
    }

    @Implementation
    protected static int CvFaceDetect(Bitmap bitmap, int[] facelocation, String paths, int nScale) {
        if (!FacePixels.modelReadable(paths)) return -1;
        return detect(bitmap, facelocation, facelocation.length / 4, Math.max(1, nScale));
    }

    private static int detect(Bitmap bitmap, int[] location, int max, int scale) {
        Bitmap small = scale == 1 ? bitmap
                : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale), Math.max(1, bitmap.getHeight() / scale), true);
        int w = small.getWidth(), h = small.getHeight();
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        List<int[]> boxes = FacePixels.findBoxes(px, w, h, max);
        double sx = bitmap.getWidth() / (double) w, sy = bitmap.getHeight() / (double) h;
        for (int k = 0; k < boxes.size(); k++)
            for (int c = 0; c < 4; c++) location[k * 4 + c] = (int) (boxes.get(k)[c] * (c % 2 == 0 ? sx : sy));
        return boxes.size();
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
