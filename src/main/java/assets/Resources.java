package assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * GL texture ids by name, and the loaders that upload images. textureIds and resourceIds are the
 * same map as textures.
 */
public final class Resources {
    public static final HashMap textures = new HashMap(), textureIds = textures, resourceIds = textures;

    /** {u0, u1, v0, v1} of cell idx of a cols x rows sheet, counted row by row. */
    public static float[] gridCell(int cols, int rows, int idx) {
        return new Canvas(cols, rows, idx).coords;
    }

    public static float[] texCoords(int cols, int rows, int idx) {
        return gridCell(cols, rows, idx);
    }

    public static float[] quadCoords(int cols, int rows, int idx) {
        return gridCell(cols, rows, idx);
    }

    /** Uploads an image from the assets folder; 0 if it cannot be read. */
    public static int loadTexture(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return upload(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return 0;
        }
    }

    /** Uploads a drawable at its own pixel size. */
    public static int loadBitmap(Context context, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return upload(BitmapFactory.decodeResource(context.getResources(), drawableId, options));
    }

    private static int upload(Bitmap bitmap) {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return id[0];
    }
}
