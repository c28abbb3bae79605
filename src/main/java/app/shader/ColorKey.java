package app.shader;

import android.opengl.GLES20;

/**
 * A linked shader program. Each setter puts the program in use before writing its uniform, and
 * uniform values stay with the program. Build it on the GL thread.
 */
public final class ColorKey {
    public final int programId;

    public ColorKey(String vertexSource, String fragmentSource) {
        this.programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(programId, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(programId);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private int uniform(String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }

    public final void begin() {
        GLES20.glUseProgram(programId);
    }

    public final void reset() {
        begin();
    }

    public final void setColor(float[] rgba) {
        begin();
        GLES20.glUniform4fv(uniform("uColor"), 1, rgba, 0);
    }

    public final void setMatrix(float[] matrix) {
        begin();
        GLES20.glUniformMatrix4fv(uniform("uVPMatrix"), 1, false, matrix, 0);
    }

    /** Sets uScale, the zoom of the scaled programs. */
    public final void setAlpha(float scale) {
        begin();
        GLES20.glUniform1f(uniform("uScale"), scale);
    }

    public final void setGradient(float[] from, float[] to) {
        begin();
        GLES20.glUniform4fv(uniform("uColor1"), 1, from, 0);
        GLES20.glUniform4fv(uniform("uColor2"), 1, to, 0);
    }
}
