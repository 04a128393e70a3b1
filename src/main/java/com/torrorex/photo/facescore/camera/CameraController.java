/*
 * Keeps one android.hardware.Camera in static fields and wraps its setup, preview and capture.
 * openCamera or openCameraById opens a device, and configureCamera picks preview and picture sizes
 * against screenWidth and screenHeight, which callers set beforehand, plus focus, flash and ISO.
 * setPreviewTexture then starts preview on a SurfaceTexture and installs two alternating NV21
 * buffers that BufferedPreviewCallback recycles and forwards to the callback given to
 * setPreviewCallback. releaseCamera tears this down, and switchCamera releases, flips the index
 * between 0 and 1 and reopens onto the same texture. The few instance methods act on the same
 * static camera.
 */
package com.torrorex.photo.facescore.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraController {

    /**
     * Remembered by setPreviewTexture so switchCamera can reattach it after releaseCamera clears
     * it.
     */
    private static SurfaceTexture previewTexture;
    private static Camera camera = null;
    /**
     * Last flash mode that applyFlashMode actually set; configureCamera reapplies it whenever a
     * camera opens. Starts null.
     */
    public static String flashMode;
    /**
     * Index passed to Camera.open; isFrontCamera and getPreviewInfo compare this index with
     * CAMERA_FACING_FRONT rather than reading the device's facing, so index 1 counts as front.
     */
    public static int cameraId = 0;
    /**
     * Cleared first in releaseCamera so frames still arriving are dropped by
     * BufferedPreviewCallback.
     */
    private static boolean cameraOpened = false;
    public static Camera getCamera() {
        return camera;
    }
    /**
     * Returns false when a camera is already held or when Camera.open or configureCamera throws a
     * RuntimeException; true only after both succeed.
     */
    public static boolean openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
                configureCamera();
                cameraOpened = true;
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    private static Camera.PreviewCallback externalCallback = null;

    /**
     * Stores the callback even when no camera is open; the result only reports whether one is.
     */
    public static boolean setPreviewCallback(Camera.PreviewCallback cb) {
        externalCallback = cb;
        return (camera != null);
    }

    private static boolean capturing = false;

    public static boolean isCapturing() {
        return capturing;
    }

    public static void setCapturing(boolean b) {
        capturing = b;
    }

    public static boolean isFrontCamera() {
        return (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Same as openCamera for a chosen index; cameraId is updated only when Camera.open succeeds.
     */
    public static boolean openCameraById(int id) {
        if (camera == null) {
            try {
                camera = Camera.open(id);
                cameraId = id;
                configureCamera();
                cameraOpened = true;
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Detaches the plain preview callback, stops preview and releases the device; camera is set to
     * null even when one of these throws, so a later open starts fresh.
     */
    public static void releaseCamera() {
        if (camera != null) {
            cameraOpened = false;
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                previewTexture = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public void openDefault() {
        openCamera();
    }

    public void setParameters(Camera.Parameters params) {
        camera.setParameters(params);
    }

    /**
     * Returns null when no camera is open or getParameters throws; the static getParameters below
     * behaves the same.
     */
    public Camera.Parameters readParameters() {
        Camera.Parameters params = null;
        if (camera != null) {
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static void applyParameters(Camera.Parameters params) {
        if (camera != null) {
            try {
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Camera.Parameters getParameters() {
        Camera.Parameters params = null;
        if (camera != null) {
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    public static void switchCamera() {
        try {
            // The texture is saved before releaseCamera nulls it; reattaching it restarts preview
            // and the frame buffers on the new device. Only indexes 0 and 1 are used.
            SurfaceTexture st = previewTexture;
            releaseCamera();
            cameraId = cameraId == 0 ? 1 : 0;
            openCameraById(cameraId);
            setPreviewTexture(st);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one Parameters object and applies it with a single setParameters call; it runs right
     * after Camera.open and sets previewWidth and previewHeight, which setupPreviewBuffers uses
     * for buffer sizes.
     */
    private static void configureCamera() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only where the device lists it.
            if (focusModes.contains("continuous-picture")) {
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

            Log.d("sample-camera", "screen:"+screenWidth + "==" + screenHeight);
            // Iterate through all available resolutions and try to find one
            // which matches the aspect ratio
            Camera.Size ret = findBestPreviewSize(sizes);
            Log.d("sample-camera", "previewsize:"+ret.width + "==" + ret.height);
            parameters.setPreviewSize(ret.width, ret.height);
            previewWidth = ret.width;
            previewHeight = ret.height;

            // Picture size uses the same screen-based choice as the preview size.
            sizes = parameters.getSupportedPictureSizes();
            ret = findBestPreviewSize(sizes);
            Log.d("sample-camera", "picturesize:"+ret.width + "==" + ret.height);
            parameters.setPictureSize(ret.width, ret.height);

            parameters.setPictureFormat(ImageFormat.JPEG);

            // For models whose lowercased name starts with "mi" or "hm", the stored mode is forced
            // to off before being applied.
            if(isXiaomiDevice()) {
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            // A mode the device does not list is skipped, leaving the flash parameter as the
            // device had it.
            applyFlashMode(parameters, flashMode);

            // Prefers ISO 400, with the fallbacks chosen in setIso.
            setIso(parameters, "400");
            camera.setParameters(parameters);

            // enableShutterSound exists from API 17 on; any exception from it is only logged.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    camera.enableShutterSound(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * True when Build.MODEL, lowercased, starts with "mi" or "hm"; an empty or null model gives
     * false.
     */
    public static boolean isXiaomiDevice() {
        boolean ret = false;
        try {
            String model = Build.MODEL;
            if(!TextUtils.isEmpty(model)){
                if(model.toLowerCase().startsWith("mi") || model.toLowerCase().startsWith("hm")){
                    ret = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The supported list is read from the first present of four vendor keys and split on commas,
     * and the key to write is the first present of three; with no writable key nothing changes.
     * Without a list the fixed auto/100/200/400/800/1600 set is used, so "400" is written as is.
     * Example: a device reporting "auto,100,200" with an iso key gets "auto", since 400 is missing
     * and auto is the default.
     */
    private static void setIso(Camera.Parameters params, String iso) {
        List<String> values = null;
        String iso_key = null;
        String isoValues = null;
        isoValues = params.get("iso-values");
        if (isoValues == null) {
            if ((isoValues = params.get("iso-mode-values")) == null) {
                if ((isoValues = params.get("iso-speed-values")) == null) {
                    isoValues = params.get("nv-picture-iso-values");
                }
            }
        }
        if (isoValues != null && 0 < isoValues.length()) {
            String[] isoValuesSplit = isoValues.split(",");
            if (isoValuesSplit != null && 0 < isoValuesSplit.length) {
                values = new ArrayList<String>();
                for (int i = 0; i < isoValuesSplit.length; i++) {
                    values.add(isoValuesSplit[i]);
                }
            }
        }
        if (params.get("iso") != null) {
            iso_key = "iso";
        } else if (params.get("iso-speed") != null) {
            iso_key = "iso-speed";
        } else if (params.get("nv-picture-iso") != null) {
            iso_key = "nv-picture-iso";
        }
        if (iso_key != null) {
            if (values == null) {
                values = new ArrayList<String>();
                values.add("auto");
                values.add("100");
                values.add("200");
                values.add("400");
                values.add("800");
                values.add("1600");
            }
            ValueChoice vc = chooseSupportedValue(values, iso, "auto");
            if (vc != null) {
                params.set(iso_key, vc.selected);
            }
        }
    }

    /**
     * Pairs a candidate list with the value picked from it; only selected is read here.
     */
    static class ValueChoice {
        List<String> values = null;
        String selected = null;

        ValueChoice(List<String> values, String selected) {
            this.values = values;
            this.selected = selected;
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the preference if listed, else the default
     * if listed, else the first entry.
     */
    private static ValueChoice chooseSupportedValue(List<String> values,
                                                    String value_preference, String value_default) {
        ValueChoice vc = null;
        if (values != null && 0 < values.size()) {
            String selected = null;
            if (values.contains(value_preference)) {
                selected = value_preference;
            } else if (values.contains(value_default)) {
                selected = value_default;
            } else {
                selected = values.get(0);
            }
            vc = new ValueChoice(values, selected);
        }
        return vc;
    }

    public static void flashOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_ON);
    }

    public static void flashOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public static void flashAuto() {
        setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }

    /**
     * Reads fresh parameters, applies the mode if the device lists it and writes them back; with
     * no camera open nothing happens.
     */
    private static void setFlashMode(String _flashMode) {
        Camera.Parameters params = getParameters();
        if (params != null) {
            applyFlashMode(params, _flashMode);
            if (camera != null) {
                camera.setParameters(params);
            }
        }
    }

    /**
     * Records the mode in flashMode only when it was set, so flashMode keeps its previous value
     * for unsupported modes.
     */
    private static void applyFlashMode(Camera.Parameters params,
                                       String _flashMode) {
        if (camera != null) {
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes != null && !flashModes.isEmpty()) {
                if (flashModes.contains(_flashMode)) {
                    try {
                        params.setFlashMode(_flashMode);
                        flashMode = _flashMode;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Chosen preview size, written by configureCamera and used to size the frame buffers.
     */
    public static int previewWidth;
    public static int previewHeight;
    /**
     * Screen size in pixels that callers set before opening; findBestPreviewSize matches camera
     * sizes against it.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Two frame buffers queued in turn; each is reallocated only when the preview size changes.
     */
    public static byte[] previewBufferA;
    public static byte[] previewBufferB;

    private static Camera.Size getPreviewSize() {
        Camera.Size size = null;
        if (camera != null) {
            try {
                size = camera.getParameters().getPreviewSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private static Camera.Size getPictureSize() {
        if (camera == null)
            return null;
        else
            return camera.getParameters().getPictureSize();
    }

    /**
     * Starting the preview also installs the buffered callback. On failure the camera is released,
     * so later calls treat it as closed.
     */
    public static void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                previewTexture = surfaceTexture;
                camera.startPreview();
                setupPreviewBuffers();
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
                releaseCamera();
            }
        }
    }

    /**
     * Each buffer holds one NV21 frame at 12 bits per pixel, so 1920x1080 needs 1920*1080*12/8 =
     * 3,110,400 bytes. Only buffer A is queued here; the callback queues the other one as each
     * frame arrives, giving the camera a spare while the consumer reads the current frame.
     * Requires an open camera.
     */
    public static void setupPreviewBuffers() {
        int length = previewWidth
                * previewHeight
                * ImageFormat.getBitsPerPixel(ImageFormat.NV21)
                / 8;
        if (previewBufferA == null) {
            previewBufferA = new byte[length];
        } else if (previewBufferA.length != length) {
            previewBufferA = new byte[length];
        }
        if (previewBufferB == null) {
            previewBufferB = new byte[length];
        } else if (previewBufferB.length != length) {
            previewBufferB = new byte[length];
        }
        camera.addCallbackBuffer(previewBufferA);
        camera.setPreviewCallbackWithBuffer(previewForwarder);
    }

    /**
     * Set whenever preview is started and cleared by stopPreview; takePicture does nothing while
     * it is false.
     */
    private static boolean previewing = false;
    /**
     * Before forwarding a frame it queues the other buffer, so the array passed on goes back to
     * the camera when the next frame arrives; a consumer that keeps the data longer should copy
     * it. Frames are dropped once the camera is released.
     */
    public static class BufferedPreviewCallback implements
            Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (CameraController.camera != null && cameraOpened) {
                if (data == CameraController.previewBufferA) {
                    CameraController.camera
                            .addCallbackBuffer(CameraController.previewBufferB);
                } else {
                    CameraController.camera
                            .addCallbackBuffer(CameraController.previewBufferA);
                }
                // Forwarding holds the lock on previewForwarder, so code that locks the same
                // object waits until the current frame has been passed on.
                synchronized (CameraController.previewForwarder) {
                    if (CameraController.externalCallback != null) {
                        CameraController.externalCallback.onPreviewFrame(data,
                                CameraController.camera);
                    }
                }
            }
        }

    }
    /**
     * Single shared instance installed by setupPreviewBuffers and also used as the lock above.
     */
    public static BufferedPreviewCallback previewForwarder = new BufferedPreviewCallback();
    /**
     * Restarts preview on an already attached texture and requeues the buffers; errors are only
     * logged.
     */
    public static void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
                setupPreviewBuffers();
                previewing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears previewing before stopping, so takePicture is refused even if stopPreview throws; the
     * buffered callback is removed as well.
     */
    public static void stopPreview() {
        if (camera != null) {
            try {
                previewing = false;
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotation goes into the camera parameters used for captured pictures.
     */
    public static void setRotation(int rotate) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(rotate);
            camera.setParameters(parameters);
        }
    }

    /**
     * Silently ignored when no camera is open or preview is not marked running; device exceptions
     * are only logged.
     */
    public static void takePicture(Camera.ShutterCallback shutterCallback,
                                   Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback) {
        if (camera != null && previewing) {
            try {
                camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets previewing without touching the camera, which unlocks takePicture.
     */
    public static void markPreviewStarted() {
        previewing = true;
    }

    /**
     * Returns null when no camera is open; orientation comes from CameraInfo for cameraId, and
     * frontFacing uses the same index comparison as isFrontCamera.
     */
    public static PreviewInfo getPreviewInfo() {
        PreviewInfo p = new PreviewInfo();
        Camera.Size size = getPreviewSize();
        if (size == null) {
            return null;
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            p.previewWidth = size.width;
            p.previewHeight = size.height;
            p.orientation = info.orientation;
            p.frontFacing = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);

            Camera.Size pictureSize = getPictureSize();
            p.pictureWidth = pictureSize.width;
            p.pictureHeight = pictureSize.height;
            return p;
        }
    }

    /**
     * Keeps sizes whose height/width is within 0.1 of screenWidth/screenHeight, so a 1920x1080
     * size matches a 1080x1920 screen at 0.5625 while 1280x960 (0.75) is skipped. Among those it
     * picks the one whose longer side is nearest the screen's longer side, the first winning ties.
     * Returns null for a null list.
     */
    public static Camera.Size findBestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size optimalSize = null;
        if (sizes == null) return optimalSize;

        double minDiff = Double.MAX_VALUE;
        final double ASPECT_TOLERANCE = 0.1;

        double targetRatio = (double) screenWidth / screenHeight;
        int targetWidth = Math.max(screenWidth, screenHeight);

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.height / size.width;

            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            int max = Math.max(size.height, size.width);
            if (Math.abs(max - targetWidth) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(max - targetWidth);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Falls back to the nearest ratio regardless of size.
            optimalSize = chooseClosestAspect(sizes, targetRatio);
        }

        return optimalSize;
    }

    /**
     * Returns the size with the smallest ratio gap, the first on ties, or null for an empty list.
     */
    public static Camera.Size chooseClosestAspect(List<Camera.Size> sizes, double targetRatio) {
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
        }
        return optimalSize;
    }
}
