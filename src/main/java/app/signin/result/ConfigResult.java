/*
 * Parcelable pair of a status code and a d0_2 resolution. writeToParcel stores them as fields 1
 * and 2 inside one object header, and CREATOR is the ParcelCreator built with 14 and 0.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.d0_2;

import app.creator.ParcelCreator;
import app.safeparcel.SafeParcelable;
import app.util.ParcelWriter;

final public class ConfigResult extends SafeParcelable {
    public final int statusCode;
    public final d0_2 resolution;

    public ConfigResult(int statusCode, d0_2 resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;

    }

    public static final Parcelable.Creator<ConfigResult> CREATOR = new ParcelCreator(14, 0);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The header returned here must be passed back to finishObjectHeader once the last field
        // is written.
        int header = ParcelWriter.beginObjectHeader(20293, out);
        ParcelWriter.writeInt(out, 1, this.statusCode);
        ParcelWriter.writeParcelable(out, 2, this.resolution, flags, false);
        ParcelWriter.finishObjectHeader(header, out);
    }
}
