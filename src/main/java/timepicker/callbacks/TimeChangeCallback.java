package timepicker.callbacks;

/**
 * Adds nothing of its own beyond what TimeChangeListener declares.
 */
public interface TimeChangeCallback extends TimeChangeListener {
}
