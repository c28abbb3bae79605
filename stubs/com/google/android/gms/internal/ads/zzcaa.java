// Stand-in for the Google Mobile Ads SDK's logger: errors go to the log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcaa {
    private zzcaa() {
    }

    public static void zzh(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
