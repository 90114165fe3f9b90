package unnamed;

import sms.Session;

public final class SessionManager {
    public static ConnectionThread session = null;
    public static int sessionCount = 0;
    public static long lastTime = 0L;
    public static boolean resetPending = true;

    public static void start(ConnectionListener listener) {
        if (SessionManager.session != null) {
            SessionManager.session.close2();
        }

        ++SessionManager.sessionCount; // before opening: a retry nested in the opening counts too
        SessionManager.open(listener);
        SessionManager.session.setListener(listener);
    }

    /** Opens a connection; one that its listener opened meanwhile (after fetching the host list) is kept. */
    public static void open(ConnectionListener listener) {
        ConnectionThread previous = SessionManager.session;
        ConnectionThread thread = new ConnectionThread(Session.serverUrl, listener);
        if (SessionManager.session == previous) {
            SessionManager.session = thread;
        }
    }
}
