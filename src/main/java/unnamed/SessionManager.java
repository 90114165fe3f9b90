/*
 * Keeps one shared ConnectionThread: start closes any current one, counts the attempt and creates
 * a new thread for Session.serverUrl with the given listener.
 */
package unnamed;

import sms.Session;

public final class SessionManager {
    public static ConnectionThread session = null;
    public static int sessionCount = 0;
    public static long bytesReceived = 0L;
    public static boolean resetPending = true;

    public static void start(ConnectionListener listener) {
        if (SessionManager.session != null) {
            SessionManager.session.close();
        }

        ++SessionManager.sessionCount; // before opening: a connection that fails at once retries under this count
        SessionManager.session = new ConnectionThread(Session.serverUrl, listener);
        SessionManager.session.setListener(listener);
    }
}
