// Stand-in for Google Play services' SignInCoordinator: receives the sign-in result bundle on the
// thread of its handler b.
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import app.signin.result.SignInCallbacksStub;
import app.signin.result.SignInResultBundle;

public abstract class w0_2 extends SignInCallbacksStub {
    public final Handler b;

    protected w0_2(Handler handler) {
        b = handler;
    }

    /** Handles the result of a sign-in. */
    public abstract void a(SignInResultBundle bundle);
}
