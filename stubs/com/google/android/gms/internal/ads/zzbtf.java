// Stand-in for the Google Mobile Ads SDK's crash reporter: one per process; a report goes to the log.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class zzbtf {
    private static zzbtf instance;

    private zzbtf() {
    }

    public static synchronized zzbtf zza(Context context) {
        if (instance == null) {
            instance = new zzbtf();
        }
        return instance;
    }

    /** Reports an exception caught at where. */
    public void zzf(Throwable throwable, String where) {
        Log.e("Ads", "Exception reported at " + where, throwable);
    }
}
