// Stand-in for Play services' GoogleApiClient: runs the calls handed to it, here at once.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.d_2;

public final class GoogleApiClient {
    /** Enqueues a call; this one is never offline, so the call runs now. */
    public d_2 a(d_2 call) {
        call.run();
        return call;
    }
}
