// Stand-in for Play services' API call: a pending result that a GoogleApiClient runs.
package com.google.android.gms.common.api.internal;

public abstract class d_2 extends BasePendingResult implements Runnable {
}
