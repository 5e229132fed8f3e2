package app.camera.settings;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackPressedCallback {
    public E8.h enabledChangedCallback;
    public boolean enabled;
    public final CopyOnWriteArrayList cancellables;
    // Tells which kind of owner this callback was created for
    public int type;
    public Object owner;

    public BackPressedCallback(boolean enabled) {
        this.enabled = enabled;
        // A copy-on-write list can be iterated while entries are added or removed.
        this.cancellables = new CopyOnWriteArrayList();
    }

    /**
     * Built for a fragment manager, the callback starts disabled with type 2. The (type, owner)
     * constructor starts enabled.
     */
    public BackPressedCallback(androidx.fragment.app.T_2 fragmentManager) {
        this(false);
        this.type = 2;
        this.owner = fragmentManager;
    }

    public BackPressedCallback(int type, Object owner) {
        this(true);
        this.type = type;
        this.owner = owner;
    }
}
