// Stand-in for Firebase Auth's GoogleAuthCredential: a Google id token to sign in with.
package x4;

public final class u_2 {
    public final String idToken;

    public u_2(String idToken) {
        this.idToken = idToken;
    }
}
