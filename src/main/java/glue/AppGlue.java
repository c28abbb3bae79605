package glue;

import android.content.Context;
import android.os.UserManager;

public final class AppGlue {
    private AppGlue() {
    }

    /**
     * Whether the user's storage is unlocked (API 24).
     */
    public static boolean isUserUnlocked(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
