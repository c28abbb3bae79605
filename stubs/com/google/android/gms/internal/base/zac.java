// Stand-in for Google Play services' parcel helpers of binder calls.
package com.google.android.gms.internal.base;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class zac {
    private zac() {
    }

    /** Reads a parcelable written after a flag int; a flag of 0 means null. */
    public static <T extends Parcelable> T zaa(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    /** Checks that the whole transaction was read. */
    public static void zab(Parcel in) {
        int left = in.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Unread data left in the transaction: " + left);
        }
    }
}
