// Stand-in for Play services' BasePendingResult: holds the one result of a sign-in call and tells
// the listeners waiting for its status.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import signin.SignInResult;

/**
 * Holds only a SignInResult, unlike Play services' generic BasePendingResult, and has no cancel,
 * await or result callback.
 */
public abstract class BasePendingResult {
    public interface StatusListener {
        void onComplete(Status status);
    }

    private SignInResult result;
    private final List<StatusListener> listeners = new ArrayList<>();

    public final void setResult(SignInResult result) {
        List<StatusListener> waiting;
        synchronized (this) {
            if (this.result != null) {
                throw new IllegalStateException("Result already set");
            }
            this.result = result;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (StatusListener listener : waiting) {
            listener.onComplete(result.status);
        }
    }

    public final void addStatusListener(StatusListener listener) {
        synchronized (this) {
            if (result == null) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(result.status);
    }

    public final synchronized SignInResult getResult() {
        return result;
    }
}
