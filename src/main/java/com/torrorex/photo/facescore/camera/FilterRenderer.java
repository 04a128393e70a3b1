package com.torrorex.photo.facescore.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLES 2 renderer of the camera preview: the camera writes into an external OES texture through a
 * SurfaceTexture, and each new frame is drawn through the filter's OES program. Everything except
 * attach runs on the GL thread.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
    /** A full-viewport quad drawn as a triangle strip: bottom-left, bottom-right, top-left, top-right. */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Texture corners for VERTICES; for a bitmap, t = 0 is its first (top) row. */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final CameraController cameraController = new CameraController();
    private final FloatBuffer vertexBuffer = toBuffer(VERTICES);
    private final FloatBuffer bitmapCoordBuffer = toBuffer(TEXTURE_COORDS);
    private final float[] surfaceMatrix = new float[16];
    private final float[] turn = new float[16];
    private int turnCameraId = -1;
    private GLSurfaceView view;
    private Filter filter;
    private boolean filterReady;
    private SurfaceTexture surfaceTexture;
    private int oesTexture;
    private int width;
    private int height;

    public FilterRenderer(Filter filter) {
        this.filter = filter != null ? filter : new GlFilter();
    }

    /**
     * Makes this the view's GLES 2 renderer; frames are drawn when the view requests a render
     * (CameraGLSurfaceView does so for each new camera frame).
     */
    public void attach(GLSurfaceView view) {
        this.view = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Swaps the filter on the GL thread; null draws the plain preview.
     */
    public void setFilter(final Filter newFilter) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (filterReady) {
                    filter.destroy();
                }
                filter = newFilter != null ? newFilter : new GlFilter();
                filterReady = false;
            }
        });
    }

    /**
     * Frees the filter's GL programs on the GL thread; the next frame builds them again.
     */
    public void release() {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (filterReady) {
                    filter.destroy();
                    filterReady = false;
                }
            }
        });
    }

    /**
     * A new GL context: makes the OES texture and its SurfaceTexture, then opens the camera and
     * starts its preview into that texture.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        oesTexture = textures[0];
        bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        surfaceTexture = new SurfaceTexture(oesTexture);
        if (view instanceof SurfaceTexture.OnFrameAvailableListener) {
            surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) view);
        }
        // programs of an earlier context are gone with it
        filterReady = false;
        cameraController.openDefault();
        CameraController.setPreviewTexture(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        if (filterReady) {
            filter.setOutputSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        Matrix.setIdentityM(surfaceMatrix, 0);
        surfaceTexture.getTransformMatrix(surfaceMatrix);
        prepareFilter();
        Rect viewport = filter.getViewport();
        GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());
        draw(filter.getOesProgram(), GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, previewCoords());
    }

    /**
     * Draws bitmap through the filter's texture program into an offscreen framebuffer of the
     * bitmap's size and reads it back as a new bitmap. Runs on the GL thread.
     */
    public Bitmap renderBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        prepareFilter();
        int[] textures = new int[2];
        int[] frameBuffer = new int[1];
        GLES20.glGenTextures(2, textures, 0);
        bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[1], 0);
        GLES20.glViewport(0, 0, w, h);
        draw(filter.getTextureProgram(), GLES20.GL_TEXTURE_2D, textures[0], bitmapCoordBuffer);
        // rows come back bottom-up, which is the bitmap's top row first given TEXTURE_COORDS
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(2, textures, 0);
        GLES20.glViewport(0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        result.copyPixelsFromBuffer(pixels);
        return result;
    }

    private void prepareFilter() {
        if (!filterReady) {
            filter.init();
            filter.setOutputSize(width, height);
            filterReady = true;
        }
    }

    private void draw(int program, int target, int texture, FloatBuffer coords) {
        filter.onPrepare();
        GLES20.glUseProgram(program);
        filter.runOnDraw();
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
        filter.onAfterDraw();
    }

    /**
     * Texture corners that turn the sensor image upright: turned about the centre by the camera's
     * orientation, mirrored for a front camera, then mapped by the SurfaceTexture's transform.
     * The turn is worked out once per camera.
     */
    private FloatBuffer previewCoords() {
        if (turnCameraId != CameraController.cameraId) {
            PreviewInfo info = CameraController.getPreviewInfo();
            Matrix.setIdentityM(turn, 0);
            Matrix.translateM(turn, 0, 0.5f, 0.5f, 0f);
            if (info != null) {
                Matrix.rotateM(turn, 0, info.orientation, 0f, 0f, 1f);
                if (info.frontFacing) {
                    Matrix.scaleM(turn, 0, -1f, 1f, 1f);
                }
                turnCameraId = CameraController.cameraId;
            }
            Matrix.translateM(turn, 0, -0.5f, -0.5f, 0f);
        }
        float[] full = new float[16];
        Matrix.multiplyMM(full, 0, surfaceMatrix, 0, turn, 0);
        float[] coords = new float[TEXTURE_COORDS.length];
        float[] in = new float[4];
        float[] out = new float[4];
        for (int i = 0; i < coords.length; i += 2) {
            in[0] = TEXTURE_COORDS[i];
            in[1] = TEXTURE_COORDS[i + 1];
            in[3] = 1f;
            Matrix.multiplyMV(out, 0, full, 0, in, 0);
            coords[i] = out[0];
            coords[i + 1] = out[1];
        }
        return toBuffer(coords);
    }

    private static void bindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
