/*
 * Wraps a Deferred whose value arrives later, and registers a DeferredHandler on it at
 * construction. resolve, isAvailable and hasSession read delegate atomically: while it holds null
 * they answer EMPTY or false, and otherwise they forward the call to it. deferOpenSession logs at
 * verbose level and queues a SessionTask on the Deferred to run once it becomes available.
 */
package ndk;

import android.util.Log;

import deferred.DeferredProxy;

import handlers.DeferredHandler;

import inject.Deferred;

import java.util.concurrent.atomic.AtomicReference;

import providers.Provider;

import session.SessionData;

import tasks.SessionTask;

import text.StringUtils;

public final class NativeSessionBridge implements NativeBridge {
    public static final Provider EMPTY = new Provider();
    public final Deferred deferredBridge;
    public final AtomicReference delegate;

    public NativeSessionBridge(Deferred deferred) {
        // delegate is set to null before the handler is registered, so queries made before any
        // delegate is set take the EMPTY or false path.
        this.delegate = new AtomicReference(null);
        this.deferredBridge = deferred;
        DeferredHandler handler = new DeferredHandler(this, 8);
        ((DeferredProxy) deferred).whenAvailable(handler);
    }

    public final Provider resolve(String str) {
        NativeBridge nativeBridge = (NativeBridge) this.delegate.get();
        if (nativeBridge == null) {
            return EMPTY;
        }
        // Forwarding casts the delegate to NativeSessionBridge, so any other NativeBridge stored
        // there would throw ClassCastException.
        return ((NativeSessionBridge) nativeBridge).resolve(str);
    }

    public final boolean isAvailable() {
        NativeBridge nativeBridge = (NativeBridge) this.delegate.get();
        return nativeBridge != null && ((NativeSessionBridge) nativeBridge).isAvailable();
    }

    public final boolean hasSession(String str) {
        NativeBridge nativeBridge = (NativeBridge) this.delegate.get();
        return nativeBridge != null && ((NativeSessionBridge) nativeBridge).hasSession(str);
    }

    public final void deferOpenSession(String str, String str2, long timestamp, SessionData sessionData) {
        String message = StringUtils.concat("Deferring native open session: ", str);
        // 2 is Log.VERBOSE
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        // The open-session work is not run now; it is handed to the Deferred with the session
        // arguments and runs once the Deferred becomes available.
        SessionTask task = new SessionTask(str, str2, timestamp, sessionData, 3);
        ((DeferredProxy) this.deferredBridge).whenAvailable(task);
    }
}
