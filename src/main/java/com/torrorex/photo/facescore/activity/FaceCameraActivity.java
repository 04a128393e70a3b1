/*
 * Runs a front-camera screen that finds a face in each preview frame, draws its box over the
 * preview, and takes a picture when tapped or once a face has been tracked long enough.
 * onPreviewFrame calls the native detector, scales its rectangle into screen coordinates in
 * faceBounds and posts found or lost messages. dispatchMessage, on the handler's thread, reads
 * faceBounds under the same lock, updates the overlay and counts stable frames. A captured bitmap
 * goes to FaceScorer and FaceTestingActivity, and a picked album path goes to FaceTestingActivity.
 * In both cases this screen finishes 500 ms later.
 */
package com.torrorex.photo.facescore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrorex.photo.facescore.R;
import com.torrorex.photo.facescore.analysis.FaceScorer;
import com.torrorex.photo.facescore.camera.CameraController;
import com.torrorex.photo.facescore.view.CameraGLSurfaceView;
import com.torrorex.photo.facescore.view.FaceCameraView;
import com.torrorex.photo.facesdk.BaseProcess;
import com.torrorex.utils.AnimationUtils2;
import com.torrorex.utils.DimenUtils;
import com.torrorex.utils.ToastUtils;
import com.ralralia.photo.utils.PickerConstants;
import com.ralralia.photo.utils.PickerLauncher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class FaceCameraActivity extends BaseActivity implements Camera.PreviewCallback{
    public static final int NO_RESULT = -1;
    /**
     * Request code given to the picker and matched again in onActivityResult.
     */
    public static final int REQUEST_ALBUM = 110;

    Context context;
    ImageView takeCircle1;
    ImageView takeCircle2;
    CameraGLSurfaceView cameraView;
    View foreView;
    ExecutorService executor;
    OrientationListener orientationListener;
    /**
     * Set while the camera is switching; clickListener ignores every click until it is cleared 700
     * ms later.
     */
    boolean clickLocked = false;
    RelativeLayout takeLayout;
    private ImageView decorImage;
    private ImageView giftImage;
    Bitmap capturedBitmap;
    FaceCameraView faceCameraView;
    /**
     * Last rounded orientation, one of 0, 90, 180 or 270.
     */
    private int lastOrientation;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickLocked) return;
            // Clicks on the gift image, the top layout or any id without a branch do nothing.
            int viewId = v.getId();
            if (viewId == R.id.iv_album) {
                PickerLauncher.getInstance().startPicker(FaceCameraActivity.this, PickerConstants.PickerMode.PICKER_SINGLEPATH, FaceCameraActivity.class.getName(), REQUEST_ALBUM);
            }else if (viewId == R.id.btn_camera_switch) {
                switchCamera();
            }else if (viewId == R.id.iv_gift) {
            }else if (viewId == R.id.layout_take) {
                takePicture();
            }
        }
    };

    private CameraGLSurfaceView.OnBitmapReadyListener bitmapReadyListener = new CameraGLSurfaceView.OnBitmapReadyListener() {
        @Override
        public void onBitmapReady(final Bitmap bitmap) {
            // A null or recycled bitmap is dropped, so no next screen is started.
            if (bitmap != null && !bitmap.isRecycled()) {
                capturedBitmap = bitmap;
                // The scorer hand-off, startActivity and view changes run on the UI thread. This
                // screen is finished only 500 ms after the next one starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FaceScorer.getInstance().setWorkBitmap(bitmap);
                        Intent intent = new Intent(FaceCameraActivity.this, FaceTestingActivity.class);
                        intent.putExtra(FaceTestingActivity.EXTRA_TYPE, FaceTestingActivity.TYPE_CAMERA);
                        startActivity(intent);
                        overridePendingTransition(R.anim.abc_fade_5_in, 0);
                        faceCameraView.setEnabled(true);
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        }
                    }
                });


            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameraface);
        context = this;
        cameraView = (CameraGLSurfaceView) findViewById(R.id.camera_view);
        foreView = findViewById(R.id.view_fore);

        // CameraController keeps these as static fields. They are set here, before onResume
        // registers the preview callback, so the first frame can use them to compute the scale
        // factors.
        CameraController.screenHeight = DimenUtils.getScreenHeight(context);
        CameraController.screenWidth = DimenUtils.getScreenWidth(context);

        CameraController.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        CameraController.flashMode = Camera.Parameters.FLASH_MODE_AUTO;

        // The listener is enabled only when the sensor can report orientation. It is disabled in
        // onDestroy.
        orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation() == true) {
            orientationListener.enable();
        }

        cameraView.setOnClickSurfaceViewListener(new CameraGLSurfaceView.OnSurfaceClickListener() {
            @Override
            public void onSurfaceClick() {
            }
        });

        initViews();

        // The context is set before the detector is initialised. nv_deinitFaceDetectEx in
        // onDestroy releases the detector.
        BaseProcess.initContext(getApplicationContext());
        BaseProcess.nv_initFaceDetectEx();
    }

    private void initViews() {
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        giftImage.setOnClickListener(clickListener);
        // Posting the start makes the animation begin after onCreate returns. The image's drawable
        // must be an AnimationDrawable, or the cast throws.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable)giftImage.getDrawable()).start();
            }
        });
        findViewById(R.id.btn_camera_switch).setOnClickListener(clickListener);
        findViewById(R.id.iv_album).setOnClickListener(clickListener);
        findViewById(R.id.layout_top).setOnClickListener(clickListener);

        faceCameraView = (FaceCameraView) findViewById(R.id.face_camera_view);
        takeLayout = (RelativeLayout) findViewById(R.id.layout_take);
        takeCircle1 = (ImageView) findViewById(R.id.iv_take_circle_1);
        takeCircle2 = (ImageView) findViewById(R.id.iv_take_circle_2);
        takeLayout.setOnClickListener(clickListener);

        AnimationUtils2.startAnimation(takeCircle1, 30 * 1000, true);
        AnimationUtils2.startAnimation(takeCircle2, 5 * 1000, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a null intent is ignored, and only REQUEST_ALBUM is handled.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    final String path = data.getStringExtra("path");
                    // If the path is missing or empty, this screen stays open.
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(FaceCameraActivity.this, FaceTestingActivity.class);
                        intent.putExtra(FaceTestingActivity.EXTRA_TYPE, FaceTestingActivity.TYPE_GALLERY);
                        intent.putExtra("path", path);
                        startActivity(intent);
                        overridePendingTransition(R.anim.abc_fade_5_in, 0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Clearing the callback stops detection while the activity is paused. onResume registers
        // it again.
        CameraController.setPreviewCallback(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the counter means auto-capture needs a full run of found frames after every
        // resume.
        stableFrames = 0;
        CameraController.setPreviewCallback(this);
    }


    private void switchCamera() {
        // Clicks are locked and the cover view hides the preview. The renderer is released before
        // CameraController switches cameras. After 700 ms the cover is removed and clicks work
        // again.
        clickLocked = true;
        foreView.setVisibility(View.VISIBLE);
        cameraView.releaseRenderer();
        CameraController.switchCamera();
        foreView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
                foreView.setVisibility(View.GONE);
            }
        }, 700);

    }

    private void takePicture() {
        cameraView.takePicture(bitmapReadyListener);
    }

    @Override
    protected void onDestroy() {
        // If no executor was set, shutdown is skipped.
        if (null != executor && !executor.isShutdown()) {
            executor.shutdown();
        }
        executor = null;

        if (null != orientationListener){
            orientationListener.disable();
        }

        // Releases the detector set up by nv_initFaceDetectEx in onCreate, before the activity is
        // torn down.
        BaseProcess.nv_deinitFaceDetectEx();
        super.onDestroy();
    }

    /**
     * Output buffer for the detector. Only indexes 0 to 3 are read, as x, y, width and height in
     * preview pixels.
     */
    private int[] faceRect = new int[100];
    /**
     * Written in onPreviewFrame and read in dispatchMessage; both sides lock on it.
     */
    private RectF faceBounds = new RectF();
    private boolean faceDetected = false;
    private int MSG_FACE_FOUND = 101;
    private int MSG_FACE_LOST = 102;

    boolean firstFrame = true;
    private float scaleX = 1;
    private float scaleY = 1;
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // The scale factors are computed once, from the first frame. For example, a screen 1080
        // wide with a preview 720 wide gives scaleX = 1.5.
        if (firstFrame) {
            scaleX = CameraController.screenWidth * 1.0f / CameraController.previewWidth;
            scaleY = CameraController.screenHeight * 1.0f / CameraController.previewHeight;
            Log.d("ralralia-camera", "faceview:" + faceCameraView.getWidth() + "==" + faceCameraView.getHeight());
            firstFrame = false;
        }
        Log.e("tooken-preview", "gogogo----");
        // Height is passed before width. A positive result means a face was found and faceRect was
        // filled.
        int rst = BaseProcess.CvFaceDetectEx(data, CameraController.previewHeight, CameraController.previewWidth, faceRect, CameraController.cameraId);
        Log.e("tooken-preview", "size:" + data.length + "-----rst:" + rst);
        if (0 < rst) {
            synchronized (faceBounds) {
                faceBounds.top = faceRect[1] * scaleY;
                faceBounds.bottom = faceBounds.top + faceRect[3] * scaleY;
                // Mirror horizontally for the front camera
                if (CameraController.cameraId > 0) {
                    // Example with scaleX 1.5, screen width 1080, x 100 and width 200: the
                    // mirrored box is 630 to 930. The branch below gives 150 to 450.
                    faceBounds.left = CameraController.screenWidth - (faceRect[0] + faceRect[2]) * scaleX;
                    faceBounds.right = CameraController.screenWidth - faceRect[0] * scaleX;
                }else {
                    faceBounds.left = faceRect[0] * scaleX;
                    faceBounds.right = (faceRect[0] + faceRect[2]) * scaleX;
                }

            }
            faceDetected = true;
            // A found message is posted for every frame with a face. A lost message is posted 500
            // ms after every frame without one, so it may arrive after later found messages and
            // clear them.
            handler.sendEmptyMessage(MSG_FACE_FOUND);
        }
        if (rst <= 0) {
            faceDetected = false;
            handler.sendEmptyMessageDelayed(MSG_FACE_LOST, 500);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        if (msg.what == MSG_FACE_FOUND) {
            Rect rect;
            // The box is copied under the lock into an integer Rect, which cuts off fractions.
            synchronized (faceBounds) {
                rect = new Rect();
                rect.left = (int) faceBounds.left;
                rect.top = (int) faceBounds.top;
                rect.right = (int) faceBounds.right;
                rect.bottom = (int) faceBounds.bottom;
            }
            List<Rect> list = new ArrayList<>();
            list.add(rect);
            faceCameraView.setFaces(list);
            faceCameraView.setVisibility(View.VISIBLE);
            // With stableThreshold 20, the 21st found message since the last reset triggers
            // capture. pauseCapture then blocks another auto-capture for 3 s.
            stableFrames ++;
            // Take a picture automatically once the face has been tracked long enough
            if (stableFrames > stableThreshold && captureEnabled) {
                stableFrames = 0;
                pauseCapture();
                takePicture();
            }
        }else if (msg.what == MSG_FACE_LOST) {
            // An empty list clears the drawn boxes.
            List<Rect> list = new ArrayList<>();
            faceCameraView.setFaces(list);
            faceCameraView.setVisibility(View.GONE);
            stableFrames = 0;
        }
        // Calls BaseActivity's hook, which is empty.
        super.dispatchMessage(msg);
    }

    int stableFrames = 0;
    boolean captureEnabled = true;
    int stableThreshold = 20;
    /**
     * Turns off only auto-capture, for 3000 ms. A tap on the take button still calls takePicture.
     */
    public void pauseCapture() {
        captureEnabled = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureEnabled = true;
            }
        }, 3000);
    }

    public void compressPreviewFrame(final byte[] data, final Camera camera) {
        // The data must be an NV21 frame of the camera's current preview size.
        Camera.Size cameraSize = camera.getParameters().getPreviewSize();
        try {
            YuvImage image = new YuvImage(data, ImageFormat.NV21,
                    cameraSize.width, cameraSize.height, null);
            if (image != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes the whole frame to JPEG at quality 80 and decodes it to a Bitmap, which
                // is recycled at once. Any exception is logged, not thrown.
                image.compressToJpeg(new Rect(0, 0, cameraSize.width,
                        cameraSize.height), 80, stream);
                Bitmap bmp = BitmapFactory
                        .decodeByteArray(stream.toByteArray(), 0, stream.size());
                bmp.recycle();
                stream.close();
            }
        } catch (Exception ex) {
            Log.e("Sys", "Error:" + ex.getMessage());
        }
    }

    private class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // An unknown reading, for example with the device lying flat, is ignored.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            // Round to the nearest multiple of 90 degrees
            orientation = (orientation+45)/90*90%360;
            // Rounding examples: 350 gives 395/90 = 4, then 360 % 360 = 0; 44 gives 0; 45 gives
            // 90. A value equal to the stored one changes nothing.
            if (orientation ==  lastOrientation) {
                return;
            }
            lastOrientation = orientation;
        }
    }

    long lastBackPressTime = 0l;
    // Press back twice within 3 seconds to exit
    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast.
        long currentTime = System.currentTimeMillis();
        if (currentTime-lastBackPressTime < 3*1000) {
            super.onBackPressed();
        }else {
            lastBackPressTime = currentTime;
            ToastUtils.showToast(context, R.string.txt_exit);
        }
    }

}
