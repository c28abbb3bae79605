// Stand-in for Google Play services' Status: the outcome of a call, a code (0 success) and an
// optional message.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries and parcels only a code and a message, unlike Play services' Status, which also holds a
 * resolution PendingIntent.
 */
public final class Status implements Parcelable {
    /** Success. */
    public static final Status m = new Status(0, null);
    /** Cancelled. */
    public static final Status q = new Status(16, null);

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public final int code;
    public final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** isSuccess. */
    public boolean X0() {
        return code <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(message);
    }
}
