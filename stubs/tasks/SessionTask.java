// Stand-in for a Firebase Crashlytics callback: opens a native session on the native component
// once it is available.
package tasks;

import inject.Deferred;

import ndk.NativeBridge;

import session.SessionData;

public final class SessionTask implements Deferred.Handler {
    private final String sessionId;
    private final String generator;
    private final long startedAtSeconds;
    private final SessionData sessionData;

    public SessionTask(String sessionId, String generator, long startedAtSeconds, SessionData sessionData, int kind) {
        this.sessionId = sessionId;
        this.generator = generator;
        this.startedAtSeconds = startedAtSeconds;
        this.sessionData = sessionData;
    }

    @Override
    public void handle(Object component) {
        ((NativeBridge) component).deferOpenSession(sessionId, generator, startedAtSeconds, sessionData);
    }
}
