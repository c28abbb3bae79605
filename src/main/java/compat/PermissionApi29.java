/*
 * Static pass-throughs to app-op and context calls, each forwarding to a single platform method.
 */
package compat;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op calls of API 29.
 */
public final class PermissionApi29 {
    private PermissionApi29() {
    }

    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int checkOpNoThrow(AppOpsManager appOps, String op, int uid, String packageName) {
        // A missing AppOpsManager yields 1, which AppOpsManager defines as MODE_IGNORED, instead
        // of a null dereference.
        if (appOps == null) return 1;
        return appOps.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
