// Stand-in for Google Play services' AbstractSafeParcelable: a Parcelable written in the
// SafeParcel format (see app.util.ParcelWriter).
package app.safeparcel;

import android.os.Parcelable;

public abstract class SafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
