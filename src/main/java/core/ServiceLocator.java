package core;

import e5.ServiceDispatcher;

/**
 * Gives the one handle of the encrypted alerts store.
 */
public final class ServiceLocator {
    private static ServiceDispatcher dispatcher;

    private ServiceLocator() {
    }

    public static synchronized ServiceDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new ServiceDispatcher(4);
        }
        return dispatcher;
    }
}
