package com.torrorex.photo.facescore.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GPU's textures and framebuffers (GLES20, and GLUtils in the nested class; both
 * registered in robolectric.properties), extending Robolectric's GLES20 shadow (fake ids, the rest
 * does nothing): the part of a GPU that FilterRenderer.renderBitmap uses. A 2D texture keeps the
 * picture uploaded to it (GLUtils.texImage2D) or a blank picture of the size given (glTexImage2D);
 * a framebuffer keeps the texture attached to it; glDrawArrays with a framebuffer bound copies the
 * bound texture's picture into the framebuffer's texture at the viewport's size, which is what the
 * pass-through shader (GlFilter's default) computes: no shader is run. glReadPixels gives the
 * framebuffer's RGBA pixels with the row at y = 0 (the texture's first row) first. Drawing to the
 * screen (framebuffer 0) does nothing, so the live preview stays blank.
 */
@Implements(GLES20.class)
public class ShadowGpuGLES20 extends ShadowGLES20 {
    private static final Map<Integer, Bitmap> textures = new HashMap<>();
    private static final Map<Integer, Integer> framebufferTextures = new HashMap<>();
    private static final Rect viewport = new Rect();
    private static int boundTexture;
    private static int boundFramebuffer;

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        if (target == GLES20.GL_TEXTURE_2D) {
            boundTexture = texture;
        }
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        textures.put(boundTexture, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        boundFramebuffer = framebuffer;
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        framebufferTextures.put(boundFramebuffer, texture);
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            framebufferTextures.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        viewport.set(x, y, x + width, y + height);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        Bitmap target = textures.get(framebufferTextures.get(boundFramebuffer));
        Bitmap source = textures.get(boundTexture);
        if (target != null && source != null) {
            new Canvas(target).drawBitmap(source, null, viewport, null);
        }
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Bitmap target = textures.get(framebufferTextures.get(boundFramebuffer));
        if (target != null) {
            Bitmap.createBitmap(target, x, y, width, height).copyPixelsToBuffer(pixels);
        }
    }

    /** GLUtils' upload of a picture into the bound 2D texture. */
    @Implements(GLUtils.class)
    public static class ShadowGpuGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            textures.put(boundTexture, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }
}
