// Stand-in for Google Play services' ISignInCallbacks, the binder interface that receives sign-in
// results; the same interface as callbacks.SignInResultCallback.
package app.signin.result;

import callbacks.SignInResultCallback;

public interface SignInCallbacks extends SignInResultCallback {
}
