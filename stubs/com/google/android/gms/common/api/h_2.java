// Stand-in for Google Play services' Api.Client (a marker).
package com.google.android.gms.common.api;

public interface h_2 {
}
