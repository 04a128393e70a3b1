/*
 * Finds faces in a bitmap with the native library and turns them into FaceResult objects.
 * detectOrig prepares the models and native environment, then shrinks the source by a power-of-two
 * factor to about 800x600 (600x800 for portrait). It detects on the shrunken copy, scales every
 * result back to source size and resets the environment. detectFacesCore reads the pixels and gets
 * boxes and 44 landmarks per face, keeping at most four faces. It grows each box to cover its
 * landmarks and can add attribute scores. Both synchronized methods share the FaceDetect class
 * lock, so detections never overlap.
 */
package com.torrorex.photo.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.util.List;

/**
 * 面部检测类
 */
public class FaceDetect {
    /**
     * Landmarks read per face; each takes two ints, so 88 ints fit in the 100-int block each face
     * gets in the point buffer.
     */
    private final static int POINT_COUNT = 44;

    /**
     * 检测人脸
     * @param context Context
     * @param source Bitmap 原图
     * @param faceList List<FaceResult> 人脸集合
     * @param detectThreadNum int
     * @param attr boolean 是否检测属性
     * @return boolean 执行结果
     */
    public static synchronized boolean detectOrig(Context context, Bitmap source, List<FaceResult> faceList, int detectThreadNum, boolean attr) {
        // Stays false if anything in the inner block throws before detectFaces returns.
        boolean ret = false;
        try {
            // loadModels must come first so the model folder exists under the "attr" subdir that
            // initWithDir opens; a true attr passes 0 to initEnv.
            Attr.loadModels(context);
            Attr.initWithDir(FileUtil.getFilesSubDir(context, "attr"), attr);
            try {
                // Used only to carry the source size into calculateInSampleSizeMax; nothing is
                // decoded.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.outHeight = source.getHeight();
                opts.outWidth = source.getWidth();
                int w = opts.outWidth, h = opts.outHeight;
                int max_w = 800, max_h = 600;
                // A portrait source (width below height) swaps the bounds to 600x800; square and
                // landscape use 800x600.
                if (w < h) {
                    max_w = 600;
                    max_h = 800;
                }
                int inSampleSize = calculateInSampleSizeMax(opts, max_w, max_h);
                // Float division then truncation, so a 1001-wide source at factor 2 gives 500.
                int w2 = (int) (1.0f * w / inSampleSize);
                int h2 = (int) (1.0f * h / inSampleSize);

                Bitmap bmp2 = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bmp2);
                // The black fill lies under the scaled source, which covers the whole w2 by h2
                // target.
                cv.drawColor(Color.BLACK);
                cv.drawBitmap(source,
                        new Rect(0, 0, w - 1, h - 1),
                        new Rect(0, 0, w2, h2),
                        null);
                // Faces are added to faceList in the shrunken bitmap's coordinates.
                ret = FaceDetect.detectFaces(bmp2, faceList, detectThreadNum, attr);
                // This is the ratio back to source size, which scaleBy multiplies by; for example,
                // 4000 / 1000 = 4.
                float scale = 1.0f * w / w2;
                // Every entry in faceList is scaled, so the list should hold only this call's
                // faces.
                if (faceList != null && faceList.size() > 0) {
                    for (int i = 0; i < faceList.size(); i++) {
                        faceList.get(i).scaleBy(scale);
                    }
                }
                // Frees the temporary bitmap's pixels right away instead of waiting for garbage
                // collection.
                if (!bmp2.isRecycled()) {
                    bmp2.recycle();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            Attr.resetModels();
        } catch (Exception | Error e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Returns the power-of-two factor that brings half the image within the bounds, so the result
     * can stay up to twice the bounds. For 4000x3000 with 800x600, halves 2000x1500 give 1, 2,
     * then 4, where 500x375 fits, so the factor is 4 and the copy is 1000x750. For 1200x900,
     * halves 600x450 already fit, so the factor stays 1. Only outHeight and outWidth are read.
     */
    public static int calculateInSampleSizeMax(BitmapFactory.Options options, int max_w, int max_h) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > max_h || width > max_w) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps size
            // smaller than requested size.
            while ((halfHeight / inSampleSize) > max_h
                    || (halfWidth / inSampleSize) > max_w) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static boolean detectFaces(Bitmap bmp, List<FaceResult> faceList, int threadNum, boolean attribute) {
        // Always asks for landmarks, which detectFacesCore needs in order to find any face.
        return detectFacesCore(bmp, faceList, threadNum, true, attribute);
    }

    /**
     * Returns true when faces were found and, if requested, scored; faces are added even when
     * scoring then fails. Landmarks that are 0 or outside the bitmap still land in FaceResult, but
     * they do not widen the box.
     */
    private static synchronized boolean detectFacesCore(Bitmap bmp, List<FaceResult> faceList, int threadNum, boolean detectPoint, boolean attribute) {
        // rect has room for 25 boxes of four ints, and point gives each face a 100-int block, so
        // its 1024 ints cover ten blocks.
        int maxFace = 100;
        int[] rect = new int[maxFace];
        int point_size = 100;
        int[] point = new int[1024];
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        try {
            // Asks for a collection before the large pixel array below is allocated.
            System.gc();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // One int per pixel, so 1000x750 takes 750,000 ints, or 3,000,000 bytes.
        int[] data = new int[w * h];
        bmp.getPixels(data, 0, w, 0, 0, w, h);

        int n = 0;
        // With detectPoint false, n stays 0 and the method returns false without adding faces.
        if (detectPoint) {
            // Passes size 0, the point buffer as offset and one thread; the native result is the
            // face count.
            n = Attr.detectPoints(data,
                    w, h,
                    rect,
                    0, point,
                    1);
        }

        if (n == 0) {
            return false;
        }
        Log.d("ralralia-nface", "" + n);
        //超过4张脸不作处理
        if (n > 4) {
            n = 4;
        }

        // Boxes are read as left, top, width, height; this compact copy is what checkAttr
        // receives.
        int[] rect3 = new int[n * 4];
        for (int i = 0; i < n; i++) {
            rect3[i * 4 + 0] = rect[i * 4 + 0];
            rect3[i * 4 + 1] = rect[i * 4 + 1];
            rect3[i * 4 + 2] = rect[i * 4 + 2];
            rect3[i * 4 + 3] = rect[i * 4 + 3];

            int left = rect3[i * 4 + 0];
            int top = rect3[i * 4 + 1];
            int right = left + rect3[i * 4 + 2];
            int bottom = top + rect3[i * 4 + 3];
            Rect rt = new Rect(left, top, right, bottom);
            Log.d("ralralia-oldrect", "" + rt.left + ":" + rt.top + "====" + rt.right + ":" + rt.bottom);
            // Widens the box to take in each usable landmark; for example, a left of 100 and a
            // landmark at x 90 give a left of 90. Coordinates of 0 or below, or past w or h, are
            // skipped, but x equal to w is kept.
            for (int p = 0; p < POINT_COUNT; p++) {
                int x = point[i * point_size + p * 2];
                int y = point[i * point_size + p * 2 + 1];
                if (x <= 0 || y <= 0 || x > w || y > h) {
                    continue;
                }
                if (x < left) {
                    Log.d("ralralia-minx" + i, p + "=" + left + ":" + x);
                    left = x;
                } else if (x > right) {
                    right = x;
                }

                if (y < top) {
                    top = y;
                } else if (y > bottom) {
                    bottom = y;
                }
            }
            // left and top only shrink and right and bottom only grow from the values in rt, so
            // these checks copy the widened edges into rt.
            if (rt.left > left) rt.left = left;
            if (rt.right < right) rt.right = right;
            if (rt.top > top) rt.top = top;
            if (rt.bottom < bottom) rt.bottom = bottom;

            // Clamps the widened box into the bitmap, with right and bottom at most w - 1 and h -
            // 1.
            if (rt.left < 0) rt.left = 0;
            if (rt.right >= w) rt.right = w - 1;
            if (rt.top < 0) rt.top = 0;
            if (rt.bottom >= h) rt.bottom = h - 1;

            // Attributes are later matched by faceList.get(i), which pairs with these faces only
            // when the list was empty on entry.
            FaceResult face = new FaceResult(i, w, h, rt);
            faceList.add(face);
            if (detectPoint) {
                for (int p = 0; p < POINT_COUNT; p++) {
                    int x = point[i * point_size + p * 2];
                    int y = point[i * point_size + p * 2 + 1];
                    face.setPoint(p, new Point(x, y));
                }
            }
        }

        // Each face gets a 100-int attribute block, and every int is pushed, so each FaceResult
        // holds 100 scores; AttrIndex names the first 25.
        int attr_size = maxFace;
        if (attribute) {
            int[] attr = new int[n * attr_size];
            Log.d("ralralia-attr", "detect:" + n);
            // Scoring uses the boxes from the native detector, not the widened ones.
            int code = Attr.checkAttr(data, w, h,
                            "/data/ralralia", rect3,
                            n, attr);
            // A code of 0 means success; any other code returns false, but the faces already added
            // keep their boxes and points.
            if (code == 0) {
                for (int i = 0; i < n; i++) {
                    int offset = i * attr_size;
                    FaceResult face = faceList.get(i);
                    for (int j = 0; j < attr_size; j++) {
                        face.pushAttr(attr[offset + j]);
                    }
                }
                return true;
            }

            return false;
        }
        return true;
    }

    /**
     * Only unzips the models; the native environment is not started here.
     */
    public static void initContext(Context context) {
        Attr.loadModels(context);
    }
}
