// Stand-in for Play services' bridge from a pending sign-in result to a Task: the account on
// success, an ApiException with the status otherwise.
package com.google.android.gms.common.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.r;
import com.google.android.gms.tasks.TaskCompletionSource;

import convert.SignInResultConverter;

public final class c0_2 implements BasePendingResult.StatusListener {
    private final r pending;
    private final TaskCompletionSource<GoogleSignInAccount> source;
    private final SignInResultConverter converter;

    public c0_2(r pending, TaskCompletionSource<GoogleSignInAccount> source, SignInResultConverter converter) {
        this.pending = pending;
        this.source = source;
        this.converter = converter;
    }

    @Override
    public void onComplete(Status status) {
        if (status.X0()) {
            source.setResult(converter.convert(pending.get()));
        } else {
            source.setException(new ApiException(status));
        }
    }
}
