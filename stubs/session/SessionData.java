// Stand-in for Firebase Crashlytics' StaticSessionData: the app, OS and device data of a session.
package session;

public class SessionData {
}
