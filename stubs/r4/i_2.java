// Stand-in for Firebase's FirebaseApp: the default app, its options and its components. Its only
// database is the in-memory one of this process (see database.DataRef).
package r4;

import n5.h_2;

public final class i_2 {
    /** Stand-in for FirebaseOptions. */
    public static final class Options {
        /** The database URL; none is configured. */
        public final String c = null;
        /** The project id. */
        public final String g = "local";
    }

    private static final i_2 app = new i_2();

    public final Options c = new Options();
    private final h_2 databaseComponent = new h_2();

    /** getInstance. */
    public static i_2 e() {
        return app;
    }

    /** checkNotDeleted: the default app is never deleted. */
    public void b() {
    }

    /** The component of a type, or null. */
    public Object c(Class<?> type) {
        return type == h_2.class ? databaseComponent : null;
    }
}
