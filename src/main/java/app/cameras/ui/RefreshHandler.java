package app.cameras.ui;

/**
 * Connects EventsManager to the events tab that shows its results.
 */
public final class RefreshHandler {
    public final ArchiveFragment owner;

    public RefreshHandler(ArchiveFragment owner) {
        this.owner = owner;
    }

    public void resetLoading() {
        owner.finishRefresh();
    }
}
