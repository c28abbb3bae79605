package app.gl;

import android.opengl.GLES20;

import app.shader.ColorKey;
import app.view.AnimationView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

/**
 * Draws quads of 24 floats (six vertices of x, y, u, v) as GL_TRIANGLES through a program, and
 * builds such quads. The vertex buffer is reused and grown when a batch needs more room.
 */
public final class GlDrawer {
    private FloatBuffer buffer = allocate(24);

    private static FloatBuffer allocate(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public final void draw(ColorKey program, float[] quad, int texture) {
        drawList(program, new Object[]{quad}, texture);
    }

    public final void drawQuad(ColorKey program, float[] quad, int texture) {
        draw(program, quad, texture);
    }

    /** Draws every float[] of quads in one call; an empty list draws nothing. */
    public final void drawAll(ColorKey program, Vector quads, int texture) {
        drawList(program, quads.toArray(), texture);
    }

    private void drawList(ColorKey program, Object[] list, int texture) {
        if (list.length == 0) {
            return;
        }
        program.begin();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        fill(list);
        submit(program);
    }

    public final void drawQuads(ColorKey program, Vector quads, int texture) {
        drawAll(program, quads, texture);
    }

    /** Fills the quad with a plain colour, without a texture. */
    public final void drawWithMatrix(ColorKey program, float[] quad, float[] rgba) {
        program.begin();
        program.setColor(rgba);
        fill(new Object[]{quad});
        submit(program);
    }

    private void fill(Object[] list) {
        int floats = 0;
        for (Object quad : list) {
            floats += ((float[]) quad).length;
        }
        if (buffer.capacity() < floats) {
            buffer = allocate(floats);
        }
        buffer.clear();
        for (Object quad : list) {
            buffer.put((float[]) quad);
        }
        buffer.flip();
    }

    private void submit(ColorKey program) {
        int vertexCount = buffer.limit() / 4;
        int position = GLES20.glGetAttribLocation(program.programId, "vPosition");
        buffer.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, buffer);
        // Untextured programs may optimise vTexCoords away.
        int texCoords = GLES20.glGetAttribLocation(program.programId, "vTexCoords");
        if (texCoords != -1) {
            buffer.position(2);
            GLES20.glEnableVertexAttribArray(texCoords);
            GLES20.glVertexAttribPointer(texCoords, 2, GLES20.GL_FLOAT, false, 16, buffer);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    /** A new quad centred on (cx, cy), turned clockwise by angle degrees; uv is only read. */
    public static float[] rotateQuad(double angle, float cx, float cy, float w, float h, float[] uv) {
        float[] quad = new float[24];
        AnimationView.place(quad, cx, cy, w, h, angle);
        AnimationView.mapUv(quad, uv);
        return quad;
    }

    /** A line of half length halfLength and half width halfWidth; at angle 0 it runs along x. */
    public static float[] createLine(double angle, float cx, float cy, float halfLength, float halfWidth, float[] uv) {
        return rotateQuad(angle, cx, cy, halfLength, halfWidth, uv);
    }

    /** A quad anchored at its top-left corner, with full width and height. */
    public static float[] quad(float left, float top, float width, float height, float[] uv) {
        return rotateQuad(0.0, left + width / 2, top - height / 2, width / 2, height / 2, uv);
    }
}
