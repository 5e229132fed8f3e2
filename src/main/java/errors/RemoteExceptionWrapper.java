package errors;

/**
 * An unchecked failure of the app's own code, by kind (13: a stored value that no branch of a
 * switch accepts).
 */
public final class RemoteExceptionWrapper extends RuntimeException {
    public RemoteExceptionWrapper(int kind) {
        super("Unexpected value, kind " + kind);
    }
}
