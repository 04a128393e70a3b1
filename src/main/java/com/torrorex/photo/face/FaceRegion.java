/*
 * Holds one image, either as an in-memory bitmap or as a file path, plus the landmark points of
 * one face in it. setFace picks a crop rectangle around the face, shrinks it so its longer side is
 * at most maxSize, and maps the points into that shrunken crop's frame. cropFace and
 * drawFaceRegion render the crop into a bitmap; the point getters return points in the matching
 * frame; compositeInto draws a crop-sized bitmap back at the face's place in a full-size copy of
 * the image. setFace must run before any method that reads faceRect, cropRect or destRect.
 */
package com.torrorex.photo.face;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class FaceRegion {

    /**
     * Upper bound, in pixels, for the longer side of the scaled crop built by setFace.
     */
    private static int maxSize = 400;
    /**
     * Number of point slots; the flat arrays hold pointCount pairs, but the two point getters fill
     * only the first 44.
     */
    private static int pointCount = 50;

    /**
     * Array copy of the points given to setFace, still in full-image coordinates; the Point
     * objects themselves are shared with the caller, since array clone is shallow.
     */
    private Point[] sourcePoints;
    /**
     * After setFace these are relative to the scaled crop's top-left corner and clamped inside it.
     */
    private Point[] points;                     /// 얼굴의 점배열
    private Bitmap bitmap;
    private String path;

    private Rect cropRect;
    private Rect destRect;
    private Rect faceRect;

    private int width;
    private int height;

    private float scale = 1.0f;

    private boolean modified = false;

    /**
     * Keeps a reference to the caller's bitmap; path stays null, which makes later methods draw
     * this bitmap instead of decoding a file.
     */
    public FaceRegion(Bitmap bitmap) {

        points = new Point[pointCount];
        sourcePoints = new Point[pointCount];

        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        for (int n = 0; n < pointCount; ++n) {
            points[n] = new Point();
        }
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are held; each render decodes
     * the file again, and bitmap stays null.
     */
    public FaceRegion(String path) {

        points = new Point[pointCount];
        sourcePoints = new Point[pointCount];

        this.path = path;
        for (int n = 0; n < pointCount; ++n) {
            points[n] = new Point();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
    }


    /// 앞의 44개 점을 x, y 배열로 만든다.
    public int[] getPointsArray() {
        Point[] pts = points;
        int[] result = new int[2 * pointCount];

        // Only indexes 0..43 are copied, so of the 100 ints the last 12 stay zero.
        for (int i = 0; i < 44; ++i) {
            Point pts1 = pts[i];
            result[i * 2] = pts1.x;      //  x1
            result[i * 2 + 1] = pts1.y;                   // y1
        }

        return result;
    }

    //점배열의 좌표값을 사각형의 가로세로 절반 값만큼 더하여 배열을 만든다..
    public int[] getCenteredPointsArray() {
        Point[] pts = points;
        Rect rc = faceRect;
        // Half the crop size is where drawFaceRegion places the crop on its double-size canvas;
        // for a 300x400 faceRect every point moves by (150, 200).
        int offsetX = rc.width() / 2;
        int offsetY = rc.height() / 2;
        int[] result = new int[2 * pointCount];

        for (int n = 0; n < 44; ++n) {
            Point pt = pts[n];
            result[n * 2] = pt.x + offsetX;
            result[n * 2 + 1] = pt.y + offsetY;
        }
        return result;
    }

    public void setFace(Rect rect, Point[] points, boolean upscale) {

        sourcePoints = points.clone();

        int left = rect.left;
        int top = rect.top;
        int faceWidth = rect.width();
        int faceHeight = rect.height();

        // Margin is the smaller distance to an image edge, capped below at half the face size, so
        // the crop stays inside the image and at most doubles the face; e.g. image width 1000,
        // rect left 100, right 300: min(700, 100) = 100, and faceWidth/2 = 100, so xmargin = 100.
        int xmargin = Math.min(width - rect.right, left);
        int ymargin = Math.min(height - rect.bottom, top);

        xmargin = Math.min(xmargin, faceWidth / 2);
        ymargin = Math.min(ymargin, faceHeight / 2);

        // With the numbers above, the crop spans x 0..400.
        cropRect = new Rect(  left - xmargin, top - ymargin, left + faceWidth + xmargin, top + faceHeight + ymargin);

        int startX = cropRect.left;
        int startY = cropRect.top;
        int faceCutWidth = cropRect.width();
        int faceCutHeight = cropRect.height();

        // 가로나 세로가 maxSize 보다 클때 축소
        scale = 1.0f;
        // Scale follows the longer side; e.g. an 800x600 crop gives scale 400/800 = 0.5 and a
        // 400x300 result, while a 300x600 crop falls to the second branch and gives 400/600.
        if (faceCutWidth > maxSize && faceCutWidth >= faceCutHeight) {
            scale = maxSize * 1.0f / faceCutWidth;

        } else if (faceCutHeight > maxSize) {
            scale = maxSize * 1.0f / faceCutHeight;
        }

        int newWidth = (int)(faceCutWidth * scale);
        int newHeight = (int)(faceCutHeight * scale);
        Point pt;

        // Expects the argument to hold at least pointCount entries.
        for (int n = 0; n < pointCount; ++n) {

            pt = this.points[n];
            // A point at (0, 0) counts as absent and its slot keeps its earlier value; others are
            // shifted to the crop origin, scaled, then clamped to 0..newWidth-1 and
            // 0..newHeight-1.
            if (points[n].x != 0 || points[n].y != 0) {
                pt.x = points[n].x - startX;
                pt.y = points[n].y - startY;

                pt.x = (int) (pt.x * scale);
                pt.y = (int) (pt.y * scale);

                if (pt.x < 0) {
                    pt.x = 0;
                }
                if (pt.y < 0) {
                    pt.y = 0;
                }
                if (pt.x >= newWidth) {
                    pt.x = newWidth - 1;
                }
                if (pt.y >= newHeight) {
                    pt.y = newHeight - 1;
                }
            }
        }

        // faceRect is the scaled crop in its own frame; destRect is the same crop placed in the
        // scaled full image, which compositeInto divides by scale to get back to full-size pixels.
        faceRect = new Rect(0, 0, newWidth, newHeight);


        int l = (int) (startX * scale);
        int t = (int) (startY * scale);

        destRect = new Rect(l, t, l + newWidth, t + newHeight);


    }


    /**
     * Draws a mask the size of faceRect: black background, a white filled shape from points
     * 24..35, and a black shape from points 36..43 drawn over it.
     */
    public Bitmap drawOutline(boolean upscale) {


        Rect rc = faceRect;
        Bitmap resultBitmaptmp = Bitmap.createBitmap(rc.width(), rc.height(), Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmaptmp);

        canvas.drawColor(Color.BLACK);


        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);

        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeJoin(Join.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.STROKE);
        paint.setStyle(Style.FILL_AND_STROKE);


        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.STROKE);
        paint.setStyle(Style.FILL_AND_STROKE);

        Point pt0, pt1, pt2, cp;
        Path outlinerPath = new Path();

        // The loop runs for n = 24, 26, ..., 32, using each odd point as control and each even
        // point as end (ends 26..34); point 35 then curves the shape closed back to 24.
        int s = 24;                 ///아웃라인  시작번호 24
        int e = 35;

        pt0 = pointAt(s);
        outlinerPath.moveTo(pt0.x, pt0.y);
        for (int n = s; n < e - 1; n += 2) {
            cp = pointAt(n + 1);
            pt2 = pointAt(n + 2);
            outlinerPath.quadTo(cp.x, cp.y, pt2.x, pt2.y);
        }

        cp = pointAt(e);
        outlinerPath.quadTo(cp.x, cp.y, pt0.x, pt0.y);
        canvas.drawPath(outlinerPath, paint);
        // The second shape keeps style FILL_AND_STROKE, so it is filled black inside the white
        // one.
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLACK);


        pt0 = pointAt(36);
        outlinerPath = new Path();
        outlinerPath.moveTo(pt0.x, pt0.y);

        pt1 = pointAt(37);
        pt2 = pointAt(38);
        outlinerPath.quadTo(pt1.x, pt1.y, pt2.x, pt2.y);
        pt1 = pointAt(39);
        pt2 = pointAt(40);
        outlinerPath.quadTo(pt1.x, pt1.y, pt2.x, pt2.y);
        pt1 = pointAt(41);
        pt2 = pointAt(42);
        outlinerPath.quadTo(pt1.x, pt1.y, pt2.x, pt2.y);
        pt1 = pointAt(43);
        outlinerPath.quadTo(pt1.x, pt1.y, pt0.x, pt0.y);

        canvas.drawPath(outlinerPath, paint);

        return resultBitmaptmp;
    }

    /*
     * 25~43번 점의 최소/최대 좌표로 사각형을 찾아낸다.
     * */


    public Rect getBoundingRect() {
        // Maxima start at 0 and minima at Integer.MAX_VALUE, so the first point read sets the
        // minima.
        int maxX = 0, maxY = 0, minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;

            int s = 25;
            int e = 43;

            Point pt;
            for (int n = s; n <= e; ++n) {
            pt = pointAt(n);
            if (pt.x > maxX) {
                maxX = pt.x;
            }
            if (pt.x < minX) {
                minX = pt.x;
            }
            if (pt.y > maxY) {
                maxY = pt.y;
            }
            if (pt.y < minY) {
                minY = pt.y;
                }
            }
        return new Rect(minX,minY,maxX,maxY);



    }

    private Point pointAt(boolean extend, int n) {
        return points[n];
    }

    private Point pointAt(int n) {
        return points[n];
    }

    /**
     * Clears modified so the point getters and compositeInto use the crop at origin, matching
     * cropFace's layout.
     */
    public Bitmap getFaceBitmap(Bitmap resultBitmaptmp) {
        modified = false;
        return cropFace(resultBitmaptmp, false);
    }

    public boolean isModified() {
        return modified;
    }

    public Bitmap drawFaceRegion(Bitmap resultBitmaptmp) {
        Bitmap result = null;
        Canvas canvas;

        // An empty crop returns the given bitmap as is, which may be null.
        if (faceRect.width() < 1 || faceRect.height() < 1) {
            return resultBitmaptmp;
        }


        int startX, startY;
        Rect rc;
        Bitmap bitmaptmp;
        // Marks the centered layout below, which getCenteredPointsArray and compositeInto depend
        // on.
        modified = true;

        if (resultBitmaptmp == null) {
            // The canvas is twice the crop in each direction, and the crop lands at (w/2, h/2); a
            // 400x300 crop fills 200..600 by 150..450 of an 800x600 black bitmap.
            resultBitmaptmp = Bitmap.createBitmap(faceRect.width() * 2, faceRect.height() * 2, Config.ARGB_8888);
            if (resultBitmaptmp == null) {
                return result;
            }
        }

        try {
            // A path-based region decodes the full file for each call and recycles it after
            // drawing; a bitmap-based region draws the held bitmap and never recycles it.
            bitmaptmp = (path != null) ? BitmapFactory.decodeFile(path) : bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        canvas = new Canvas(resultBitmaptmp);

        startX = faceRect.width() / 2;
        startY = faceRect.height() / 2;
        rc = new Rect(startX, startY, startX + faceRect.width(), startY + faceRect.height());

        canvas.drawColor(Color.BLACK);

        if (bitmaptmp != null && !bitmaptmp.isRecycled()) {
            // cropRect is in full-image pixels and rc in scaled ones, so this draw performs the
            // shrink by scale.
            canvas.drawBitmap(bitmaptmp, cropRect, rc, null);
            if (path != null) {
                bitmaptmp.recycle();
            }
        }

        result = resultBitmaptmp;
        return result;


    }

    /**
     * Same steps as drawFaceRegion, but the canvas is exactly faceRect and the crop sits at its
     * origin; modified is left unchanged.
     */
    public Bitmap cropFace(Bitmap resultBitmaptmp, boolean upscale) {
        Bitmap result = null;
        Canvas canvas;
        if (faceRect.width() < 1 || faceRect.height() < 1) {
            return resultBitmaptmp;
        }

        Rect rc;
        Bitmap bitmaptmp;
        if (resultBitmaptmp == null) {
            resultBitmaptmp = Bitmap.createBitmap(faceRect.width(), faceRect.height(), Config.ARGB_8888);
            if (resultBitmaptmp == null) {
                return result;
            }
        }

        try {
            bitmaptmp = (path != null) ? BitmapFactory.decodeFile(path) : bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        canvas = new Canvas(resultBitmaptmp);

        int startX, startY;
        startX = 0;
        startY = 0;
        rc = new Rect(startX, startY, startX + faceRect.width(), startY + faceRect.height());

        canvas.drawColor(Color.BLACK);

        if (bitmaptmp != null && !bitmaptmp.isRecycled()) {
            canvas.drawBitmap(bitmaptmp, cropRect, rc, null);
            if (path != null) {
                bitmaptmp.recycle();
            }
        }

        result = resultBitmaptmp;
        return result;


    }

    /**
     * Adds a black border on every side; a 400x300 input with border 10 gives 420x320 with the
     * input at (10, 10).
     */
    public Bitmap padBitmap(Bitmap bitmaptmp, int border) {
        Bitmap result;
        result = Bitmap.createBitmap(bitmaptmp.getWidth() + border * 2, bitmaptmp.getHeight() + border * 2, Bitmap.Config.ARGB_8888);
        if (result != null) {
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmaptmp, border, border, null);
        }

        return result;
    }

    public Bitmap loadOriginal() {
        // Both branches give a bitmap separate from the held one: a fresh decode or a mutable
        // ARGB_8888 copy.
        return (path != null) ? BitmapFactory.decodeFile(path) : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap compositeInto(Bitmap bitmaptmp) {
        Bitmap bitmap;
        try {
            // The base is a mutable full-size copy, so the held bitmap is never drawn on.
            bitmap = ((path != null) ? BitmapFactory.decodeFile(path) : this.bitmap).copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        Rect src, dst;

        // The source area must match the layout that produced bitmaptmp: centered when
        // drawFaceRegion ran last, origin after getFaceBitmap.
        if (modified) {

            int W, H, X, Y;
            W = faceRect.width();
            H = faceRect.height();
            X = W / 2;
            Y = H / 2;

            src = new Rect(X, Y, X + W, Y + H);

        } else {
            src = new Rect(0, 0, faceRect.width(), faceRect.height());
        }
        // Dividing by scale undoes the shrink; with scale 0.5 and a crop left of 101,
        // destRect.left is (int) 50.5 = 50 and maps back to 100, so edges may shift by a pixel.
        int left = (int) (destRect.left / scale);
        int top = (int) (destRect.top / scale);
        int right = (int) (destRect.right / scale);
        int bottom = (int) (destRect.bottom / scale);
        dst = new Rect(left, top, right, bottom);

        canvas.drawBitmap(bitmaptmp, src, dst, null);

        return bitmap;

    }

    public Rect getCropRect() {
        return cropRect;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int[] getSourcePointsArray() {
        Point[] pts = sourcePoints;
        int[] result = new int[pointCount * 2];
        // A shorter array fills only its own pairs; the rest of the result stays zero.
        for (int n = 0; n < Math.min(pts.length, pointCount); ++n) {
            Point pt = pts[n];
            result[n * 2] = pt.x;
            result[n * 2 + 1] = pt.y;
        }
        return result;
    }
}
