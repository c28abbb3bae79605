// Stand-in for Firebase's database component: the database of a repository.
package n5;

public final class h_2 {
    private final g_2 database = new g_2();

    /** The database of a host; all hosts share the one in-memory tree of this process. */
    public g_2 a(String host) {
        return database;
    }
}
