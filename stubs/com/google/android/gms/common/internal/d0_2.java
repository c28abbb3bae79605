// Stand-in for Google Play services' ResolveAccountRequest (no content of its own here).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels nothing, unlike Play services' ResolveAccountRequest, which parcels an account.
 */
public final class d0_2 implements Parcelable {
    public static final Parcelable.Creator<d0_2> CREATOR = new Parcelable.Creator<d0_2>() {
        @Override
        public d0_2 createFromParcel(Parcel in) {
            return new d0_2();
        }

        @Override
        public d0_2[] newArray(int size) {
            return new d0_2[size];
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
