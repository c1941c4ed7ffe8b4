package com.alvirel.common;

/** Why an outside app could not be opened. */
public final class LaunchError {
    private final String message;

    public LaunchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
