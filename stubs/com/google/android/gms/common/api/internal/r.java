// Stand-in for Play services' wrapper of a pending result, as the silent sign-in hands it on.
package com.google.android.gms.common.api.internal;

import signin.SignInResult;

public final class r {
    private final BasePendingResult pending;

    public r(BasePendingResult pending) {
        this.pending = pending;
    }

    public void addStatusListener(BasePendingResult.StatusListener listener) {
        pending.addStatusListener(listener);
    }

    public SignInResult get() {
        return pending.getResult();
    }
}
