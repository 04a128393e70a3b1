/*
 * Tests FaceSwapper. It detects faces in a first and a second picture, given as bitmaps or file
 * paths, swaps a chosen second face onto a chosen first face, composes a crop and renders that
 * crop back into a copy of the first picture. The tests call detectFirstFaces, detectSecondFaces,
 * swapFace, composeBitmap and renderFirstFace in that order. FaceRegion's re-cropping and
 * FaceAttrDetector's init, detect and release cycle are checked alongside.
 */
package com.torrorex.photo.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.torrorex.photo.facesdk.FaceAttrDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FaceSwapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void swapsTheSecondFaceIntoTheFirstFromBitmaps() {
        Bitmap first = FaceImages.one();
        FaceSwapper swapper = new FaceSwapper(context, first, FaceImages.picture(500, 560, FaceImages.face(240, 280, 120, 160, FaceImages.DARK)));
        assertEquals(1, swapper.detectFirstFaces());
        assertEquals(1, swapper.detectSecondFaces());
        // swapFace takes a first-face index, then a second-face index. A first index out of range
        // gives -1, a second index out of range gives -2, and a valid pair gives 0.
        assertEquals(-1, swapper.swapFace(1, 0));
        assertEquals(-2, swapper.swapFace(0, 1));
        assertEquals(0, swapper.swapFace(0, 0));

        Bitmap crop = swapper.composeBitmap();
        assertEquals(0, share(crop, 0xFF000000), 0); // the crop keeps inside the picture
        // Dark skin covers over a tenth of the crop, and light skin less than a fifth of the
        // dark's share.
        assertTrue(share(crop, FaceImages.DARK) > 0.1);
        assertTrue(share(crop, FaceImages.LIGHT) < share(crop, FaceImages.DARK) / 5);

        Bitmap rendered = swapper.renderFirstFace(crop, 90);
        // The rendered picture keeps the first picture's size. The first face's centre (300, 350)
        // now shows the dark skin, and untouched background stays exact.
        assertEquals(first.getWidth(), rendered.getWidth());
        assertTrue(FaceImages.near(FaceImages.DARK, rendered.getPixel(300, 350)));
        assertEquals(FaceImages.BACKGROUND, rendered.getPixel(5, 5));
        assertEquals(FaceImages.LIGHT, first.getPixel(300, 350)); // the given picture is left as it was
    }

    @Test
    public void swapsFromFilesAndReportsMissingFaces() throws Exception {
        FaceSwapper swapper = new FaceSwapper(context, save(FaceImages.one(), "a.png"), save(FaceImages.two(), "b.png"));
        assertEquals(1, swapper.detectFirstFaces());
        assertEquals(2, swapper.detectSecondFaces());
        assertEquals(0, swapper.swapFace(0, 1)); // the second picture's dark face
        Bitmap rendered = swapper.renderFirstFace(swapper.composeBitmap(), 90);
        // 700 is the first picture's height.
        assertEquals(700, rendered.getHeight());
        assertTrue(FaceImages.near(FaceImages.DARK, rendered.getPixel(300, 350)));

        Bitmap empty = FaceImages.picture(400, 300);
        // A faceless first picture gives -11. With a null first picture, detectFirstFaces gives 0,
        // a faceless second picture gives -21, and composeBitmap returns null.
        assertEquals(-11, new FaceSwapper(context, empty, null).detectFirstFaces());
        FaceSwapper noFirst = new FaceSwapper(context, null, empty);
        assertEquals(0, noFirst.detectFirstFaces());
        assertEquals(-21, noFirst.detectSecondFaces());
        assertNull(noFirst.composeBitmap());

        String missing = new File(context.getCacheDir(), "none.png").getPath();
        // A path to no file gives the same codes as a faceless picture.
        FaceSwapper unreadable = new FaceSwapper(context, missing, missing);
        assertEquals(-11, unreadable.detectFirstFaces());
        assertEquals(-21, unreadable.detectSecondFaces());
    }

    @Test
    public void aRegionSetAgainCropsTheNewFaceAtItsOwnScale() {
        FaceRegion region = new FaceRegion(FaceImages.picture(1000, 800));
        // The slot beyond the 50 must be ignored without failing.
        Point[] points = new Point[51]; // more than the 50 slots
        for (int i = 0; i < points.length; i++) points[i] = new Point();
        points[0].set(420, 320);
        region.setFace(new Rect(100, 100, 700, 500), points, true); // an 800 x 600 crop, halved
        assertEquals(400, region.getFaceBitmap(null).getWidth());
        region.setFace(new Rect(400, 300, 500, 400), points, true); // a 200 x 200 crop fits as it is
        assertEquals(200, region.getFaceBitmap(null).getWidth());
        // Point 0 at x 420 is stored relative to the new 200-wide crop: 420 - 70 = 350 is that
        // crop's left edge. The source array keeps the raw 420 as x, y pairs, 2 x 50 values.
        assertEquals(70, region.getPointsArray()[0]);
        assertEquals(420, region.getSourcePointsArray()[0]);
        assertEquals(100, region.getSourcePointsArray().length);
    }

    @Test
    public void attrDetectorUnpacksOnceRunsOnTheScaledCopyAndStops() {
        FaceAttrDetector detector = new FaceAttrDetector();
        Bitmap big = FaceImages.picture(1700, 1300, FaceImages.face(500, 600, 220, 290, FaceImages.LIGHT), FaceImages.face(1200, 650, 180, 240, FaceImages.DARK));
        // init returns 0 and unpacks the model into files/attr/data_v21. detectAttr then returns
        // the face count, 0 for a blank picture and -1 after release.
        assertEquals(0, detector.init(context));
        File model = new File(context.getFilesDir(), "attr/data_v21");
        assertTrue(model.isDirectory());
        assertEquals(2, detector.detectAttr(big));
        assertEquals(0, detector.detectAttr(FaceImages.picture(400, 300)));
        detector.release();
        assertEquals(-1, detector.detectAttr(big));

        for (File f : model.listFiles()) f.delete();
        assertTrue(model.delete());
        // With the directory removed, a second init in the same process does not recreate it, so
        // detection returns -1.
        detector.init(context);
        assertFalse(model.exists());
        assertEquals(-1, detector.detectAttr(big));
    }

    /**
     * Saves the bitmap as a lossless PNG in the cache directory and returns its path for the
     * file-based constructor.
     */
    private String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Samples every second pixel in each direction, so each hit stands for four pixels. A 100 x
     * 100 bitmap that is all hits gives 2500 x 4 / 10000 = 1.0.
     */
    private static double share(Bitmap bitmap, int colour) {
        int hits = 0, w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int y = 0; y < h; y += 2)
            for (int x = 0; x < w; x += 2) if (FaceImages.near(colour, bitmap.getPixel(x, y))) hits++;
        return hits * 4.0 / (w * h);
    }
}
