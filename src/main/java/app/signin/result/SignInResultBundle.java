/*
 * Bundle of a code, a ConnectionResult and e0_2 details. SignInCallbacksStub reads it for
 * transaction code 8 and posts it onward. Its fields are written as 1, 2 and 3 inside a single
 * object header, and CREATOR is the ParcelCreator built with 15 and 0.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.e0_2;

import app.connection.ConnectionResult;
import app.creator.ParcelCreator;
import app.safeparcel.SafeParcelable;
import app.util.ParcelWriter;

final public class SignInResultBundle extends SafeParcelable {
    public final int code;
    public final ConnectionResult signInResult;
    public final e0_2 details;

    public SignInResultBundle(int code, ConnectionResult result, e0_2 details) {
        this.code = code;
        this.signInResult = result;
        this.details = details;
    }

    public static final Parcelable.Creator<SignInResultBundle> CREATOR = new ParcelCreator(15, 0);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeInt(parcel, 1, this.code);
        // Both nested objects go through writeParcelable with the caller's flags, so they must be
        // parcelable themselves.
        ParcelWriter.writeParcelable(parcel, 2, this.signInResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.details, flags, false);
        ParcelWriter.finishObjectHeader(header, parcel);

    }

}
