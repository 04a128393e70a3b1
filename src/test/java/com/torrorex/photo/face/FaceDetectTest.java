/*
 * Runs face detection on drawn bitmaps and checks what comes back. detectOrig fills the caller's
 * list with FaceResult boxes, landmark points and attribute scores, and its boolean says whether
 * the attributes were read as well. The tests cover scaling results back to source pixels, several
 * faces and no face, the unpacked attribute model being deleted mid-process, and two threads
 * detecting at once. They also cover the halving sample-size rule that FaceAttrDetector shares,
 * FaceResult's geometry helpers, and FileUtil.unzip halting at an entry outside its destination.
 * The tests share state only through files under the app's files and cache directories.
 */
package com.torrorex.photo.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.torrorex.photo.facesdk.FaceAttrDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectTest {
    /**
     * Robolectric's application supplies the files and cache directories that the model and zip
     * tests read and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void detectOrigScalesTheFaceBackToTheSourceWithAttributes() {
        // 1700x1300 is scanned at half size; box and points come back in the source's pixels
        List<FaceResult> faces = new ArrayList<>();
        // The oval centred at (500, 600) with radii 220 x 290 spans 280..720 by 310..890, which is
        // what the box is checked against. The final true asks for attributes.
        assertTrue(FaceDetect.detectOrig(context, FaceImages.picture(1700, 1300, FaceImages.face(500, 600, 220, 290, FaceImages.LIGHT)), faces, 0, true));
        assertEquals(1, faces.size());
        FaceResult face = faces.get(0);
        Rect r = face.getRect();
        assertNear(280, r.left);
        assertNear(310, r.top);
        assertNear(720, r.right);
        assertNear(890, r.bottom);
        // The width is the source's 1700, not the 850 that was scanned.
        assertEquals(1700, face.getWidth());
        // Points 0 to 43 must each fall inside the returned box.
        for (int i = 0; i < 44; i++) {
            Point p = face.getPoint(i);
            assertTrue(i + ": " + p, r.contains(p.x, p.y));
        }
        // Attribute indices 0 to 99 hold values in [0, 1], and index 100 is past the end, so it
        // reads as -1.
        for (int i = 0; i < 100; i++) assertTrue(face.readAttr(i) >= 0 && face.readAttr(i) <= 1);
        assertEquals(-1, face.readAttr(100), 0);
    }

    @Test
    public void detectOrigTwoFacesNoFaceAndMissingModel() {
        List<FaceResult> faces = new ArrayList<>();
        // Without attributes requested both faces are still found, but their attractiveness stays
        // at -1.
        assertTrue(FaceDetect.detectOrig(context, FaceImages.two(), faces, 0, false));
        assertEquals(2, faces.size());
        assertEquals(-1, faces.get(1).attractiveness_score(), 0);

        // the skin inside the rims of glasses is part of the face, not more faces
        assertEquals(1, new FaceSwapper(context, FaceImages.picture(500, 600, FaceImages.withGlasses(250, 320, 100, 130, FaceImages.LIGHT)), null).detectFirstFaces());

        faces.clear();
        // A background-only picture returns false and adds nothing to the list.
        assertFalse(FaceDetect.detectOrig(context, FaceImages.picture(800, 600), faces, 0, true));
        assertTrue(faces.isEmpty());

        // the attribute model is unpacked once per process: once gone, the attributes fail but the face stays
        assertTrue(delete(new File(context.getFilesDir(), "attr/data_v21")));
        // With the model directory gone the call returns false yet still appends the detected
        // face, whose score stays -1. The same call without attributes still succeeds.
        assertFalse(FaceDetect.detectOrig(context, FaceImages.one(), faces, 0, true));
        assertEquals(1, faces.size());
        assertEquals(-1, faces.get(0).attractiveness_score(), 0);
        faces.clear();
        assertTrue(FaceDetect.detectOrig(context, FaceImages.one(), faces, 0, false));
    }

    @Test
    public void twoDetectionsAtOnceBothKeepTheModel() throws Exception {
        // This first run makes sure the model is unpacked before the two threads overlap.
        assertTrue(FaceDetect.detectOrig(context, FaceImages.one(), new ArrayList<FaceResult>(), 0, true));
        final List<FaceResult> faces = new ArrayList<>();
        final boolean[] ok = new boolean[1];
        // The other thread writes its result into ok[0]. The later join makes that write visible
        // here.
        Thread other = new Thread(() -> ok[0] = FaceDetect.detectOrig(context, FaceImages.two(), faces, 0, true));
        other.start();
        // one run's model reset left the other, still detecting, without its model
        assertTrue(FaceDetect.detectOrig(context, FaceImages.one(), new ArrayList<FaceResult>(), 0, true));
        other.join();
        assertTrue(ok[0]);
        // The other thread's second face still got a real score, so this thread's run did not take
        // the model away from it.
        assertTrue(faces.get(1).attractiveness_score() >= 0);
    }

    @Test
    public void sampleSizesHalveUntilHalfTheImageFits() {
        // Each row is {width, height, wanted width, wanted height, expected sample}. For example,
        // 1601 x 1200 keeps sample 1 because half of it, 800 x 600 in integer division, no longer
        // exceeds 800 x 600, while 1700 x 1300 halves to 850 x 650 and so needs 2. The 600 x 2000
        // row is driven by its height.
        int[][] cases = {{4000, 3000, 800, 600, 4}, {1700, 1300, 800, 600, 2}, {1601, 1200, 800, 600, 1}, {800, 600, 800, 600, 1}, {600, 2000, 600, 800, 2}};
        for (int[] c : cases) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.outWidth = c[0];
            o.outHeight = c[1];
            // Both implementations must agree on every row.
            assertEquals(c[4], FaceDetect.calculateInSampleSizeMax(o, c[2], c[3]));
            assertEquals(c[4], FaceAttrDetector.calculateSampleSize(o, c[2], c[3]));
        }
    }

    @Test
    public void faceResultScalesCutsExtendsAndReads() {
        FaceResult face = new FaceResult(0, 200, 150, new Rect(25, 10, 225, 160));
        face.setPoint(0, new Point(50, 40));
        face.setPoint(5, new Point(100, 200));
        face.setPoint(9, new Point(200, 200));
        // scaleBy multiplies the box, the width and the points. For example, left 25 becomes 100,
        // width 200 becomes 800, and point (50, 40) becomes (200, 160).
        face.scaleBy(4);
        assertEquals(new Rect(100, 40, 900, 640), face.getRect());
        assertEquals(800, face.getWidth());
        assertEquals(new Point(200, 160), face.getPoint(0));

        face.cutRect(); // 800x600 is cut at half size
        assertEquals(0.5f, face.getScale(), 0);
        // The cut rect spans the halved 800 x 600 picture less one pixel at the far edges.
        assertEquals(new Rect(0, 0, 399, 299), face.getCutRect());
        // Cut points are taken at the cut scale from the halved box's corner: (200, 160) x 0.5 =
        // (100, 80), minus (50, 20), gives (50, 60).
        assertEquals(new Point(50, 60), face.getPoint(true, 0));
        assertEquals(new Point(0, 0), face.getPoint(true, 1)); // (0,0) lies left of and above the box: clamped

        // extendPoint derives points 44 and 45 from the others. The second call below, made after
        // point 9 has moved, leaves 44 as it was.
        face.extendPoint();
        assertEquals(new Point(700, 700), face.getPoint(44));
        assertEquals(new Point(500, 700), face.getPoint(45));
        face.setPoint(9, new Point(1000, 1000));
        face.extendPoint();
        assertEquals(new Point(700, 700), face.getPoint(44));

        // Every attribute reads -1 until one is pushed. Pushing 8500 reads back as an
        // attractiveness of 0.85, and indices that were never filled, or are negative, still read
        // -1.
        assertEquals(-1, face.readAttr(0), 0);
        face.pushAttr(8500);
        assertEquals(0.85f, face.attractiveness_score(), 1e-6);
        assertEquals(-1, face.readAttr(-1), 0);
        assertEquals(-1, face.readAttr(1), 0);

        // centred on the middle point: the short side's gap grows to the long one's, the face kept whole
        face = new FaceResult(0, 300, 300, new Rect(0, 0, 101, 81));
        face.cutRect();
        face.computeCenterRect(new int[]{40, 40, 30, 30, 90, 70});
        assertEquals(new Rect(0, 0, 100 + 40, 80 + 20), face.getCenterRect());
        // In the centred bitmap, the last pixel (139, 99) comes from the picture's background,
        // while (39, 19) is opaque black padding.
        Bitmap centred = face.centerBitmap(FaceImages.picture(101, 81));
        assertEquals(FaceImages.BACKGROUND, centred.getPixel(139, 99));
        assertEquals(0xFF000000, centred.getPixel(39, 19));
    }

    @Test
    public void unzipStopsAtAnEntryLeavingTheDestination() throws Exception {
        File dir = context.getCacheDir(), dest = new File(dir, "out");
        assertTrue(dest.mkdirs());
        // The archive is written in the order a.txt, ../evil.txt, b.txt. unzip returns false,
        // keeps the entry written before the bad one, writes nothing into the parent directory,
        // and never reaches the entry after it.
        File zip = zip(new File(dir, "evil.zip"), "a.txt", "../evil.txt", "b.txt");
        assertFalse(FileUtil.unzip(zip.getPath(), dest.getPath()));
        assertTrue(new File(dest, "a.txt").exists());
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dest, "b.txt").exists());

        // A directory entry followed by a file inside it.
        assertTrue(FileUtil.unzip(zip(new File(dir, "good.zip"), "d/", "d/c.txt").getPath(), dest.getPath()));
        assertTrue(new File(dest, "d/c.txt").isFile());
        // most archives name a nested file without its folder
        assertTrue(FileUtil.unzip(zip(new File(dir, "flat.zip"), "e/f/g.txt").getPath(), dest.getPath()));
        // The missing parent folders are created for a file entry that has no directory entries of
        // its own.
        assertTrue(new File(dest, "e/f/g.txt").isFile());
    }

    /**
     * Writes the entries in the given order, each file holding its own name in UTF-8. A name
     * ending in "/" becomes an empty directory entry.
     */
    private static File zip(File file, String... names) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    /**
     * Deletes depth-first and reports only whether the top file itself was removed. Failures among
     * the children are ignored.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        return file.delete();
    }

    /**
     * Detected edges may differ from the drawn ones by up to 12 pixels either way.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 12);
    }
}
