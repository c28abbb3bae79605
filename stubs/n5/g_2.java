// Stand-in for Firebase's FirebaseDatabase: references into the in-memory tree.
package n5;

import database.DataRef;

public final class g_2 {
    /** getReference. */
    public DataRef a(String path) {
        return new DataRef(path);
    }
}
