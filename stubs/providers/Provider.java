// Stand-in for Firebase Crashlytics' native session file provider. new Provider() is the empty one
// used while no native component is present; the int form is another kind merged into this class.
package providers;

public final class Provider {
    public Provider() {
    }

    public Provider(int kind) {
    }
}
