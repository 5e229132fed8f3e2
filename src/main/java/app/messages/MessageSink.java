package app.messages;

/**
 * Receives a message to show to the user.
 */
public interface MessageSink {
    void showMessage(String message);
}
