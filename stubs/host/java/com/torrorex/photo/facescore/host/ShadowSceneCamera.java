package com.torrorex.photo.facescore.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the camera device (registered in robolectric.properties), extending Robolectric's
 * camera shadow. The device has a back camera (id 0, orientation 90) and a front one (id 1,
 * orientation 270) with Robolectric's preview/picture sizes plus focus and flash modes. It films
 * the scene a run sets with {@link #setScene} (grey when none): the upright picture in front of
 * the phone held upright, as the screen shows it. Like a real sensor it gives that picture as
 * mounted: turned back by its orientation (back camera: 90 degrees counter-clockwise), and for the
 * front camera, whose screen shows a mirror image, mirrored first (then turned 90 degrees
 * clockwise). While the preview runs, 30 times a second on the main looper, the scene stretched to
 * the upright preview size and so turned goes as an NV21 frame of the preview size into the next
 * buffer given by addCallbackBuffer (no buffer: the frame is dropped) for the callback of
 * setPreviewCallbackWithBuffer, or into a new array for setPreviewCallback; then the preview
 * texture is told a frame is available. takePicture stops the preview and then gives the shutter
 * callback, null raw data and a JPEG of the scene at its own size, turned the same way.
 */
@Implements(Camera.class)
public class ShadowSceneCamera extends ShadowCamera {
    private static final long FRAME_MILLIS = 1000 / 30;
    private static volatile Bitmap scene;

    @RealObject
    private Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<byte[]> buffers = new ConcurrentLinkedQueue<>();
    private volatile Camera.PreviewCallback callback;
    private volatile boolean buffered;
    private volatile SurfaceTexture previewTexture;
    private int cameraId;
    private byte[] frame;
    private Bitmap frameScene;

    /** The picture in front of the camera from now on; null films plain grey. */
    public static void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!isPreviewing() || isReleased()) {
                return;
            }
            deliverFrame();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        ((ShadowSceneCamera) Shadow.extract(camera)).cameraId = cameraId;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.get("focus-mode-values") == null) {
            parameters.set("focus-mode-values", "auto,continuous-picture");
            parameters.set("focus-mode", "auto");
            parameters.set("flash-mode-values", "off,auto,on");
            parameters.set("flash-mode", "off");
        }
        return camera;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        boolean front = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = front ? 270 : 90;
        info.canDisableShutterSound = true;
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewTexture = surfaceTexture;
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
        buffered = false;
    }

    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        callback = cb;
        buffered = true;
    }

    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    @Implementation
    protected void startPreview() {
        boolean running = isPreviewing();
        super.startPreview();
        if (!running) {
            handler.postDelayed(nextFrame, FRAME_MILLIS);
        }
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        handler.removeCallbacks(nextFrame);
    }

    @Implementation
    protected void release() {
        stopPreview();
        super.release();
        buffers.clear();
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback jpeg) {
        stopPreview();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    sensorImage(currentScene(480, 640)).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    jpeg.onPictureTaken(out.toByteArray(), camera);
                }
            }
        });
    }

    private void deliverFrame() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = sceneFrame(size.width, size.height);
        if (callback != null) {
            byte[] data = buffered ? buffers.poll() : new byte[nv21.length];
            if (data != null && data.length >= nv21.length) {
                System.arraycopy(nv21, 0, data, 0, nv21.length);
                callback.onPreviewFrame(data, camera);
            }
        }
        if (previewTexture != null) {
            // what the camera's native side does for each frame queued to the texture
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, new WeakReference<>(previewTexture)));
        }
    }

    private static Bitmap currentScene(int width, int height) {
        Bitmap bitmap = scene;
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
        }
        return bitmap;
    }

    /** The upright picture as this camera's sensor gives it: mirrored for the front, turned back by the orientation. */
    private Bitmap sensorImage(Bitmap upright) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(-info.orientation);
        return Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), matrix, false);
    }

    /**
     * The scene stretched to the upright preview size (height x width) and turned as the sensor
     * gives it, as an NV21 frame of width x height (BT.601 video range); kept until either changes.
     */
    private byte[] sceneFrame(int width, int height) {
        Bitmap current = scene;
        int length = width * height * 3 / 2;
        if (frame != null && frame.length == length && frameScene == current) {
            return frame;
        }
        Bitmap upright = Bitmap.createScaledBitmap(currentScene(height, width), height, width, true);
        Bitmap sensor = sensorImage(upright);
        int[] argb = new int[width * height];
        sensor.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[length];
        int vu = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int i = vu + (y / 2) * width + x;
                    nv21[i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[i + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        frame = nv21;
        frameScene = current;
        return nv21;
    }
}
