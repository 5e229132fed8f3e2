package timepicker.callbacks;

import timepicker.OnTimeChangeListener;

/**
 * Adds nothing of its own beyond what OnTimeChangeListener declares.
 */
public interface TimeChangeCallback extends OnTimeChangeListener {
}
