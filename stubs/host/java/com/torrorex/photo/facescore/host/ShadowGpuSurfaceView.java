package com.torrorex.photo.facescore.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the GPU behind GLSurfaceView (registered in robolectric.properties). Robolectric
 * never creates a GL surface, so a renderer would never be called. Here, on the view's GL thread:
 * once the attached view is laid out its renderer gets onSurfaceCreated, onSurfaceChanged (the
 * view's size) and a first onDrawFrame; a new size gives onSurfaceChanged; each requestRender gives
 * onDrawFrame; on detach the view gets surfaceDestroyed (main thread, as SurfaceView does) before
 * its GL thread stops. GLES20 is ShadowGpuGLES20: it draws nothing to the screen.
 */
@Implements(GLSurfaceView.class)
public class ShadowGpuSurfaceView extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private volatile boolean surfaceReady;
    private int surfaceWidth;
    private int surfaceHeight;

    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            final int width = right - left;
            final int height = bottom - top;
            if (width <= 0 || height <= 0 || (width == surfaceWidth && height == surfaceHeight)) {
                return;
            }
            final boolean create = surfaceWidth == 0;
            surfaceWidth = width;
            surfaceHeight = height;
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceView.Renderer renderer = renderer();
                    if (create) {
                        renderer.onSurfaceCreated(null, null);
                        surfaceReady = true;
                    }
                    renderer.onSurfaceChanged(null, width, height);
                    renderer.onDrawFrame(null);
                }
            });
        }
    };

    /**
     * Also stands for SurfaceView's own onAttachedToWindow/onDetachedFromWindow, which
     * GLSurfaceView's call through super: those nested calls do SurfaceView's part only.
     */
    private boolean nested;

    @Implementation
    protected void onAttachedToWindow() {
        if (nested) {
            return; // SurfaceView's part: nothing, as in Robolectric's SurfaceView shadow
        }
        nested = true;
        try {
            reflector(GLSurfaceViewReflector.class, view).onAttachedToWindow();
        } finally {
            nested = false;
        }
        surfaceWidth = 0;
        surfaceHeight = 0;
        view.addOnLayoutChangeListener(layoutListener);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        if (nested) {
            reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
            return;
        }
        view.removeOnLayoutChangeListener(layoutListener);
        if (surfaceReady) {
            surfaceReady = false;
            view.surfaceDestroyed(view.getHolder());
        }
        nested = true;
        try {
            reflector(GLSurfaceViewReflector.class, view).onDetachedFromWindow();
        } finally {
            nested = false;
        }
    }

    @Implementation
    protected void requestRender() {
        if (surfaceReady) {
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (surfaceReady) {
                        renderer().onDrawFrame(null);
                    }
                }
            });
        }
    }

    private GLSurfaceView.Renderer renderer() {
        return reflector(GLSurfaceViewReflector.class, view).getRenderer();
    }

    @ForType(GLSurfaceView.class)
    interface GLSurfaceViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onDetachedFromWindow();

        @Accessor("mRenderer")
        GLSurfaceView.Renderer getRenderer();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
