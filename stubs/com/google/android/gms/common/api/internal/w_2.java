// Stand-in for Play services' pending result that is given its result directly (not by a call).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;

public final class w_2 extends BasePendingResult {
    public w_2(GoogleApiClient client, int kind) {
    }
}
