// Stand-in for Firebase's ValueEventListener: given the value at a path (null, String, Long,
// Double, Boolean, or a Map sorted by key of such values).
package database;

public interface ValueListener {
    void onDataChange(Object value);
}
