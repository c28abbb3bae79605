// Stand-in for the SafeParcel creators of Google Play services' sign-in results, one class for the
// four kinds: 12 SignInResponse, 13 GrantedScopesResult, 14 ConfigResult, 15 SignInResultBundle.
package app.creator;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.d0_2;
import com.google.android.gms.common.internal.e0_2;

import app.connection.ConnectionResult;
import app.signin.result.ConfigResult;
import app.signin.result.GrantedScopesResult;
import app.signin.result.SignInResponse;
import app.signin.result.SignInResultBundle;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind, int unused) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Like Play services' SafeParcelReader, this stub insists on object id 20293, but it lacks
        // that reader's check that the stated end lies within the parcel's data size, so an
        // oversized length is not rejected here.
        int end = fieldEnd(in, in.readInt(), 20293);
        int code = 0;
        int resultCode = 0;
        Object first = null;
        Object second = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int id = header & 0xFFFF;
            int fieldEnd = fieldEnd(in, header, id);
            if (id == 1 && kind == 13) {
                first = in.createStringArrayList();
            } else if (id == 1) {
                code = in.readInt();
            } else if (id == 2 && kind == 12) {
                resultCode = in.readInt();
            } else if (id == 2 && kind == 13) {
                second = in.readString();
            } else if (id == 2 && kind == 14) {
                first = d0_2.CREATOR.createFromParcel(in);
            } else if (id == 2 && kind == 15) {
                first = ConnectionResult.CREATOR.createFromParcel(in);
            } else if (id == 3 && kind == 12) {
                first = Intent.CREATOR.createFromParcel(in);
            } else if (id == 3 && kind == 15) {
                second = e0_2.CREATOR.createFromParcel(in);
            }
            in.setDataPosition(fieldEnd);
        }
        if (in.dataPosition() != end) {
            throw new IllegalArgumentException("Read past the end of the object at " + end);
        }
        switch (kind) {
            case 12:
                return new SignInResponse(code, resultCode, (Intent) first);
            case 13:
                return new GrantedScopesResult((String) second, (ArrayList) first);
            case 14:
                return new ConfigResult(code, (d0_2) first);
            default:
                return new SignInResultBundle(code, (ConnectionResult) first, (e0_2) second);
        }
    }

    /** Reads the size that follows a field header if it has one; returns where the field ends. */
    private static int fieldEnd(Parcel in, int header, int expectedId) {
        if ((header & 0xFFFF) != expectedId) {
            throw new IllegalArgumentException("Not a field header: 0x" + Integer.toHexString(header));
        }
        int size = (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
        return in.dataPosition() + size;
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 12:
                return new SignInResponse[size];
            case 13:
                return new GrantedScopesResult[size];
            case 14:
                return new ConfigResult[size];
            default:
                return new SignInResultBundle[size];
        }
    }
}
