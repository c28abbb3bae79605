// Stand-in for a Firebase Crashlytics callback: once the native component is available, the
// bridge delegates to it.
package handlers;

import inject.Deferred;

import ndk.NativeSessionBridge;

public final class DeferredHandler implements Deferred.Handler {
    private final NativeSessionBridge bridge;

    public DeferredHandler(NativeSessionBridge bridge, int kind) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Object component) {
        bridge.delegate.set(component);
    }
}
