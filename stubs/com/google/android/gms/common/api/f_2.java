// Stand-in for Google Play services' Api.ApiOptions (a marker).
package com.google.android.gms.common.api;

public interface f_2 {
}
