// Stand-in for Google Play services' ISignInCallbacks binder interface.
package callbacks;

import android.os.IInterface;

public interface SignInResultCallback extends IInterface {
}
