package com.torrorex.photo.facescore.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL shader helpers; every call needs a current GL context.
 */
public class ShaderUtils {
    private static final String TAG = "ShaderUtils";

    /**
     * Compiles source as a shader of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER).
     * Returns the shader id, or 0 when compiling fails (the log is written and the shader deleted).
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
