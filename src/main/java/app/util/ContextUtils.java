/*
 * Static helpers that take an Android Context: a check of the READ_GSERVICES permission and its
 * app op, an instant-app test cached per application context, a user-unlock test, a read of one
 * integer from a database file header, and a wrapper that runs a Callable with StrictMode disk
 * access allowed. It also holds constant tables: paired user property names and four-component
 * float colours. toGradient and prepareTheme can scale those colours. isInstantApp keeps its cache
 * in APP_CONTEXT and INSTANT_APP_RESULT and works on them under the class lock.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.StrictMode;

import com.google.android.gms.internal.ads.zzbtf;
import com.google.android.gms.internal.ads.zzcaa;

import common.Marker;
import common.ScreenSettings;

import compat.PermissionApi23;
import compat.PermissionApi29;

import converters.Converter;

import features.Feature;

import glue.AppGlue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

import objects.Equality;

import providers.Provider;

public abstract class ContextUtils {
    /**
     * isInstantApp reads and writes this field together with INSTANT_APP_RESULT under the class
     * lock, and reuses the cached answer only while the same application context instance is
     * passed in.
     */
    public static Context APP_CONTEXT = null;
    public static Boolean INSTANT_APP_RESULT = null;
    public static final Marker NULL_MARKER = new Marker("NULL");
    // User property names; USER_PROPERTY_SHORT_NAMES holds the short form at the same index.
    public static final String[] USER_PROPERTY_NAMES = {"firebase_last_notification", "first_open_time", "first_visit_time",
            "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
            "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
            "ga_session_id", "last_gclid", "session_number", "session_id"};
    /**
     * Index i here pairs with index i of USER_PROPERTY_NAMES, and short forms repeat:
     * "ga_session_number" and "session_number" both map to "_sno", and both session ids map to
     * "_sid".
     */
    public static final String[] USER_PROPERTY_SHORT_NAMES = {"_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa",
            "_sno", "_sid", "_lgclid", "_sno", "_sid"};
    public static final Provider RULE_13 = new Provider(13);
    public static final Converter CONVERTER_14 = new Converter(14);
    public static final Feature ADDITIONAL_VIDEO_CSI = new Feature("additional_video_csi", 1L);
    public static final Feature[] ADDITIONAL_VIDEO_CSI_FLAGS = {ADDITIONAL_VIDEO_CSI};
    public static final int[] ATTRS_NAME_ID_TAG = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    /**
     * Colours are four floats in 0..1, and toGradient and prepareTheme leave the last component
     * (alpha) unchanged.
     */
    public static final float[] shadowColor = {0.5f, 0.5f, 0.5f, 0.5f};
    public static final float[] highlightColor = {1f, 1f, 1f, 1f};
    public static final float[] clearColor = {0f, 0f, 0f, 0.375f};
    public static final float[] theme1 = {0.4f, 0.2f, 0.2f, 1f};
    public static final float[] theme2 = {0.4f, 0.3f, 0.2f, 1f};
    public static final float[] theme3 = {0.4f, 0.4f, 0.2f, 1f};
    public static final float[] theme4 = {0.4f, 0.2f, 0.3f, 1f};
    public static final float[] theme5 = {0.4f, 0.2f, 0.4f, 1f};
    public static final float[] theme6 = {0.2f, 0.4f, 0.2f, 1f};
    public static final float[] theme7 = {0.2f, 0.4f, 0.3f, 1f};
    public static final float[] theme8 = {0.3f, 0.4f, 0.2f, 1f};
    public static final float[] theme9 = {0.2f, 0.4f, 0.4f, 1f};
    public static final float[] theme10 = {0.2f, 0.2f, 0.4f, 1f};
    public static final float[] theme11 = {0.2f, 0.3f, 0.4f, 1f};
    public static final float[] theme12 = {0.3f, 0.2f, 0.4f, 1f};
    public static final float[] theme13 = {0.3f, 0.2f, 0.2f, 1f};
    public static final float[] theme14 = {0.3f, 0.2f, 0.3f, 1f};
    public static final float[] theme15 = {0.3f, 0.3f, 0.2f, 1f};
    public static final float[] theme16 = {0.2f, 0.3f, 0.2f, 1f};
    public static final float[] theme17 = {0.2f, 0.3f, 0.3f, 1f};
    public static final float[] theme18 = {0.2f, 0.2f, 0.3f, 1f};
    public static final float[] theme19 = {0.4f, 0.3f, 0.3f, 1f};
    public static final float[] theme20 = {0.4f, 0.3f, 0.4f, 1f};
    public static final float[] theme21 = {0.4f, 0.4f, 0.3f, 1f};
    public static final float[] theme22 = {0.3f, 0.4f, 0.3f, 1f};
    public static final float[] theme23 = {0.3f, 0.4f, 0.4f, 1f};
    public static final float[] theme24 = {0.3f, 0.3f, 0.4f, 1f};
    public static final float[] theme25 = {0f, 0f, 0f, 1f};
    public static final float[] theme26 = {0.2f, 0.2f, 0.2f, 1f};
    public static final float[] theme27 = {0.4f, 0.4f, 0.4f, 1f};
    public static final float[] style1 = {1f, 0.5f, 0.5f, 1f};
    public static final float[] style2 = {0.5f, 0.8f, 0.5f, 1f};
    public static final float[] style3 = {0.5f, 0.5f, 1f, 1f};
    public static final float[] style4 = {0.7f, 0.7f, 0.4f, 1f};
    public static final float[] style5 = {0.8f, 0.4f, 0.8f, 1f};
    public static final float[] style6 = {0.4f, 0.8f, 0.8f, 1f};
    public static final float[] style7 = {1f, 0.65f, 0.35f, 1f};
    public static final float[] style8 = {1f, 0.35f, 0.65f, 1f};
    public static final float[] style9 = {0.6f, 0.8f, 0.4f, 1f};
    public static final float[] style10 = {0.65f, 0.35f, 1f, 1f};
    public static final float[] style11 = {0.4f, 0.8f, 0.6f, 1f};
    public static final float[] style12 = {0.35f, 0.65f, 1f, 1f};

    // Returns 0 when granted, -1 when the permission is denied, -2 when the app op is denied.
    public static int checkReadGservicesPermission(Context context) {
        String op;
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        // The check uses this process's own pid and uid, and a denial returns -1 at once without
        // consulting the app op.
        int checkPermission = context.checkPermission("com.google.android.providers.gsf.permission.READ_GSERVICES", myPid, myUid);
        if (checkPermission == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        // An app op for the permission is looked up only on M and later, so on older releases a
        // granted permission is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = PermissionApi23.permissionToOp("com.google.android.providers.gsf.permission.READ_GSERVICES");
        } else {
            op = null;
        }
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // With no package name, the first package registered for this uid stands in, and a uid
        // with no packages counts as denied (-1).
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packagesForUid[0];
        }
        // Starts as 1 (MODE_IGNORED, not allowed), but op is non-null only on M or later, so one
        // of the branches below always replaces it.
        int mode = 1;
        // myUid came from Process.myUid(), so in practice this only tests whether packageName is
        // the context's own package.
        if (Process.myUid() == myUid && Equality.areEqual(context.getPackageName(), packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager appOpsManager = PermissionApi29.getAppOpsManager(context);
                // On Q and later the op must be allowed both for the binder calling uid and for
                // this uid under the context's op package name, and the second check runs only if
                // the first passes.
                mode = PermissionApi29.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = PermissionApi29.checkOpNoThrow(appOpsManager, op, myUid, PermissionApi29.getOpPackageName(context));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mode = PermissionApi23.noteProxyOpNoThrow(PermissionApi23.getSystemService(context, AppOpsManager.class), op, packageName);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mode = PermissionApi23.noteProxyOpNoThrow(PermissionApi23.getSystemService(context, AppOpsManager.class), op, packageName);
        }
        // Any mode other than MODE_ALLOWED, such as ignored, errored or default, is reported as
        // -2, which keeps it apart from a plain permission denial (-1).
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Throws NullPointerException with str as its message when handler is null, and does nothing
     * otherwise.
     */
    public static void checkHandlerNotNull(Handler handler, String str) {
        if (handler == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Halves the three colour components into a new array and keeps alpha, e.g. style1 {1, 0.5,
     * 0.5, 1} becomes {0.5, 0.25, 0.25, 1}; the input array is not modified.
     */
    public static float[] toGradient(float[] rgba) {
        return new float[]{rgba[0] * 0.5f, rgba[1] * 0.5f, rgba[2] * 0.5f, rgba[3]};
    }

    /**
     * Scales the colour components to 85%, e.g. theme1 {0.4, 0.2, 0.2, 1} becomes {0.34, 0.17,
     * 0.17, 1}.
     */
    public static float[] prepareTheme(float[] rgba) {
        return new float[]{rgba[0] * 0.85f, rgba[1] * 0.85f, rgba[2] * 0.85f, rgba[3]};
    }

    /**
     * The method is already synchronized on ContextUtils.class, so the inner block re-enters the
     * same monitor.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Boolean instantApp;
        boolean result;
        synchronized (ContextUtils.class) {
            Context applicationContext = context.getApplicationContext();
            Context cachedContext = APP_CONTEXT;
            // The cache is rebuilt when nothing is cached yet or when a different application
            // context instance (compared by identity) arrives.
            if (cachedContext == null || INSTANT_APP_RESULT == null || cachedContext != applicationContext) {
                INSTANT_APP_RESULT = null;
                // Without the platform API, the app counts as an instant app if the instant-apps
                // runtime class can be loaded through the context's class loader.
                if (ScreenSettings.hasInstantAppApi()) {
                    instantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
                } else {
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        instantApp = Boolean.TRUE;
                    } catch (ClassNotFoundException unused) {
                        instantApp = Boolean.FALSE;
                    }
                }
                INSTANT_APP_RESULT = instantApp;
                APP_CONTEXT = applicationContext;
            }
            result = INSTANT_APP_RESULT.booleanValue();
        }
        return result;
    }

    public static boolean isDeviceUnlocked(Context context) {
        // Before N there is no locked direct-boot state, so the device is treated as unlocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return AppGlue.isUserUnlocked(context);
        }
        return true;
    }

    /**
     * Reads the 4-byte big-endian integer at byte offset 60 of the database header.
     */
    public static int readDatabaseVersion(File file) throws IOException {
        FileChannel fileChannel = null;
        try {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            fileChannel = new FileInputStream(file).getChannel();
            // Asks for a shared lock over bytes 60–63, which are the bytes read below, and closing
            // the channel in finally releases any lock obtained.
            fileChannel.tryLock(60, 4, true);
            fileChannel.position(60);
            // A file shorter than 64 bytes gives a short read or -1, and that ends in the
            // IOException below.
            if (fileChannel.read(buffer) == 4) {
                // After the read the buffer position is at 4, so it is rewound to let getInt
                // decode the bytes just filled.
                buffer.rewind();
                return buffer.getInt();
            }
            throw new IOException("Bad database header, unable to read 4 bytes at offset 60");
        } finally {
            // fileChannel is still null if opening the file threw, and then there is nothing to
            // close.
            if (fileChannel != null) {
                fileChannel.close();
            }
        }
    }

    /**
     * Returns the callable's result, or null after logging and reporting any Throwable, so a null
     * result can mean either outcome.
     */
    public static Object runWithLaxStrictMode(Context context, Callable callable) {
        try {
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            try {
                // The builder starts from the current policy, so its other rules stay in force and
                // only disk reads and writes are allowed.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads().permitDiskWrites().build());
                return callable.call();
            } finally {
                // Restores the caller's policy even when call() throws, before the outer catch
                // reports the error.
                StrictMode.setThreadPolicy(threadPolicy);
            }
        } catch (Throwable throwable) {
            zzcaa.zzh("Unexpected exception.", throwable);
            zzbtf.zza(context).zzf(throwable, "StrictModeUtil.runWithLaxStrictMode");
            return null;
        }
    }
}
