/*
 * Base OpenGL ES 2.0 filter that turns one vertex and one fragment source into two linked
 * programs, one sampling an external OES texture such as camera frames and one sampling an
 * ordinary 2D texture. init creates the programs on the GL thread and then calls the onInitialized
 * hook; destroy deletes them only if init ran. The uniform setters may be called from any thread:
 * they queue Runnables that runOnDraw() executes in order on the drawing thread. getViewport
 * splits the output into one, four or nine tiles from the display mode and index, and copy makes a
 * fresh, uninitialized instance.
 */
package com.torrorex.photo.facescore.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.torrorex.photo.facescore.util.ShaderUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlFilter implements Filter {
    protected int textureProgram;
    protected int oesProgram;
    protected int outputWidth;
    protected int outputHeight;
    protected Filter.DisplayMode displayMode = Filter.DisplayMode.DISP_SINGLE;
    protected int displayIndex = 0;
    private boolean initialized;
    private String vertexShader;
    private String fragmentShader;
    /**
     * Pending uniform uploads, guarded by its own lock because setters and the draw thread may
     * touch it from different threads.
     */
    private final LinkedList<Runnable> runQueue = new LinkedList<>();
    protected static final String VERTEX_SHADER = "attribute vec4 vPosition;attribute vec2 inputTextureCoordinate;varying vec2 textureCoordinate;void main(){gl_Position = vPosition;textureCoordinate = inputTextureCoordinate;}";
    /**
     * Prepended to the fragment source; the #extension line has to come before any other GLSL
     * code, which is why it leads.
     */
    protected static final String OES_TEXTURE_HEADER = "#extension GL_OES_EGL_image_external : require\nuniform samplerExternalOES inputImageTexture;\n";
    protected static final String TEXTURE_2D_HEADER = "uniform sampler2D inputImageTexture;\n";
    protected static final String DEFAULT_FRAGMENT_SHADER = "precision mediump float;varying vec2 textureCoordinate;\nvoid main() {  gl_FragColor = texture2D( inputImageTexture, textureCoordinate );\n}";

    public GlFilter() {
        // The fragment body declares no sampler because createPrograms prepends one.
        this(VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Ignores the flag and returns this; setTextureIndex likewise ignores its argument.
     */
    public Filter setEnabled(boolean enabled) {
        return this;
    }

    @Override
    public void init() {
        this.createPrograms();
        this.initialized = true;
        this.onInitialized();
    }

    /**
     * Each vertex shader is deleted after linking, so it is compiled a second time for the second
     * program. Needs a current GL context.
     */
    public void createPrograms() {
        int vshader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, this.vertexShader);
        int fshader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, OES_TEXTURE_HEADER + this.fragmentShader);
        this.oesProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.oesProgram, vshader);
        GLES20.glAttachShader(this.oesProgram, fshader);
        GLES20.glLinkProgram(this.oesProgram);
        GLES20.glDeleteShader(vshader);
        GLES20.glDeleteShader(fshader);
        vshader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, this.vertexShader);
        fshader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, TEXTURE_2D_HEADER + this.fragmentShader);
        this.textureProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.textureProgram, vshader);
        GLES20.glAttachShader(this.textureProgram, fshader);
        GLES20.glLinkProgram(this.textureProgram);
        GLES20.glDeleteShader(vshader);
        GLES20.glDeleteShader(fshader);
    }

    public void onInitialized() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onAfterDraw() {
    }

    @Override
    public void destroy() {
        // The guard makes a second call, or a call before init, do nothing.
        if (this.isInitialized()) {
            GLES20.glDeleteProgram(this.oesProgram);
            GLES20.glDeleteProgram(this.textureProgram);
            this.initialized = false;
            this.onDestroyed();
        }

    }

    public void onDestroyed() {
    }

    @Override
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    @Override
    public int getOesProgram() {
        return this.oesProgram;
    }

    @Override
    public int getTextureProgram() {
        return this.textureProgram;
    }

    @Override
    public Effect getEffect() {
        return null;
    }

    @Override
    public DrawType getDrawType() {
        return DrawType.DRAW_GLDRAW;
    }

    @Override
    public void setDisplayMode(int index, DisplayMode mode) {
        this.displayIndex = index;
        this.displayMode = mode;
    }

    @Override
    public Rect getViewport() {
        Rect viewport;
        if (this.displayMode == DisplayMode.DISP_SINGLE) {
            viewport = new Rect(0, 0, this.outputWidth, this.outputHeight);
        } else if (this.displayMode == DisplayMode.DISP_FOUR) {
            int width = this.outputWidth / 2;
            int height = this.outputHeight / 2;
            int left;
            int top;
            if (this.displayIndex == 0) {
                left = 0;
                top = height;
            } else if (this.displayIndex == 1) {
                left = width;
                top = height;
            } else if (this.displayIndex == 2) {
                left = 0;
                top = 0;
            } else if (this.displayIndex == 3) {
                left = width;
                top = 0;
            } else {
                left = 0;
                top = 0;
            }

            viewport = new Rect(left, top, width + left, height + top);
        } else if (this.displayMode == DisplayMode.DISP_NINE) {
            int width = this.outputWidth / 3;
            int height = this.outputHeight / 3;
            int left = this.displayIndex % 3 * width;
            int top = this.outputHeight - (this.displayIndex / 3 + 1) * height;
            viewport = new Rect(left, top, width + left, height + top);
        } else {
            viewport = new Rect(0, 0, this.outputWidth, this.outputHeight);
        }

        return viewport;
    }

    @Override
    public Filter copy() {
        GlFilter f;

        try {
            // Needs a public no-arg constructor; without one the same instance is returned and
            // shared. The copy starts uninitialized and carries no queued uniforms.
            f = this.getClass().getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            f = this;
        }

        return f;
    }

    @Override
    public int getInputCount() {
        return 1;
    }

    @Override
    public Filter setTextureIndex(int texIndex) {
        return this;
    }

    @Override
    public void runOnDraw() {
        // Drains every queued upload in order while holding the lock. glUniform calls act on the
        // program in use, so this must run after the matching glUseProgram on the GL thread.
        synchronized(this.runQueue) {
            while(!this.runQueue.isEmpty()) {
                this.runQueue.removeFirst().run();
            }
        }

    }

    public boolean isInitialized() {
        return this.initialized;
    }

    protected void setInteger(final int location, final int intValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    protected void setFloat(final int location, final float floatValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The array is wrapped, not copied, so whatever it holds at the next draw is what gets
     * uploaded; the other array setters capture their arrays the same way.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * Uploads one float per array element, starting at location.
     */
    protected void setFloatArray(final int location, final float[] arrayValue) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * Reads point.x and point.y at draw time, not when called.
     */
    protected void setPoint(final int location, final PointF point) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                float[] vec2 = new float[]{point.x, point.y};
                GLES20.glUniform2fv(location, 1, vec2, 0);
            }
        });
    }

    /**
     * transpose is false, so the array is read column-major as given.
     */
    protected void setUniformMatrix3(final int location, final float[] matrix) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    protected void setUniformMatrix4(final int location, final float[] matrix) {
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
            }
        });
    }

    /**
     * Only queues; nothing reaches GL until runOnDraw() is called on the draw thread.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized(this.runQueue) {
            this.runQueue.addLast(runnable);
        }
    }
}
