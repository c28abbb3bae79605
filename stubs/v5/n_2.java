// Stand-in for Firebase's URL parsing.
package v5;

import java.net.URI;

public final class n_2 {
    private n_2() {
    }

    /** parseUrl: the host, and the path without its slashes at either end. */
    public static h_2 d(String url) {
        URI uri = URI.create(url);
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+|/+$", "");
        return new h_2(uri.getHost(), path);
    }
}
