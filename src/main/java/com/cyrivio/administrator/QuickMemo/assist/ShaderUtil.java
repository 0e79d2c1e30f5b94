/*
 * Reads shader source text from the app's assets, then compiles and links an OpenGL ES 2.0 program
 * from it; the GLES20 calls need a current GL context on the calling thread. Each step reports
 * failure with a sentinel that the next step accepts. loadFromAssetsFile gives null on a read
 * error, loadShader turns null source or a failed compile into 0, and createProgram returns 0 if
 * either shader or the link fails. A caller can therefore pass loaded text straight in and check
 * only the final program for 0.
 */
package com.cyrivio.administrator.QuickMemo.assist;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

//着色器脚本加载与编译
public class ShaderUtil {

    //从assets读取着色器脚本，失败返回null
    public static String loadFromAssetsFile(String fname, Resources r) {
        try (InputStream in = r.getAssets().open(fname)) {
            // All bytes are collected before decoding, so a multibyte UTF-8 character split across
            // two 1024-byte reads still decodes correctly.
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                script.write(buffer, 0, length);
            }
            return script.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //编译顶点与片元着色器并链接，失败返回0
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Either shader failing stops the method before a program object is created.
        if (vertexShader == 0 || pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link deletes the program and reports 0, the same value glCreateProgram
            // gives when it cannot create one.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        // A null source, such as a failed asset read, is treated as a compile failure.
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A zero compile status means the compile failed; the shader is deleted so that only
            // usable handles leave this method.
            if (compiled[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
