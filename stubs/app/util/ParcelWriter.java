// Stand-in for Google Play services' SafeParcelWriter. Each field is a header int, (size << 16) | id,
// or 0xFFFF0000 | id followed by the size, then its data; an object is one such field with id 20293.
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes a header with a size to fill in later; returns where the data starts. */
    public static int beginObjectHeader(int id, Parcel out) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Fills in the size of the field whose data started at start. */
    public static void finishObjectHeader(int start, Parcel out) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void writeInt(Parcel out, int id, int value) {
        out.writeInt(4 << 16 | id);
        out.writeInt(value);
    }

    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) out.writeInt(id);
            return;
        }
        int start = beginObjectHeader(id, out);
        out.writeString(value);
        finishObjectHeader(start, out);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) out.writeInt(id);
            return;
        }
        int start = beginObjectHeader(id, out);
        value.writeToParcel(out, flags);
        finishObjectHeader(start, out);
    }

    /** Writes a list of strings. */
    public static void writeList(Parcel out, int id, List list) {
        if (list == null) return;
        int start = beginObjectHeader(id, out);
        out.writeStringList(list);
        finishObjectHeader(start, out);
    }
}
