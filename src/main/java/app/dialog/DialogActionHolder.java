package app.dialog;

import app.action.DialogCallback;

/**
 * A choice of a confirm dialog: mode tells which button, owner is the dialog with its callback.
 */
public final class DialogActionHolder {
    public final int mode;
    public final Owner owner;

    public DialogActionHolder(int mode, Owner owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public static final class Owner {
        public DialogCallback callback;
    }
}
