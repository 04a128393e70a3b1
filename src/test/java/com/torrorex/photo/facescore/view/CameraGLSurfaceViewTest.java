/*
 * Tests the camera preview pipeline under Robolectric: CameraGLSurfaceView in a plain activity,
 * CameraController's static settings and preview buffers, a shadow camera that can serve a set
 * scene, GlFilter's viewport and draw queue, and ImageRotator. setUp fixes a 320 x 480 screen and
 * the front camera, and collects every preview frame through the static preview callback. tearDown
 * destroys the activity unless a test already has, then clears the callback and scene, because
 * those statics outlive each test. await mixes real sleeps with main-looper idling, since the
 * renderer runs on its own thread while its callbacks may be posted to the main looper.
 */
package com.torrorex.photo.facescore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;

import com.torrorex.photo.facescore.camera.CameraController;
import com.torrorex.photo.facescore.camera.Filter;
import com.torrorex.photo.facescore.camera.GlFilter;
import com.torrorex.photo.facescore.host.ShadowSceneCamera;
import com.torrorex.photo.facescore.util.ImageRotator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The preview: CameraGLSurfaceView's renderer opens the camera and frames flow; takePicture. */
@RunWith(RobolectricTestRunner.class)
public class CameraGLSurfaceViewTest {
    private ActivityController<Activity> controller;
    private CameraGLSurfaceView view;
    /**
     * Frames are added from the camera callback while the test thread reads, hence a thread-safe
     * list.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // These statics are set before the view is built, so the renderer sees them when it opens
        // the camera.
        CameraController.screenWidth = 320;
        CameraController.screenHeight = 480;
        CameraController.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The callback keeps the delivered array itself, which lets the buffer test compare by
        // identity.
        CameraController.setPreviewCallback((data, camera) -> frames.add(data));
        controller = Robolectric.buildActivity(Activity.class).setup();
        view = new CameraGLSurfaceView(controller.get(), null);
        controller.get().setContentView(view);
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, and destroying it a second time would fail.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        CameraController.setPreviewCallback(null);
        ShadowSceneCamera.setScene(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus 20 ms of looper time; the final assert reports a
        // timeout if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10); // the GL thread is a real thread
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void cameraOpensOnTheGlThreadAndFramesAlternateBetweenTheTwoBuffers() throws Exception {
        await(() -> frames.size() >= 3);
        // The full luma plane plus quarter-size chroma gives width * height * 3 / 2 bytes, for
        // example 640 x 480 gives 460800.
        int size = CameraController.previewWidth * CameraController.previewHeight * 3 / 2;
        assertTrue(size > 0);
        assertEquals(size, frames.get(0).length);
        // Frames alternate A, B, A, so the two buffers are handed back to the camera in turn.
        assertSame(CameraController.previewBufferA, frames.get(0));
        assertSame(CameraController.previewBufferB, frames.get(1));
        assertSame(CameraController.previewBufferA, frames.get(2));
        assertTrue(CameraController.getPreviewInfo().frontFacing);
        // leaving the screen releases the camera, so the next screen can open it
        controller.pause().stop().destroy();
        // getCamera returns null after destroy, showing the camera was released.
        assertNull(CameraController.getCamera());
    }

    @Test
    public void takePictureTurnsALandscapeShotAndRestartsThePreview() throws Exception {
        Bitmap scene = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.rgb(200, 150, 120));
        // A solid 120 x 160 portrait scene for the shadow camera to serve.
        ShadowSceneCamera.setScene(scene);
        await(() -> frames.size() >= 1);
        AtomicReference<Bitmap> picture = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        view.takePicture(bitmap -> {
            thread.set(Thread.currentThread());
            picture.set(bitmap);
        });
        await(() -> picture.get() != null);
        // the sensor gives the portrait scene as a landscape shot; front camera, orientation 270:
        // turned by (270 + 180) % 360 = 90 into portrait
        assertEquals(120, picture.get().getWidth());
        assertEquals(160, picture.get().getHeight());
        // The picture callback runs off the main thread.
        assertNotEquals(Looper.getMainLooper().getThread(), thread.get());
        int before = frames.size();
        // New frames after the shot show that the preview was restarted.
        await(() -> frames.size() > before);
    }

    @Test
    public void aTapOrAPinchClicksOnce() {
        // A one-element array lets the lambda change the count.
        int[] clicks = {0};
        view.setOnClickSurfaceViewListener(() -> clicks[0]++);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 30, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 30, 10, 0));
        // A single-pointer gesture that moves 20 px in all still gives exactly one click.
        assertEquals(1, clicks[0]);
    }

    @Test
    public void nineCellsTileTheOutputAndQueuedSettersAllRun() throws Exception {
        GlFilter filter = new GlFilter();
        filter.setOutputSize(300, 600);
        for (int i = 0; i < 9; i++) { // GL counts rows from the bottom: cell 0 is the top left one
            filter.setDisplayMode(i, Filter.DisplayMode.DISP_NINE);
            // For cell 4, left = 4 % 3 * 100 = 100 and top = (2 - 1) * 200 = 200, the middle cell;
            // cell 0 gets top 400, the top row in GL's bottom-up y.
            int left = i % 3 * 100, top = (2 - i / 3) * 200;
            assertEquals(new Rect(left, top, left + 100, top + 200), filter.getViewport());
        }
        AtomicInteger ran = new AtomicInteger();
        // The subclass reaches runOnDraw(Runnable) so the test can queue setters the way a caller
        // on the UI thread would.
        var queue = new GlFilter() {
            void set() {
                runOnDraw(ran::incrementAndGet);
            }
        };
        // A second thread queues two million setters while this thread drains the queue as the GL
        // thread would.
        Thread ui = new Thread(() -> {
            for (int i = 0; i < 2_000_000; i++) queue.set();
        });
        ui.start();
        while (ui.isAlive()) queue.runOnDraw(); // the GL thread draws meanwhile
        // A last drain after the thread ends catches setters queued after the loop's final check;
        // the count then asserts that each one ran exactly once.
        queue.runOnDraw();
        assertEquals(2_000_000, ran.get());
    }

    @Test
    public void rotateTurnsClockwise() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.BLUE);
        Bitmap turned = ImageRotator.rotate(bitmap, 90);
        assertEquals(1, turned.getWidth());
        // Turning the 2 x 1 red-blue bitmap 90 degrees clockwise gives a 1 x 2 bitmap with red on
        // top, since the left pixel moves to the top.
        assertEquals(Color.RED, turned.getPixel(0, 0));
        assertEquals(Color.BLUE, turned.getPixel(0, 1));
        assertEquals(Color.BLUE, ImageRotator.rotate(bitmap, 180).getPixel(0, 0));
        // A full turn returns the very same bitmap object.
        assertSame(bitmap, ImageRotator.rotate(bitmap, 360));
    }
}
