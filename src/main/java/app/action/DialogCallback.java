package app.action;

/**
 * What a confirm dialog does when its choice is accepted.
 */
public interface DialogCallback {
    void onAction();
}
