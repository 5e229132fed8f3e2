package session;

import app.cameras.ui.CamerasRepository;

/**
 * The signed-in user's session data held in memory: clearing it drops the cached camera list so
 * the next user loads their own.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void clearSession() {
        CamerasRepository.getInstance().clearCache();
    }
}
