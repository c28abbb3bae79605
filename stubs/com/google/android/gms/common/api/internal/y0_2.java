// Stand-in for a Google Play services task posted to a sign-in coordinator's handler (kind 4:
// deliver a sign-in result bundle).
package com.google.android.gms.common.api.internal;

import app.signin.result.SignInResultBundle;

public final class y0_2 implements Runnable {
    private final int kind;
    private final w0_2 coordinator;
    private final SignInResultBundle bundle;

    public y0_2(int kind, w0_2 coordinator, SignInResultBundle bundle) {
        this.kind = kind;
        this.coordinator = coordinator;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (kind == 4) {
            coordinator.a(bundle);
        }
    }
}
