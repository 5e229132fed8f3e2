/*
 * Holds a reference to one CameraListFragment and nothing else.
 */
package app.cameras.ui;

public final class CamerasFragmentHolder {
    public final CameraListFragment fragment;

    public CamerasFragmentHolder(CameraListFragment fragment) {
        this.fragment = fragment;
    }
}
