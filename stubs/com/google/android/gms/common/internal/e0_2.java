// Stand-in for Google Play services' ResolveAccountResponse (no content of its own here).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels nothing, unlike Play services' ResolveAccountResponse, which parcels a ConnectionResult.
 */
public final class e0_2 implements Parcelable {
    public static final Parcelable.Creator<e0_2> CREATOR = new Parcelable.Creator<e0_2>() {
        @Override
        public e0_2 createFromParcel(Parcel in) {
            return new e0_2();
        }

        @Override
        public e0_2[] newArray(int size) {
            return new e0_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
