/*
 * Each method passes straight through to one platform call, with no checks or conversion of its
 * own.
 */
package compat;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * Permission and app-op calls of API 23.
 */
public final class PermissionApi23 {
    private PermissionApi23() {
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getSystemService(Context context, Class<T> type) {
        return context.getSystemService(type);
    }

    /**
     * The NoThrow variant reports a denied op through the returned mode instead of throwing.
     */
    public static int noteProxyOpNoThrow(AppOpsManager appOps, String op, String packageName) {
        return appOps.noteProxyOpNoThrow(op, packageName);
    }
}
