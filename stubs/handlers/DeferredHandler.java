// Stand-in for a Firebase Crashlytics callback: once the native component is available, the
// bridge delegates to it.
package handlers;

import android.util.Log;

import inject.Deferred;

import ndk.NativeSessionBridge;

public final class DeferredHandler implements Deferred.Handler {
    private final NativeSessionBridge bridge;
    private final int kind;

    public DeferredHandler(NativeSessionBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void handle(Object component) {
        Log.d("FirebaseCrashlytics", "Crashlytics native component now available.");
        bridge.delegate.set(component);
    }
}
