/*
 * Compares the running SDK level against API 26 so callers can gate version-specific calls.
 */
package common;

import android.os.Build;

public final class ScreenSettings {
    private ScreenSettings() {
    }

    /**
     * PackageManager.isInstantApp exists from API 26.
     */
    public static boolean hasInstantAppApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
