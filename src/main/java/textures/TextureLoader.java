package textures;

import android.content.Context;

import assets.Resources;

import java.util.HashMap;

/**
 * Uploads a drawable and files its texture id in a map under a name.
 */
public final class TextureLoader {
    public static void load(Context context, int drawableId, HashMap map, String key) {
        map.put(key, Resources.loadBitmap(context, drawableId));
    }
}
