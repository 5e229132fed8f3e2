package ru.sytator.mobile.sytator.api;

/** Outcome of a server call as handed to the callbacks. */
public enum RestState {
    SUCCESS,
    ERROR
}
