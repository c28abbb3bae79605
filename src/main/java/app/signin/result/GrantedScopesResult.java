/*
 * Result holding an account name and a list of scopes, written to a Parcel as fields 1 (scopes)
 * and 2 (name). The status it reports depends only on whether the account name is set.
 */
package app.signin.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import app.creator.ParcelCreator;
import app.safeparcel.SafeParcelable;
import app.util.ParcelWriter;

final public class GrantedScopesResult extends SafeParcelable implements Result {
    public final String accountName;
    public final List scopes;

    /**
     * The parameters come in the order name then scopes, the reverse of the parcel field order.
     */
    public GrantedScopesResult(String name, ArrayList scopes) {
        this.scopes = scopes;
        this.accountName = name;
    }

    @Override
    public final Status getStatus() {
        // Returns Status.m when accountName is non-null and Status.q when it is null.
        return this.accountName != null ? Status.m : Status.q;
    }

    public static final Parcelable.Creator<GrantedScopesResult> CREATOR = new ParcelCreator(13, 0);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeList(parcel, 1, this.scopes);
        ParcelWriter.writeString(parcel, 2, this.accountName, false);
        ParcelWriter.finishObjectHeader(header, parcel);

    }
}
