/*
 * Callback interface: start begins the flow and onResult receives a SignInResultCallback.
 */
package signin;

import callbacks.SignInResultCallback;

import com.google.android.gms.common.api.h_2;

public interface SignInListener extends h_2 {
    void onResult(SignInResultCallback result);

    void start();
}
