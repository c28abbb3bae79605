// Stand-in for Firebase's parsed database URL: the repository host and the path.
package v5;

public final class h_2 {
    public final String a;
    public final String b;

    public h_2(String host, String path) {
        this.a = host;
        this.b = path;
    }
}
