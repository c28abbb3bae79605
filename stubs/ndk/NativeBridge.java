// Stand-in for Firebase Crashlytics' CrashlyticsNativeComponent: the NDK crash component.
package ndk;

import session.SessionData;

public interface NativeBridge {
    /** Prepares a native session. */
    void deferOpenSession(String sessionId, String generator, long startedAtSeconds, SessionData sessionData);
}
