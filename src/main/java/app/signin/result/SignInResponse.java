/*
 * Result carrying a code, a result code and an Intent. It is written to a Parcel as fields 1 to 3
 * and read back through the ParcelCreator built with 12 and 0. SignInCallbacksStub reads it for
 * transaction code 3.
 */
package app.signin.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import app.creator.ParcelCreator;
import app.safeparcel.SafeParcelable;
import app.util.ParcelWriter;

final public class SignInResponse extends SafeParcelable implements Result {
    public final int code;
    public final int resultCode;
    public final Intent data;

    public SignInResponse(int code, int result, Intent data) {
        this.code = code;
        this.resultCode = result;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Only a resultCode of 0 maps to Status.m; every other value, negative ones included,
        // gives Status.q.
        return this.resultCode == 0 ? Status.m : Status.q;
    }

    public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelCreator(12, 0);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeInt(parcel, 1, this.code);
        ParcelWriter.writeInt(parcel, 2, this.resultCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        ParcelWriter.finishObjectHeader(header, parcel);

    }


}
